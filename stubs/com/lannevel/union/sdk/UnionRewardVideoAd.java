/*
 * Stand-in for the union ad SDK's reward video (see AdUnionTool): showing it plays no video, it calls the
 * interaction listener as a watched video would, or onVideoError when there is no activity to show it on.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

public class UnionRewardVideoAd {
    private UnionRewardAdInteractionListener listener;

    public interface UnionRewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(UnionRewardVideoAd rewardVideoAd);
    }

    public interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String errorMsg);

        void onSkippedVideo();
    }

    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (activity == null) {
            listener.onVideoError();
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, null);
        listener.onAdClose();
    }
}
