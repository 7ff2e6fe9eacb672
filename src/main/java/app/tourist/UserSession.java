/*
 * Holds one process-wide session: the account's profile, wallet and server clock offset, filled
 * from the user-info and reward replies. It also carries public fields that the login code writes
 * for the account a tourist may switch to. setYid also hands the id to CookieUtils as the "yid"
 * cookie, and the tests call it before reload or grantReward. Both requests use ApiCallBack, which
 * unwraps a code-1 reply and passes its data object to the caller's onData.
 */
package app.tourist;

import android.preference.PreferenceManager;

import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class UserSession {
    private static final String TAG = "UserSession";
    private static final UserSession instance = new UserSession();

    /** Length of one server-time slot, in milliseconds. */
    public static final long TIME_UNIT = 60 * 60 * 1000L;

    /** The account a tourist may switch to, set by the login code. */
    public String userName;
    public String userHead;
    public int userCoin;
    public String userCash;
    public String unionId;
    public String phoneNumber;

    private String yid;
    private String nickname;
    private String headUrl;
    private int coin;
    private String cash;
    /**
     * Server clock minus local clock in ms, set by reload with serverTime. It stays 0 until then,
     * so getServerTime starts out as local time.
     */
    private long serverOffset;

    public static UserSession get() {
        return instance;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getCoin() {
        return coin;
    }

    public String getCash() {
        return cash;
    }

    /**
     * Example: the server reports 1,000,500 when the local clock reads 1,000,000, giving an offset
     * of 500; a later local reading of 1,002,000 then gives 1,002,500.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public void setYid(String yid) {
        this.yid = yid;
        CookieUtils.addCookie("yid", yid);
    }

    /**
     * Stores the bound account under yid, user_name and user_id. apply writes to disk in the
     * background, but the values are visible in memory to later reads at once.
     */
    public void saveAccount(String yid, String userName, String userId) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).edit()
                .putString("yid", yid)
                .putString("user_name", userName)
                .putString("user_id", userId)
                .apply();
    }

    /**
     * Marks the app as logged in; nothing here clears the flag.
     */
    public void saveLogin() {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).edit()
                .putBoolean("login", true)
                .apply();
    }

    /**
     * Fetches user info once and copies only the chosen groups into the fields. The fields change
     * when the callback runs, not necessarily by the time reload returns.
     */
    public void reload(final boolean userInfo, final boolean wallet, final boolean serverTime) {
        RetrofitHttpManager.post("https://api.example/user/info").execute(new ApiCallBack() {
            @Override
            void onData(JSONObject data) throws Exception {
                if (userInfo) {
                    // getString throws when user_name is missing, which ends onData and is logged
                    // as a bad response. head_url uses optString and becomes an empty string
                    // instead.
                    nickname = data.getString("user_name");
                    headUrl = data.optString("head_url");
                }
                if (wallet) {
                    coin = data.getInt("coin");
                    cash = data.getString("cash");
                }
                if (serverTime) {
                    // The offset is measured when the reply is handled, so the request's travel
                    // time is folded into it.
                    serverOffset = data.getLong("server_time") - System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Asks the server to credit the reward and replaces the local coin count with the total it
     * returns; cash is not refreshed here.
     */
    public void grantReward(String rewardId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("reward_id", rewardId);
        RetrofitHttpManager.post("https://api.example/user/reward").params(map).execute(new ApiCallBack() {
            @Override
            void onData(JSONObject data) throws Exception {
                coin = data.getInt("coin");
            }
        });
    }

    /** Hands the "data" of a response whose code is 1 on; logs anything else. */
    private abstract static class ApiCallBack extends SimpleCallBack<String> {
        /**
         * Runs only for code 1; any exception it throws is caught in onSuccess and logged.
         */
        abstract void onData(JSONObject data) throws Exception;

        @Override
        public void onError(ApiException e) {
            // Request failures end here with a log line only; the caller's onData never runs.
            Logger.log(TAG, "onError e=" + e.getMessage());
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject object = new JSONObject(result);
                // getInt throws if code is missing or not a number, and that lands in the catch
                // below.
                if (object.getInt("code") == 1) {
                    onData(object.getJSONObject("data"));
                } else {
                    // Any other code leaves every field unchanged.
                    Logger.log(TAG, "refused: " + object.optString("msg"));
                }
            } catch (Exception e) {
                Logger.log(TAG, "bad response: " + e.getMessage());
            }
        }
    }
}
