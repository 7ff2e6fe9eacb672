/*
 * Wraps the AdUnionTool SDK for the app's ad placements. It initializes the SDK once with
 * per-network app keys, then loads feed, draw-video and reward-video ads asynchronously from
 * UnionAdSlot objects. Each load hands a slot to AdUnionTool.getAdTool().getAdManager() and reacts
 * in SDK callbacks: it forwards results to a caller listener, reports failures through
 * AdErrorReporter, or grants a reward via UserSession. Both reward paths first check
 * ExperimentHelper and may open the home video page instead of loading anything. Each static
 * slot-id getter picks an id by package literal, and only the final branch of each chain matches.
 */
package app.tourist;

import android.util.Log;

import com.appbox.baseutils.GlobalConfig;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.home.tinyredpacket.AdDialogActivity;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.HashMap;
import java.util.List;

public class AdManager {
    private static AdManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Configures the union SDK with debug off and the application context rather than an activity
     * context. It sets four network app keys from AppVariantConfig under the ids "tt", "ymb",
     * "gdt" and "smb", plus the channel from GlobalConfig.
     */
    public void initAdSdk() {
        AdUnionTool.initialize(new AdUnionTool.Builder()
                .setDebug(false)
                .setAppKey("tt", AppVariantConfig.getTtAppKey())
                .setAppKey("ymb", AppVariantConfig.getYmbAppKey())
                .setAppKey("gdt", AppVariantConfig.getGdtAppKey())
                .setAppKey("smb", AppVariantConfig.getSmbAppKey())
                .setChannel(GlobalConfig.getInstance().getChannel())
                .setContext(BaseApplication.getContext())
                .build());
    }

    /**
     * Holds the callback of the feed load in flight. It is set when loadSmallRedPackAd starts and
     * cleared to null once the SDK answers with either outcome. The listener itself calls the
     * captured callback parameter, not this field.
     */
    private AdDialogActivity.FeedAdCallback redPackCallback;

    /**
     * Requests one feed ad for the slot from getFeedSlotId, sized to the given width with 0.0F
     * passed as the express view height. The result arrives asynchronously: on success the ad list
     * goes to callback.onAdsLoaded. On failure the callback is not told at all and only logs are
     * written.
     */
    public void loadSmallRedPackAd(AdDialogActivity.FeedAdCallback callback, int width, int arg1, int arg2) {
        Logger.log("AdManager", "showSmallRedPackImageAd >>>> ");
        redPackCallback = callback;
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId())
                .setAdCount(1)
                .setExpressViewSize(width, 0.0F)
                .build();

        AdUnionTool.getAdTool().getAdManager().loadFeedAdAsync(adSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("StorageChooserActivity", code + " : " + msg);
                Logger.log("AdManager", "showSmallRedPackImageAd onFill>>>>code " + code + " msg " + msg);
                // Cleared on failure too, so the field never keeps a callback after the SDK has
                // answered.
                redPackCallback = null;
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                Logger.log("AdManager", "showSmallRedPackImageAd onFill>>>>ads " + ads);
                // A null callback is tolerated, in which case the loaded ads are dropped.
                if (callback != null) {
                    callback.onAdsLoaded(ads);
                }
                redPackCallback = null;
            }
        });
    }

    /**
     * Callbacks for loadRewardVideo. Each receives back the pos string the caller passed in, so
     * one listener can serve several placements.
     */
    public interface AdRewardListener {
        void onReward(String pos);
        void onClose(String pos);
        void onAdError(String pos);
    }

    /**
     * When the experiment flag says to show the video page, the user is sent to the home tab with
     * "key_video_page" and no ad is requested, so the listener gets no callback. Otherwise the
     * reward ad is loaded for slotId and shown on the activity from ActivityHolder as soon as it
     * loads.
     */
    public void loadRewardVideo(AdRewardListener listener, int slotId, String pos) {
        if (ExperimentHelper.shouldShowVideoPage()) {
            TabFragmentHelper.navigateToHome("key_video_page");
        } else {
            // 构建广告槽位对象，指定具体的广告位ID
            UnionAdSlot adSlot = new UnionAdSlot.Builder()
                    .setSlotId(slotId)
                    .build();
            Logger.log("AdManager", "gotoRewardVideo_2");
            // 调用广告管理工具，加载激励视频广告
            AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("error_msg", msg);
                    map.put("error_code", code + "");
                    // Failure is reported with the message and the code as a decimal string (code
                    // 20 gives error_code "20") before the listener is told via onAdError.
                    AdErrorReporter.report("ad_error_info", map);
                    Log.e("StorageChooserActivity", "错误码: " + code + " | " + msg);
                    if (listener != null) {
                        listener.onAdError(pos);
                    }
                    Log.e("AdLiquid", "code == " + code + " and Message == " + msg);
                }

                @Override
                public void onLoad(UnionRewardVideoAd rewardVideoAd) {
                    Log.d("StorageChooserActivity", "激励视频广告请求成功，在合适的地方调用showRewardVideoAd1方法");
                    // A null ad is ignored silently: neither onReward, onClose nor onAdError
                    // reaches the listener.
                    if (rewardVideoAd != null) {
                        Log.d("StorageChooserActivity", "激励视频广告请求成功，在合适的地方调用showRewardVideoAd方法");
                        // 设置激励视频广告的交互监听器，用于监听广告播放过程中的事件
                        rewardVideoAd.setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {
                                //激励视频广告关闭
                                if (listener != null) {
                                    listener.onClose(pos);
                                }
                                Log.e("AdLiquid", "onClose == ");
                            }

                            @Override
                            public void onVideoComplete() {
                                //激励视频播放完成
                                if (listener != null) {
                                    // The reward is signalled on completion alone. onRewardVerify
                                    // below is empty, so its verify flag does not gate this call.
                                    listener.onReward(pos);
                                }
                                Log.e("AdLiquid", "onReward == ");
                            }

                            @Override
                            public void onVideoError() {
                            }

                            @Override
                            public void onRewardVerify(boolean verify, int amount, String errorMsg) {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }

                        });
                        // 显示激励视频广告，传入当前的Activity
                        rewardVideoAd.showRewardVideoAd(ActivityHolder.get().getActivity());
                    }
                }
            });
        }
    }

    /**
     * Asks the ADX manager for the slot's position and falls back to 3 when the call throws or the
     * answer exceeds 10. For example, 7 stays 7 and 12 becomes 3, while zero and negative values
     * pass through unchanged.
     */
    public static int getAdPosition(int slotId) {
        int position = 3;
        try {
            position = AdTool.getAdTool().getAdxManager().getSlotPosition(slotId);
        } catch (Exception e) {

        }
        return position <= 10 ? position : 3;
    }

    /**
     * Every branch compares two string literals, so every test except the last is false and
     * ExperimentHelper is never consulted. The method always returns 162100.
     */
    public static int getSmallExtractSlotId() {
        int i = 52100;
        if ("com.video.kd".equals("com.video.bsj")) {
            i = 52100;
        } else if ("com.video.yy".equals("com.video.bsj")) {
            if (ExperimentHelper.getSmallExtractGroup() == 1) {
                i = 62160;
            } else if (ExperimentHelper.getSmallExtractGroup() == 2) {
                i = 62161;
            } else {
                i = 62100;
            }
            Logger.log("AdManager", "small_extract_group=" + ExperimentHelper.getSmallExtractGroup() + "slotid=" + i);
        } else if ("com.video.xch".equals("com.video.bsj")) {
            if (ExperimentHelper.isSlotVariant()) {
                i = 72106;
            } else {
                i = 72100;
            }
        } else if ("com.video.msss".equals("com.video.bsj")) {
            i = 232100;
        } else if ("com.video.gs".equals("com.video.bsj")) {
            i = 132100;
        } else if ("com.video.yl".equals("com.video.bsj")) {
            i = 142100;
        } else if ("com.video.qc".equals("com.video.bsj")) {
            i = 152100;
        } else if ("com.video.bsj".equals("com.video.bsj")) {
            i = 162100;
        }

        return i;
    }

    /**
     * Only the last literal comparison is true, so this returns 162101. getSlotId102, getSlotId103
     * and getSlotId104 follow the same pattern.
     */
    public static int getSlotId101() {
        int i = 52101;
        if ("com.video.kd".equals("com.video.bsj")) {
            i = 52101;
        } else if ("com.video.yy".equals("com.video.bsj")) {
            i = 62101;
        } else if ("com.video.xch".equals("com.video.bsj")) {
            i = 72101;
        } else if ("com.video.msss".equals("com.video.bsj")) {
            i = 232101;
        } else if ("com.video.gs".equals("com.video.bsj")) {
            i = 132101;
        } else if ("com.video.yl".equals("com.video.bsj")) {
            i = 142101;
        } else if ("com.video.qc".equals("com.video.bsj")) {
            i = 152101;
        } else if ("com.video.bsj".equals("com.video.bsj")) {
            i = 162101;
        }

        return i;
    }

    /**
     * Returns 162102, the value of the only matching branch.
     */
    public static int getSlotId102() {
        int i = 52102;
        if ("com.video.kd".equals("com.video.bsj")) {
            i = 52102;
        } else if ("com.video.yy".equals("com.video.bsj")) {
            i = 62102;
        } else if ("com.video.xch".equals("com.video.bsj")) {
            i = 72102;
        } else if ("com.video.msss".equals("com.video.bsj")) {
            i = 232102;
        } else if ("com.video.gs".equals("com.video.bsj")) {
            i = 132102;
        } else if ("com.video.yl".equals("com.video.bsj")) {
            i = 142102;
        } else if ("com.video.qc".equals("com.video.bsj")) {
            i = 152102;
        } else if ("com.video.bsj".equals("com.video.bsj")) {
            i = 162102;
        }

        return i;
    }

    /**
     * Returns 162103, the value of the only matching branch.
     */
    public static int getSlotId103() {
        int i = 52103;
        if ("com.video.kd".equals("com.video.bsj")) {
            i = 52103;
        } else if ("com.video.yy".equals("com.video.bsj")) {
            i = 62103;
        } else if ("com.video.xch".equals("com.video.bsj")) {
            i = 72103;
        } else if ("com.video.msss".equals("com.video.bsj")) {
            i = 232103;
        } else if ("com.video.gs".equals("com.video.bsj")) {
            i = 132103;
        } else if ("com.video.yl".equals("com.video.bsj")) {
            i = 142103;
        } else if ("com.video.qc".equals("com.video.bsj")) {
            i = 152103;
        } else if ("com.video.bsj".equals("com.video.bsj")) {
            i = 162103;
        }

        return i;
    }

    /**
     * The initial 52103 is always overwritten because the last branch matches, giving 164100;
     * loadSmallRedPackAd uses this slot.
     */
    public static int getFeedSlotId() {
        int i = 52103;
        if ("com.video.kd".equals("com.video.bsj")) {
            i = 54100;
        } else if ("com.video.yy".equals("com.video.bsj")) {
            i = 64100;
        } else if ("com.video.xch".equals("com.video.bsj")) {
            i = 74100;
        } else if ("com.video.msss".equals("com.video.bsj")) {
            i = 234100;
        } else if ("com.video.gs".equals("com.video.bsj")) {
            i = 134100;
        } else if ("com.video.yl".equals("com.video.bsj")) {
            i = 144100;
        } else if ("com.video.qc".equals("com.video.bsj")) {
            i = 154100;
        } else if ("com.video.bsj".equals("com.video.bsj")) {
            i = 164100;
        }

        return i;
    }

    /**
     * Returns 162104, since the starting value is replaced by the final, always-true branch.
     */
    public static int getSlotId104() {
        int i = 52103;
        if ("com.video.kd".equals("com.video.bsj")) {
            i = 52104;
        } else if ("com.video.yy".equals("com.video.bsj")) {
            i = 62104;
        } else if ("com.video.xch".equals("com.video.bsj")) {
            i = 72104;
        } else if ("com.video.msss".equals("com.video.bsj")) {
            i = 232104;
        } else if ("com.video.gs".equals("com.video.bsj")) {
            i = 132104;
        } else if ("com.video.yl".equals("com.video.bsj")) {
            i = 142104;
        } else if ("com.video.qc".equals("com.video.bsj")) {
            i = 152104;
        } else if ("com.video.bsj".equals("com.video.bsj")) {
            i = 162104;
        }

        return i;
    }

    /**
     * Requests up to three draw-video ads for the slot from getDrawVideoSlotId and relays both
     * outcomes to the given listener, which may be null. Errors are first reported under
     * "ad_error_info".
     */
    public void loadDrawVideoAd(final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        // 构建广告槽位对象，指定具体的广告位ID
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(getDrawVideoSlotId())
                .setAdCount(3)
                .build();
        // 调用广告管理工具，加载Draw视频广告
        AdUnionTool.getAdTool().getAdManager().loadDrawVideoAdAsync(adSlot, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("DrawVideoActivity", code + " : " + msg);
                HashMap<String, String> map = new HashMap<>();
                map.put("error_msg", msg);
                map.put("error_code", code + "");
                AdErrorReporter.report("ad_error_info", map);
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                if (listener != null) {
                    listener.onLoad(ads);
                }
            }
        });
    }

    /**
     * Only the last branch matches, so the draw-video slot is always 165100.
     */
    public static int getDrawVideoSlotId() {
        int i = 55100;
        if ("com.video.kd".equals("com.video.bsj")) {
            i = 55100;
        } else if ("com.video.yy".equals("com.video.bsj")) {
            i = 65100;
        } else if ("com.video.xch".equals("com.video.bsj")) {
            i = 75100;
        } else if ("com.video.msss".equals("com.video.bsj")) {
            i = 235100;
        } else if ("com.video.gs".equals("com.video.bsj")) {
            i = 135100;
        } else if ("com.video.yl".equals("com.video.bsj")) {
            i = 145100;
        } else if ("com.video.qc".equals("com.video.bsj")) {
            i = 155100;
        } else if ("com.video.bsj".equals("com.video.bsj")) {
            i = 165100;
        }

        return i;
    }

    /**
     * Variant of loadRewardVideo with no caller listener, under the same experiment gate. Errors
     * are only reported and logged, and finishing the video grants rewardId through UserSession. A
     * close without completion grants nothing.
     */
    public static void playRewardVideo(int slotId, final String rewardId) {
        if (ExperimentHelper.shouldShowVideoPage()) {
            TabFragmentHelper.navigateToHome("key_video_page");
        } else {
            // 构建广告槽位对象，指定具体的广告位ID
            UnionAdSlot adSlot = new UnionAdSlot.Builder()
                    .setSlotId(slotId)
                    .build();
            Logger.log("AdManager", "gotoRewardVideo");
            // 调用广告管理工具，加载激励视频广告
            AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("error_msg", msg);
                    map.put("error_code", code + "");
                    AdErrorReporter.report("ad_error_info", map);
                    Logger.log("AdManager", "错误码: " + code + " | " + msg);
                }

                @Override
                public void onLoad(UnionRewardVideoAd rewardVideoAd) {
                    if (rewardVideoAd != null) {
                        Logger.log("AdManager", "激励视频广告请求成功,在合适的地方调用showRewardVideoAd方法");
                        // 设置激励视频广告的交互监听器，用于监听广告播放过程中的事件
                        rewardVideoAd.setUnionRewardAdInteractionListener(new RewardInteractionListener() {

                            @Override
                            public void onVideoComplete() {
                                //激励视频播放完成
                                Logger.log("RewardVideo", "onComplete");
                                // rewardId is captured from the call, so each play grants the id
                                // it was started with.
                                UserSession.get().grantReward(rewardId);
                            }
                        });
                        // 显示激励视频广告，传入当前的Activity
                        rewardVideoAd.showRewardVideoAd(ActivityHolder.get().getActivity());
                    }
                }
            });
        }
    }
}
