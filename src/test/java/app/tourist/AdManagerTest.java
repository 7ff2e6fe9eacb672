/*
 * Runs AdManager against the started app and the local API server. Each listener callback is
 * recorded as a string in events, so order and position can be checked in one assertion.
 * Asynchronous results are awaited with idleUntil. Side effects are checked through Robolectric's
 * captured logs and started intents.
 */
package app.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AdManagerTest extends AppTest {
    /**
     * Starts empty in every test, since JUnit creates a new instance for each test method.
     */
    private final List<String> events = new ArrayList<>();
    private final AdManager.AdRewardListener rewardListener = new AdManager.AdRewardListener() {
        @Override
        public void onReward(String pos) {
            events.add("reward " + pos);
        }

        @Override
        public void onClose(String pos) {
            events.add("close " + pos);
        }

        @Override
        public void onAdError(String pos) {
            events.add("error " + pos);
        }
    };

    /**
     * True when any line logged under tag contains part.
     */
    private static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(part));
    }

    @Test
    public void startInitialisesSdkWithTheFourNetworksAndChannel() {
        // No call is made here; the test only reads the log left by initAdSdk during
        // BaseApplication.onCreate.
        assertTrue(logged("AdUnionTool", "networks=[gdt, smb, tt, ymb] channel=official"));
    }

    @Test
    public void rewardVideoRewardsThenCloses() throws Exception {
        // Expects reward before close, both tagged with the position string passed in.
        AdManager.getInstance().loadRewardVideo(rewardListener, AdManager.getSlotId101(), "task");
        idleUntil(() -> events.size() == 2);
        assertEquals(List.of("reward task", "close task"), events);
    }

    @Test
    public void rewardVideoErrorIsReportedAndPassedOn() throws Exception {
        // Slot id 0 is expected to fail, giving only onAdError plus an ad_error_info report.
        AdManager.getInstance().loadRewardVideo(rewardListener, 0, "task");
        idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("error task"), events);
        assertTrue(logged("AdErrorReporter", "ad_error_info"));
    }

    @Test
    public void videoPageExperimentOpensHomeVideoTab() {
        // commit finishes the write before loadRewardVideo reads the flag.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_video_page", true).commit();
        AdManager.getInstance().loadRewardVideo(rewardListener, AdManager.getSlotId101(), "task");
        // With the flag set, loading is expected to open the home activity on its key_video_page
        // tab. Since nothing is idled first, the start must happen during the call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals("com.video.bsj", intent.getPackage());
        assertEquals("key_video_page", intent.getStringExtra(TabFragmentHelper.EXTRA_TAB));
    }

    @Test
    public void playRewardVideoGrantsTheReward() throws Exception {
        // The yid cookie ties the reward request to the tourist account, whose coin count is
        // expected to reach 170 once the grant is answered.
        UserSession.get().setYid("tourist-yid");
        AdManager.playRewardVideo(AdManager.getSlotId102(), "video");
        idleUntil(() -> UserSession.get().getCoin() == 170);
    }

    @Test
    public void drawVideoAdsOrTheErrorArePassedOn() throws Exception {
        UnionDrawVideoAd.UnionDrawVideoAdListener listener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                events.add(ads.size() + " ads");
            }
        };
        // The first load is expected to give three ads. After AdUnionTool is initialised again
        // from an empty builder, the second load is expected to fail with code -1 and be reported.
        AdManager.getInstance().loadDrawVideoAd(listener);
        idleUntil(() -> events.size() == 1);
        AdUnionTool.initialize(new AdUnionTool.Builder().build());
        AdManager.getInstance().loadDrawVideoAd(listener);
        idleUntil(() -> events.size() == 2);
        assertEquals(List.of("3 ads", "error -1"), events);
        assertTrue(logged("AdErrorReporter", "ad_error_info"));
    }

    @Test
    public void adPositionFallsBackToThree() {
        // 162102 maps to position 5; any other id, listed or not, falls back to 3.
        assertEquals(5, AdManager.getAdPosition(162102));
        assertEquals(3, AdManager.getAdPosition(164100));
        assertEquals(3, AdManager.getAdPosition(999));
    }

    @Test
    public void slotIdsOfThisVariant() {
        // The expected ids follow the order of the getters in the second list.
        assertEquals(List.of(162100, 162101, 162102, 162103, 162104, 164100, 165100), List.of(
                AdManager.getSmallExtractSlotId(), AdManager.getSlotId101(), AdManager.getSlotId102(),
                AdManager.getSlotId103(), AdManager.getSlotId104(), AdManager.getFeedSlotId(),
                AdManager.getDrawVideoSlotId()));
    }
}
