/*
 * Only declares FeedAdCallback, which receives the list of loaded feed ads.
 */
package com.lannevel.box.home.tinyredpacket;

import com.lannevel.union.sdk.UnionFeedAd;

import java.util.List;

public class AdDialogActivity {
    public interface FeedAdCallback {
        void onAdsLoaded(List<UnionFeedAd> ads);
    }
}
