/*
 * Brings up this app's ACTION_MAIN activity with the wanted tab in the "tab" extra, starting it
 * from the application context.
 */
package app.tourist;

import android.content.Context;
import android.content.Intent;

import com.lannevel.box.BaseApplication;

public class TabFragmentHelper {
    public static final String EXTRA_TAB = "tab";

    public static void navigateToHome(String tab) {
        Context context = BaseApplication.getContext();
        // FLAG_ACTIVITY_NEW_TASK is required because an application context, not an activity,
        // starts it.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_TAB, tab)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
