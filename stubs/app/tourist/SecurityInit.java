/* Stand-in for the device-security SDK's start, which can't be had here: it logs that it started. */
package app.tourist;

import android.content.Context;
import android.util.Log;

public class SecurityInit {
    public static void init(Context context, String info) {
        Log.i("SecurityInit", "started with " + info + " on " + Thread.currentThread().getName());
    }
}
