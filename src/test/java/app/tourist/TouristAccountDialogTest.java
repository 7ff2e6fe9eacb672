/*
 * Drives TouristAccountDialog through Robolectric's dialog shadows. It covers the login prompt,
 * the switch check showing the tourist and bound accounts side by side, and binding by phone
 * number or unionId against the local API server. It also checks the server-time slot recorded on
 * a check. The outcome of a switch arrives through a callback that stores it in result.
 */
package app.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.video.bsj.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TouristAccountDialogTest extends AppTest {
    /**
     * A Boolean rather than a boolean, so null means the callback has not run yet.
     */
    private Boolean result;

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        // Always clicks in the newest dialog, so a click that opens a second dialog sends later
        // clicks to that one.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Opens the switch check for bindType, goes on to the bound check and binds there. */
    private void bind(String bindType) throws Exception {
        TouristAccountDialog.showTravelCheckDialog(activity, bindType, r -> result = r);
        // The first tv_login click leaves the switch check for the bound-account check; the
        // second, in that new dialog, submits the bind.
        click(R.id.tv_login);
        click(R.id.tv_login);
        idleUntil(() -> result != null);
    }

    @Test
    public void travelDialogLoginOpensLoginAndCloseDismisses() {
        TouristAccountDialog.showTravelDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(R.id.tv_login);
        assertFalse(dialog.isShowing());
        // Login is expected to dismiss the dialog and start the login action.
        assertEquals(LoginNavigator.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());

        TouristAccountDialog.showTravelDialog(activity);
        dialog = ShadowDialog.getLatestDialog();
        click(R.id.tv_close);
        assertFalse(dialog.isShowing());
        // Closing starts nothing, so no further activity is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void travelCheckDialogShowsBothAccounts() throws Exception {
        // Loads the tourist's profile from the server, so the dialog has its name, 120 coins and
        // cash to show.
        UserSession.get().setYid("tourist-yid");
        UserSession.get().reload(true, true, true);
        idleUntil(() -> "游客10001".equals(UserSession.get().getNickname()) && UserSession.get().getCoin() == 120);
        UserSession.get().userName = "小明";
        UserSession.get().userCoin = 5000;
        // The bound account's fields are set directly, as the login code would set them.
        UserSession.get().userCash = "5.00";

        TouristAccountDialog.showTravelCheckDialog(activity, "phone", r -> result = r);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("游客10001", text(dialog, R.id.tv_tourists_name));
        assertEquals("120 金币", text(dialog, R.id.tv_tourists_flash));
        assertEquals("0.12 现金", text(dialog, R.id.tv_tourists_balance));
        assertEquals("小明", text(dialog, R.id.tv_user_name));
        assertEquals("5000 金币", text(dialog, R.id.tv_user_flash));
        assertEquals("5.00 现金", text(dialog, R.id.tv_user_balance));
        click(R.id.tv_close);
        // Closing reports false to the callback and dismisses the dialog.
        assertEquals(false, result);
        assertFalse(dialog.isShowing());

        TouristAccountDialog.showTravelCheckDialog(activity, "phone", r -> result = r);
        dialog = ShadowDialog.getLatestDialog();
        click(R.id.tv_login);
        Dialog bound = ShadowDialog.getLatestDialog();
        // tv_login opens a second dialog that shows only the bound account, so it has no tourist
        // name view.
        assertNotSame(dialog, bound);
        assertTrue(bound.isShowing());
        assertNull(bound.findViewById(R.id.tv_tourists_name));
        assertEquals("小明", text(bound, R.id.tv_user_name));
    }

    @Test
    public void bindByPhoneSavesAndReloadsTheAccount() throws Exception {
        // A number the server knows, so the bind is expected to save its yid, name and id, set the
        // login flag and show the success toast.
        UserSession.get().phoneNumber = "13800000002";
        bind("phone");
        assertTrue(result);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getString("yid", "").isEmpty());
        assertEquals("小明", prefs.getString("user_name", null));
        assertEquals("20002", prefs.getString("user_id", null));
        assertTrue(prefs.getBoolean("login", false));
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        // The nickname changes only after the reload that follows the bind.
        idleUntil(() -> "小明".equals(UserSession.get().getNickname()));
    }

    @Test
    public void bindByWeChatSavesTheAccount() throws Exception {
        UserSession.get().unionId = "wx-20002";
        bind("wechat");
        assertTrue(result);
        assertEquals("20002", PreferenceManager.getDefaultSharedPreferences(activity).getString("user_id", null));
    }

    @Test
    public void bindFailsForUnknownAccountAndNetworkError() throws Exception {
        // An unknown number, an unknown unionId and a port with nothing listening must each give
        // false; the last one also shows the network-error toast.
        UserSession.get().phoneNumber = "13900000000";
        bind("phone");
        assertFalse(result);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("login", false));

        result = null;
        UserSession.get().unionId = "wx-00000";
        bind("wechat");
        assertFalse(result);

        result = null;
        // Port 1 on loopback has nothing listening, so the bind fails as a network error; AppTest
        // resets the URL before the next test.
        System.setProperty("api.example.url", "http://127.0.0.1:1");
        bind("wechat");
        assertFalse(result);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordCheckTimeTakesSlotFromServerTime() throws Exception {
        long before = UserSession.get().getServerTime();
        long checkedFrom = System.currentTimeMillis();
        TouristAccountDialog.recordCheckTime();
        // Read by reflection as static fields of TouristAccountDialog.
        long slot = field("timeSlot");
        // The slot must be a whole multiple of TIME_UNIT (3,600,000 ms), that is, server time
        // rounded down: a server time of 7,250,000 gives slot 7,200,000.
        assertEquals(0, slot % UserSession.TIME_UNIT);
        // Rounding a time t down gives a value in (t - TIME_UNIT, t], checked here against server
        // times read before and after the call.
        assertTrue(before - UserSession.TIME_UNIT < slot && slot <= UserSession.get().getServerTime());
        long checked = field("lastCheckTime");
        // lastCheckTime is expected in local clock time, between the readings taken around the
        // call.
        assertTrue(checkedFrom <= checked && checked <= System.currentTimeMillis());
    }

    private static long field(String name) throws Exception {
        Field field = TouristAccountDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getLong(null);
    }
}
