package lanbetra.brainwavetuner.lite.content;

public class AppConfig {

    /**
     * Both the reader and the writer of the cached list use these, so renaming either leaves
     * earlier cached data unread.
     */
    public static String prefsName = "sh_config";
    public static String configKey = "save_config";

    /**
     * The list server's base address is the system property tuner.listServer.
     */
    public static String getListUrl() {
        return System.getProperty("tuner.listServer", "https://rs.tuner-config.example") + "/Tunner/Android/tuner.json";
    }

    public static String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=com.lanbetra.tus&referrer=utm_source%3Dtuner";
    }
}
