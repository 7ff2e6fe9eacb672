/*
 * Gives every reward-video callback an empty body, so a subclass overrides only the events it
 * handles. Being abstract, it can only be used through a subclass, often an anonymous one.
 */
package app.tourist;

import com.lannevel.union.sdk.UnionRewardVideoAd;

public abstract class RewardInteractionListener implements UnionRewardVideoAd.UnionRewardAdInteractionListener {
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onVideoComplete() {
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
}
