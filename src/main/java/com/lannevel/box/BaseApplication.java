/*
 * Starts the app in a fixed order. It first stores the application context for static access, then
 * registers ActivityHolder for lifecycle callbacks, and only then starts the ad SDK, so code
 * reached from initAdSdk can already call getContext.
 */
package com.lannevel.box;

import android.app.Application;
import android.content.Context;

import app.tourist.ActivityHolder;
import app.tourist.AdManager;

public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(ActivityHolder.get());
        AdManager.getInstance().initAdSdk();
    }
}
