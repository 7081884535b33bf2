/*
 * Holds the endpoint names that are appended to the ad server's base URL, the form-encoded body
 * content type, and the POST parameter keys the ad requests send.
 */
package dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils;

public class AdsStaticData {
    public static final String GETAD_URL = "display_ads";
    public static final String CHECK_VERSION_CODE = "check_version_code";
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String KEY_PACKAGENAME = "package_name";
    public static final String KEY_COUNTRYCODE = "country";
    public static final String KEY_CURRENT_VERSIONCODE = "version_code";
    public static final String KEY_FROM_PACKAGE_NAME = "from_package_name";
    public static final String KEY_TO_PACKAGE_NAME = "to_package_name";
}
