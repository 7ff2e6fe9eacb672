/* Stand-in for the union ad SDK's draw video ad (see AdUnionTool). */
package com.lannevel.union.sdk;

import java.util.List;

public class UnionDrawVideoAd {
    public interface UnionDrawVideoAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
