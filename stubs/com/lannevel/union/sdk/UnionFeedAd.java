/* Stand-in for the union ad SDK's feed ad (see AdUnionTool). */
package com.lannevel.union.sdk;

import java.util.List;

public class UnionFeedAd {
    public interface UnionFeedAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionFeedAd> ads);
    }
}
