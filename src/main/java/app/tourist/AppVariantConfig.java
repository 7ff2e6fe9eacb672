/*
 * Returns this build variant's fixed ad-network app keys, one constant per network, with no lookup
 * or configuration at run time.
 */
package app.tourist;

/**
 * This variant's ad-network app keys. The real keys are not part of this code: these are made-up ones.
 */
public class AppVariantConfig {
    private static final String TT_APP_KEY = "bsj-tt-0001";
    private static final String YMB_APP_KEY = "bsj-ymb-0001";
    private static final String GDT_APP_KEY = "bsj-gdt-0001";
    private static final String SMB_APP_KEY = "bsj-smb-0001";

    public static String getTtAppKey() {
        return TT_APP_KEY;
    }

    public static String getYmbAppKey() {
        return YMB_APP_KEY;
    }

    public static String getGdtAppKey() {
        return GDT_APP_KEY;
    }

    public static String getSmbAppKey() {
        return SMB_APP_KEY;
    }
}
