/*
 * Keeps a process-wide record of the activity that is currently resumed. The framework feeds it
 * once the single instance is registered as the Application's lifecycle callback. Every callback
 * except resume and pause is left empty.
 */
package app.tourist;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static final ActivityHolder instance = new ActivityHolder();
    private Activity resumedActivity;

    public static ActivityHolder get() {
        return instance;
    }

    public Activity getActivity() {
        // Null before any activity resumes, and between a pause and the next resume.
        return resumedActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing activity is the one recorded, so a pause that arrives after
        // another activity's resume does not wipe the newer entry.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
