/*
 * Stand-in for the union ad SDK, which can't be had here: it serves no real ads. Before initialize, or for a
 * slot id of 0 or less, a load answers onError; otherwise it answers with the slot's ad count. Answers come
 * on the main thread.
 */
package com.lannevel.union.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public class AdUnionTool {
    private static AdUnionTool tool = new Builder().build();
    private final Context context;

    private AdUnionTool(Context context) {
        this.context = context;
    }

    public static void initialize(AdUnionTool configured) {
        tool = configured;
    }

    public static AdUnionTool getAdTool() {
        return tool;
    }

    /** The SDK's ad manager: in this stand-in, the tool itself. */
    public AdUnionTool getAdManager() {
        return this;
    }

    public void loadFeedAdAsync(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        answer(slot, listener::onError, () -> listener.onLoad(ads(slot, UnionFeedAd::new)));
    }

    public void loadRewardVideoAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onLoad(new UnionRewardVideoAd()));
    }

    public void loadDrawVideoAdAsync(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onLoad(ads(slot, UnionDrawVideoAd::new)));
    }

    private static <T> List<T> ads(UnionAdSlot slot, Supplier<T> ad) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(ad.get());
        }
        return ads;
    }

    private interface ErrorListener {
        void onError(int code, String msg);
    }

    private void answer(UnionAdSlot slot, ErrorListener error, Runnable load) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                error.onError(-1, "AdUnionTool is not initialized");
            } else if (slot.slotId <= 0) {
                error.onError(-2, "invalid slot id " + slot.slotId);
            } else {
                load.run();
            }
        });
    }

    public static class Builder {
        private final Map<String, String> appKeys = new TreeMap<>();
        private boolean debug;
        private String channel;
        private Context context;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppKey(String network, String appKey) {
            appKeys.put(network, appKey);
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AdUnionTool build() {
            Log.d("AdUnionTool", "config debug=" + debug + " networks=" + appKeys.keySet() + " channel=" + channel);
            return new AdUnionTool(context);
        }
    }
}
