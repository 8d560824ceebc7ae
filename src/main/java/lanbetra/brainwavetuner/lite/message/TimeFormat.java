package lanbetra.brainwavetuner.lite.message;

public class TimeFormat {

    /**
     * Minutes within the hour, 0 to 59.
     */
    public static long getMinutesPart(long millis) {
        return (millis % 3600000) / 60000;
    }

    public static long getSecondsPart(long millis) {
        return (millis % 60000) / 1000;
    }

    public static long getHoursPart(long millis) {
        return millis / 3600000;
    }

    /**
     * Formats as HH:MM:SS without wrapping hours. For example, 3,725,000 ms gives 01:02:05, and
     * 100 hours gives 100:00:00.
     */
    public static String formatDuration(long millis) {
        long secondsPart = getSecondsPart(millis);
        long minutesPart = getMinutesPart(millis);
        long hoursPart = getHoursPart(millis);
        String prefix = "";
        if (hoursPart < 10) {
            prefix = prefix + "0";
        }
        String text = prefix + hoursPart + ":";
        if (minutesPart < 10) {
            text = text + "0";
        }
        text = text + minutesPart + ":";
        if (secondsPart < 10) {
            text = text + "0";
        }
        return text + secondsPart;
    }
}
