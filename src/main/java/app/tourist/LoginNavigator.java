/*
 * Opens the login screen by an implicit intent action, with resolution restricted to this app's
 * own package.
 */
package app.tourist;

import android.content.Context;
import android.content.Intent;

public class LoginNavigator {
    public static final String ACTION_LOGIN = "com.video.bsj.action.LOGIN";

    public static void navigateToLogin(Context context) {
        context.startActivity(new Intent(ACTION_LOGIN).setPackage(context.getPackageName()));
    }
}
