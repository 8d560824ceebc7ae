package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

/**
 * doInBackground runs the version check off the UI thread. onPostExecute then shows any stored
 * message on the UI thread.
 */
class MessageTask extends AsyncTask
{
    final LauncherMessageLoader owner;

    MessageTask(final LauncherMessageLoader launcherMessageLoader) {
        super();
        this.owner = launcherMessageLoader;
    }

    /**
     * The version is saved only after fetchMessage succeeds, so a failed download is retried next
     * launch. Any exception yields false, and "not newer" still yields true.
     */
    protected Boolean runCheck(final Void... array) {
        Boolean b;
        try {
            final int remoteVersion = this.owner.fetchRemoteVersion();
            if (remoteVersion > this.owner.getSavedVersion()) {
                this.owner.fetchMessage();
                this.owner.saveVersion(remoteVersion);
            }
            b = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            b = false;
        }
        return b;
    }

    /**
     * The result flag is ignored. Dialogs are driven by whatever "message" holds, including values
     * saved on earlier runs.
     */
    protected void showResult(final Boolean b) {
        final SharedPreferences sharedPreferences = this.owner.activity.getSharedPreferences("message", Context.MODE_PRIVATE);
        final String string = sharedPreferences.getString("eventType", "");
        // eventType "0" shows the dialog only while the installed versionCode is below eventVc.
        if (string.equals("0") && this.owner.getVersionCode() < Integer.parseInt(sharedPreferences.getString("eventVc", "0"))) {
            new AlertDialog.Builder(this.owner.activity)
                    .setTitle(sharedPreferences.getString("messagetitle", ""))
                    .setMessage(sharedPreferences.getString("messagecontent", ""))
                    .setNegativeButton(sharedPreferences.getString("buttonTitle", ""), new OpenStoreListener(this, sharedPreferences)).show();
        }
        else if (string.equals("1")) {
            final long currentTimeMillis = System.currentTimeMillis();
            final String string2 = sharedPreferences.getString("startTime", "");
            System.out.println("startTime" + string2);
            final String string3 = sharedPreferences.getString("endTime", "");
            System.out.println("endTime" + string3);
            // The window is strict on both ends. An unparseable date gives -1, so a bad start date
            // always passes and a bad end date never does.
            if (this.owner.parseDate(string2) < currentTimeMillis && currentTimeMillis < this.owner.parseDate(string3)) {
                final int int1 = sharedPreferences.getInt("currentCount", 0);
                final int int2 = Integer.parseInt(sharedPreferences.getString("displaycount", "-1"));
                final int int3 = Integer.parseInt(sharedPreferences.getString("displayinterval", "-1"));
                System.out.println("currentCount=" + int1 + " displaycount=" + int2 + "displayinterval=" + int3);
                // Example: with displayinterval 3 and displaycount 2, counts 0, 3 and 6 show the
                // dialog (6 / 3 = 2 <= 2), but count 9 does not.
                if (int1 / int3 <= int2 && int1 % int3 == 0) {

                    new AlertDialog.Builder(this.owner.activity)
                            .setTitle(sharedPreferences.getString("messagetitle", ""))
                            .setMessage(sharedPreferences.getString("messagecontent", ""))
                            .setNegativeButton(sharedPreferences.getString("buttonTitle", ""), new OpenStoreIfUrlListener(this, sharedPreferences)).show();
                }
                // The counter advances on every run inside the date window, whether or not the
                // dialog was shown.
                sharedPreferences.edit().putInt("currentCount", int1 + 1).apply();
            }
        }
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        return this.runCheck((Void[])array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.showResult((Boolean)o);
    }
}
