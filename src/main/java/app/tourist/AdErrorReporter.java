/*
 * Sends ad error events only to the debug log, as the event name followed by the map's string
 * form.
 */
package app.tourist;

import java.util.Map;

public class AdErrorReporter {
    public static void report(String event, Map<String, String> params) {
        Logger.log("AdErrorReporter", event + " " + params);
    }
}
