/*
 * Downloads an APK in the background from the intent's "download_url" extra, shows progress in a
 * notification, then opens the file with the package installer. onHandleIntent creates the
 * notification manager and builder first because showProgress uses both. Each chunk read is
 * written to a file in UpdateUtils.getDownloadDir named after the URL's last path segment, and the
 * progress notification is reposted only when the integer percent changes. After the stream ends,
 * the notification shows a done message, the install intent starts, and the notification is
 * reposted as auto-cancelling with sound. Any failure is only logged, and the finally block closes
 * both streams.
 */
package lanbetra.brainwavetuner.lite.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import lanbetra.brainwavetuner.lite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {
    /**
     * Both fields are set anew at the start of each onHandleIntent.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * Reposts notification id 0 with a determinate bar out of 100 and the percent in its text.
     */
    private void showProgress(int progress) {
        notificationBuilder
                .setContentText(getString(R.string.downloading, progress))
                .setProgress(100, progress, false);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notificationBuilder.setContentIntent(pIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * NEW_TASK is required because a service has no activity task to start from.
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InputStream is = null;
        OutputStream os = null;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);

        String urlStr = intent.getStringExtra("download_url");
        String name = intent.getStringExtra("download_name");
        // Falls back to R.drawable.icon_tus when the icon extra is absent.
        int iconResource = intent.getIntExtra("download_icon", R.drawable.icon_tus);
        notificationBuilder
                .setContentTitle(name)
                .setSmallIcon(iconResource);

        Log.e("UpdateService", "======urlStr=======" + urlStr);
        File apkFile;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.connect();
            // getContentLength returns -1 when the server sends no length; then percent stays 0
            // and no progress update is posted.
            long apkLength = connection.getContentLength();
            is = connection.getInputStream();
            File path = UpdateUtils.getDownloadDir(this);
            // Example: a URL ending in /files/app.apk gives the filename app.apk.
            String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length());
            apkFile = new File(path, filename);
            os = new FileOutputStream(apkFile);
            long progressApk = 0;
            int lastPercent = 0;
            byte[] buf = new byte[10240];
            int len;
            while ((len = is.read(buf)) != -1) {
                progressApk += len;
                // Multiplying before dividing keeps precision: 512000 of 2048000 bytes gives
                // 51200000 / 2048000 = 25.
                int percent = apkLength > 0 ? (int) (100 * progressApk / apkLength) : 0;
                os.write(buf, 0, len);
                // Posting only on change caps updates at about 100 per download instead of one per
                // 10 KB chunk.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    showProgress(lastPercent);
                }
            }
            notificationBuilder
                    .setContentText(getString(R.string.download_done))
                    .setProgress(0, 0, false);
            installApk(apkFile);

            Notification notification = notificationBuilder.build();
            // Assigning rather than OR-ing replaces any flags the builder set.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            // Cancelling first swaps the ongoing progress notification for the finished one.
            notificationManager.cancel(0);
            notificationManager.notify(0, notification);

        } catch (Exception e) {
            // Malformed URLs, network errors and file errors all land here; a notification already
            // posted keeps its last progress.
            Log.e("UpdateService", "download apk file error", e);
        } finally {
            // Each stream gets its own try, so a failure closing the file still lets the network
            // stream close.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
