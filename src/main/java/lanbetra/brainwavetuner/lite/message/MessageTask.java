/*
 * AsyncTask that runs the version check and message download off the main thread, then, on the
 * main thread, decides from the cached message preferences whether to show a dialog. Event type 0
 * asks for an update when the installed versionCode is below eventVc; type 1 shows a message
 * inside a date window on a counted schedule. showResult ignores the result of runCheck, so a
 * message cached earlier can still appear after a failed download.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

class MessageTask extends AsyncTask
{
    final LauncherMessageLoader owner;

    MessageTask(final LauncherMessageLoader launcherMessageLoader) {
        super();
        this.owner = launcherMessageLoader;
    }

    /**
     * Any exception gives false; saveVersion runs only after fetchMessage returns, so a failed
     * fetch leaves the saved version unchanged and is retried on the next launch.
     */
    protected Boolean runCheck(final Void... params) {
        Boolean result;
        try {
            final int remoteVersion = this.owner.fetchRemoteVersion();
            if (remoteVersion > this.owner.getSavedVersion()) {
                this.owner.fetchMessage();
                this.owner.saveVersion(remoteVersion);
            }
            result = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    protected void showResult(final Boolean result) {
        final SharedPreferences sharedPreferences = this.owner.activity.getSharedPreferences("message", Context.MODE_PRIVATE);
        final String eventType = sharedPreferences.getString("eventType", "");
        if (eventType.equals("0") && this.owner.getVersionCode() < Integer.parseInt(sharedPreferences.getString("eventVc", "0"))) {
            new AlertDialog.Builder(this.owner.activity)
                    .setTitle(sharedPreferences.getString("messagetitle", ""))
                    .setMessage(sharedPreferences.getString("messagecontent", ""))
                    .setNegativeButton(sharedPreferences.getString("buttonTitle", ""), new OpenStoreListener(this, sharedPreferences)).show();
        }
        else if (eventType.equals("1")) {
            final long currentTimeMillis = System.currentTimeMillis();
            final String startTime = sharedPreferences.getString("startTime", "");
            System.out.println("startTime" + startTime);
            final String endTime = sharedPreferences.getString("endTime", "");
            System.out.println("endTime" + endTime);
            // Both bounds are exclusive; an unparseable date yields -1, so a bad start passes the
            // test and a bad end fails it.
            if (this.owner.parseDate(startTime) < currentTimeMillis && currentTimeMillis < this.owner.parseDate(endTime)) {
                final int currentCount = sharedPreferences.getInt("currentCount", 0);
                final int displayCount = Integer.parseInt(sharedPreferences.getString("displaycount", "-1"));
                final int displayInterval = Integer.parseInt(sharedPreferences.getString("displayinterval", "-1"));
                System.out.println("currentCount=" + currentCount + " displaycount=" + displayCount + "displayinterval=" + displayInterval);
                // Shows on every displayInterval-th run within the window while the quotient stays
                // within displaycount; with interval 3 and count 2 it shows at counts 0, 3 and 6,
                // since 6/3 is 2.
                if (currentCount / displayInterval <= displayCount && currentCount % displayInterval == 0) {

                    new AlertDialog.Builder(this.owner.activity)
                            .setTitle(sharedPreferences.getString("messagetitle", ""))
                            .setMessage(sharedPreferences.getString("messagecontent", ""))
                            .setNegativeButton(sharedPreferences.getString("buttonTitle", ""), new OpenStoreIfUrlListener(this, sharedPreferences)).show();
                }
                // The counter grows on every launch inside the window, shown or not, and lives in
                // the message file, so the clear in fetchMessage resets it.
                sharedPreferences.edit().putInt("currentCount", currentCount + 1).apply();
            }
        }
    }

    /**
     * Bridges the raw AsyncTask signature to runCheck; the Boolean returned here is what
     * onPostExecute receives.
     */
    @Override
    protected Object doInBackground(final Object[] params) {
        return this.runCheck((Void[])params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        this.showResult((Boolean)result);
    }
}
