/*
 * Drives the flow that moves a tourist account onto a bound phone or WeChat account.
 * showTravelCheckDialog stores the caller's listener in a static field and compares the tourist's
 * profile with the target user's fields on UserSession. Confirming opens showBoundCheckDialog,
 * which posts the matching bind request. The stored listener then hears true on a code-1 reply,
 * after the new yid and account are saved. It hears false on cancel, network error, any other code
 * or a parse failure. showTravelDialog is a separate prompt that only links to the login screen.
 */
package app.tourist;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;
import com.video.bsj.R;

import java.util.HashMap;

import org.json.JSONObject;

public class TouristAccountDialog {
    private static boolean firstLaunch = true;
    /**
     * Shared by all dialogs and both bind requests. Each showTravelCheckDialog call replaces it,
     * so only the latest caller is notified, and it stays set after a result is delivered.
     */
    private static BindResultListener resultListener;
    /**
     * Server time truncated down to a multiple of UserSession.TIME_UNIT by recordCheckTime.
     */
    private static long timeSlot = 0L;
    /**
     * Device wall-clock milliseconds taken at the same moment as timeSlot.
     */
    private static long lastCheckTime = 0L;

    /**
     * Integer division drops the remainder: with a TIME_UNIT of 60000 and a server time of 125000,
     * timeSlot becomes 120000.
     */
    public static void recordCheckTime() {
        timeSlot = UserSession.get().getServerTime() / UserSession.TIME_UNIT * UserSession.TIME_UNIT;
        lastCheckTime = System.currentTimeMillis();
    }

    public interface BindResultListener {
        void onResult(boolean result);
    }

    /**
     * The tag is UserSession's simple name, so this class's log entries appear under that tag.
     */
    private static final String TAG = UserSession.class.getSimpleName();

    /**
     * Two-button prompt: login dismisses it and opens the login screen for this context, and close
     * only dismisses it. No listener is involved.
     */
    public static void showTravelDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.travel_dialog);
        dialog.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoginNavigator.navigateToLogin(context);
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * type is passed unchanged to showBoundCheckDialog, and closing here reports false. The upper
     * half shows the tourist's nickname, head, coin and cash from UserSession getters. The lower
     * half shows the target account's userName, userHead, userCoin and userCash fields.
     */
    public static void showTravelCheckDialog(Context context, final String type, BindResultListener listener) {
        resultListener = listener;
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.travel_check_dialog);
        dialog.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showBoundCheckDialog(context, type);
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
                dialog.dismiss();
            }
        });

        ((TextView)dialog.findViewById(R.id.tv_tourists_name)).setText(UserSession.get().getNickname());
        // R.drawable.touristor_icon is passed as the default image for the head view.
        ImageLoader.load(dialog.findViewById(R.id.img_tourists_head), UserSession.get().getHeadUrl(), R.drawable.touristor_icon);
        ((TextView)dialog.findViewById(R.id.tv_tourists_flash)).setText(UserSession.get().getCoin() + " 金币");
        ((TextView)dialog.findViewById(R.id.tv_tourists_balance)).setText(UserSession.get().getCash() + " 现金");
        ((TextView)dialog.findViewById(R.id.tv_user_name)).setText(UserSession.get().userName);
        ImageLoader.load(dialog.findViewById(R.id.img_user_head), UserSession.get().userHead, R.drawable.touristor_icon);
        ((TextView)dialog.findViewById(R.id.tv_user_flash)).setText(UserSession.get().userCoin + " 金币");
        ((TextView)dialog.findViewById(R.id.tv_user_balance)).setText(UserSession.get().userCash + " 现金");

        dialog.show();
    }

    /**
     * Shows only the target account. On confirm it binds by phone when bindType is exactly
     * "phone"; any other value, null included, takes the WeChat path. It reports through whichever
     * resultListener was last stored, which is null if no check dialog has been shown.
     */
    public static void showBoundCheckDialog(Context context, final String bindType) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.travel_check_dialog2);
        ((TextView)dialog.findViewById(R.id.tv_user_name)).setText(UserSession.get().userName);
        ImageLoader.load(dialog.findViewById(R.id.img_user_head), UserSession.get().userHead, R.drawable.touristor_icon);
        ((TextView)dialog.findViewById(R.id.tv_user_flash)).setText(UserSession.get().userCoin + " 金币");
        ((TextView)dialog.findViewById(R.id.tv_user_balance)).setText(UserSession.get().userCash + " 现金");
        dialog.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is gone before the request starts, so the outcome arrives only
                // through resultListener and toasts.
                dialog.dismiss();
                if ("phone".equals(bindType)) {
                    bindPhoneAccount();
                } else {
                    bindWeChatAccount();
                }
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the stored unionId. On a code-1 reply, the new yid goes into the cookie store and onto
     * UserSession, the account and login are saved, and the listener gets true. A success toast
     * then shows and the account reloads.
     */
    private static void bindWeChatAccount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("unionid", UserSession.get().unionId);
        RetrofitHttpManager.post("https://api.example/user/login/tourists_bind_wechat_submit")
                .params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Request failures show a long network-error toast and report false.
                        Logger.log(TAG, " bindWeChatAccount onError e=" + e.getMessage());
                        ToastUtils.showToast(BaseApplication.getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
                        if (resultListener != null) {
                            resultListener.onResult(false);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleResult(result);
                    }

                    public void handleResult(String result) {
                        // the response carries the session yid, so it is not logged
                        Logger.log(TAG, " bindWeChatAccount onSuccess");
                        try {
                            JSONObject object = new JSONObject(result);
                            // data is fetched before code is checked, so any reply lacking a data
                            // object ends in the catch and reports false.
                            JSONObject data = object.getJSONObject("data");
                            int code = object.getInt("code");
                            if (code == 1) {
                                // yid and user_id are required because getString throws when they
                                // are absent; user_name falls back to an empty string.
                                final String yid = data.getString("yid");
                                final String userName = data.optString("user_name");
                                final String userId = data.getString("user_id");
                                CookieUtils.addCookie("yid", yid);
                                UserSession.get().setYid(yid);
                                UserSession.get().saveAccount(yid, userName, userId);
                                UserSession.get().saveLogin();
                                // The listener hears true before the toast and the reload run.
                                if (resultListener != null) {
                                    resultListener.onResult(true);
                                }
                                ToastUtils.showToast(BaseApplication.getContext(), "切换成功", Toast.LENGTH_LONG);
                                reloadAccount();
                            } else if (resultListener != null) {
                                resultListener.onResult(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (resultListener != null) {
                                resultListener.onResult(false);
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as bindWeChatAccount, but it posts the stored phoneNumber and reports through the
     * same static listener.
     */
    private static void bindPhoneAccount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone_number", UserSession.get().phoneNumber);
        RetrofitHttpManager.post("https://api.example/user/login/tourists_bind_phone_submit")
                .params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.log(TAG, "bindPhoneAccount onError e=" + e.getMessage());
                        ToastUtils.showToast(BaseApplication.getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
                        if (resultListener != null) {
                            resultListener.onResult(false);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleResult(result);
                    }

                    public void handleResult(String result) {
                        // the response carries the session yid, so it is not logged
                        Logger.log(TAG, " bindPhoneAccount onSuccess");
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONObject data = object.getJSONObject("data");
                            // Any code other than 1 counts as failure and reports false without
                            // saving anything.
                            int code = object.getInt("code");
                            if (code == 1) {
                                final String yid = data.getString("yid");
                                final String userName = data.optString("user_name");
                                final String userId = data.getString("user_id");
                                UserSession.get().setYid(yid);
                                UserSession.get().saveAccount(yid, userName, userId);
                                UserSession.get().saveLogin();
                                if (resultListener != null) {
                                    resultListener.onResult(true);
                                }
                                ToastUtils.showToast(BaseApplication.getContext(), "切换成功", Toast.LENGTH_LONG);
                                reloadAccount();
                            } else if (resultListener != null) {
                                resultListener.onResult(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (resultListener != null) {
                                resultListener.onResult(false);
                            }
                        }
                    }
                });
    }

    /**
     * Called only after a successful bind, once the new account is saved and the listener has been
     * notified.
     */
    private static void reloadAccount() {
        UserSession.get().reload(true, false, true);
    }

}
