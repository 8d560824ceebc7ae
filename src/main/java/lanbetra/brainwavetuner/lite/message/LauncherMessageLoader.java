/*
 * Downloads a launcher message from a server and caches it in shared preferences. The constructor
 * starts a MessageTask at once; in the background that task compares fetchRemoteVersion with
 * getSavedVersion, and only when the remote number is higher does it call fetchMessage and then
 * saveVersion. The message file name and the saved version key both depend on getLocalePrefix, and
 * the debug flag picks the debug or full server path. MessageTask later reads the cached
 * attributes to decide on a dialog.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LauncherMessageLoader
{
    /**
     * Set by initTask and must exist before execute is called.
     */
    AsyncTask task;
    Activity activity;
    /**
     * Selects the /app/debug/ paths instead of /app/full/; the constructor always sets it to
     * false.
     */
    Boolean debug;

    public LauncherMessageLoader(final Activity activity) {
        debug = false;
        this.activity = activity;
        // initTask has to run first because task is null until then; execute starts the network
        // check immediately, so building a loader starts the download.
        initTask();
        task.execute(new Void[0]);
    }

    /**
     * The message server's base address is the system property tuner.messageServer.
     */
    static String messageServer() {
        // When the property is unset, a built-in default address is used; every request URL is
        // this value plus a path.
        return System.getProperty("tuner.messageServer", "https://messages.example");
    }

    private void initTask() {
        task = new MessageTask(this);
    }

    /**
     * Parses a yyyy-MM-dd text in the default time zone to epoch milliseconds at midnight; text
     * that does not match logs the error and returns -1, which lies before any current time.
     */
    public long parseDate(final String date) {
        long time = -1L;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            time = format.parse(date).getTime();
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
        return time;
    }

    public void saveVersion(final int versionCode) {
        // Clearing the whole launcher file first means it only ever holds the key for the current
        // locale prefix.
        this.activity.getSharedPreferences("launcher", Context.MODE_PRIVATE).edit().clear().apply();
        this.activity.getSharedPreferences("launcher", Context.MODE_PRIVATE).edit().putInt("vc" + this.getLocalePrefix(), versionCode).apply();
    }

    /**
     * Downloads the locale's XML, so prefix zh_cn_ gives /app/full/zh_cn_launchermessage.xml, and
     * stores every attribute of each display and event element as a string keyed by its attribute
     * name.
     */
    public boolean fetchMessage() throws IOException, XmlPullParserException{
        final URL url = this.debug ? new URL(messageServer() + "/app/debug/" + this.getLocalePrefix() + "launchermessage.xml") : new URL(messageServer() + "/app/full/" + this.getLocalePrefix() + "launchermessage.xml");
        Log.d("LauncherMessage", "\u83b7\u53d6XML\u6587\u4ef6\u5f00\u59cb");
        final HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
        final InputStream inputStream = httpURLConnection.getInputStream();
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // The whole body is read into memory so the connection can be closed before parsing
        // begins.
        final byte[] buffer = readFully(bufferedInputStream);
        bufferedInputStream.close();
        inputStream.close();
        httpURLConnection.disconnect();
        Log.d("LauncherMessage", "\u83b7\u53d6XML\u6587\u4ef6\u7ed3\u675f");
        final SharedPreferences.Editor edit = this.activity.getSharedPreferences("message", Context.MODE_PRIVATE).edit();
        // Old values are wiped with a synchronous commit, so keys missing from the new XML do not
        // survive; the new values are only written by the commit after the loop, so an exception
        // in between leaves the file empty.
        edit.clear().commit();
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
        final XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(byteArrayInputStream, "utf-8");
        Log.d("LauncherMessage", "\u89e3\u6790XML\u6587\u4ef6\u5f00\u59cb");
        // Only START_TAG events are read; all other events are skipped.
        for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser.next()) {
            switch (eventType) {
                default: {
                    continue;
                }
                case XmlPullParser.START_TAG: {
                    // Elements with other names are ignored, and a same-named attribute in a later
                    // element overwrites an earlier one.
                    if (!pullParser.getName().equals("display")) {
                        if (pullParser.getName().equals("event")) {
                            for (int j = 0; j < pullParser.getAttributeCount(); ++j) {
                                edit.putString(pullParser.getAttributeName(j), pullParser.getAttributeValue(j));
                                System.out.println(pullParser.getAttributeName(j) + "," + pullParser.getAttributeValue(j));
                            }
                            continue;
                        }
                        continue;
                    }
                    else {
                        for (int i = 0; i < pullParser.getAttributeCount(); ++i) {
                            // In display attributes the two characters backslash and n become a
                            // real line break; event attributes are stored unchanged.
                            edit.putString(pullParser.getAttributeName(i), pullParser.getAttributeValue(i).replace("\\n", "\n"));
                            System.out.println(pullParser.getAttributeName(i) + "," + pullParser.getAttributeValue(i).replace("\\n", "\n"));
                        }
                        continue;
                    }
                }
            }
        }
        edit.commit();
        byteArrayInputStream.close();
        Log.d("LauncherMessage", "\u89e3\u6790Xml\u6587\u4ef6\u7ed3\u675f");
        return true;
    }

    /**
     * Reads the installed app's versionCode; a failed lookup returns -1, which is below any
     * positive eventVc in MessageTask.
     */
    public int getVersionCode() {
        int versionCode = -1;
        try {
            versionCode = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;
        }
        catch (Exception ex) {
            Log.d("xxx", "\u83b7\u53d6\u7a0b\u5e8f\u7248\u672c\u53f7\u51fa\u9519", ex);
        }
        return versionCode;
    }

    /**
     * Only four exact default locales get a prefix; any other, including a language-only one such
     * as zh, gets the empty prefix and the unprefixed file.
     */
    public String getLocalePrefix() {
        final String locale = Locale.getDefault().toString();
        String prefix;
        if (locale.equals("zh_CN")) {
            prefix = "zh_cn_";
        }
        else if (locale.equals("zh_TW")) {
            prefix = "zh_tw_";
        }
        else if (locale.equals("ja_JP")) {
            prefix = "ja_jp_";
        }
        else if (locale.equals("ko_KR")) {
            prefix = "ko_kr_";
        }
        else {
            prefix = "";
        }
        return prefix;
    }

    public int getSavedVersion() {
        // Defaults to 0, so on first run any remote version above 0 triggers a download.
        return this.activity.getSharedPreferences("launcher", Context.MODE_PRIVATE).getInt("vc" + getLocalePrefix(), 0);
    }

    public int fetchRemoteVersion() throws IOException {
        // launcher_vc.txt has no locale prefix, so one remote number governs every locale's
        // message.
        final URL url = this.debug ? new URL(messageServer() + "/app/debug/launcher_vc.txt") : new URL(messageServer() + "/app/full/launcher_vc.txt");
        final HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
        final InputStream inputStream = httpURLConnection.getInputStream();
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        final byte[] buffer = readFully(bufferedInputStream);
        bufferedInputStream.close();
        inputStream.close();
        httpURLConnection.disconnect();
        // The whole body is decoded with the default charset and must be only an integer, or
        // Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(new String(buffer));
    }

    /**
     * Copies the stream into a byte array in 4096-byte chunks until read returns -1; closing the
     * stream is left to the caller.
     */
    private static byte[] readFully(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] chunk = new byte[4096];
        int count;
        while ((count = inputStream.read(chunk)) != -1) {
            out.write(chunk, 0, count);
        }
        return out.toByteArray();
    }
}
