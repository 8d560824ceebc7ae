/*
 * Button handler for the dated message dialog: opens eventURL from the message preferences with a
 * view intent, aimed at the store app when that package is installed. With an empty or missing
 * eventURL the click does nothing.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

class OpenStoreIfUrlListener implements DialogInterface.OnClickListener
{
    final MessageTask task;
    final SharedPreferences prefs;

    OpenStoreIfUrlListener(final MessageTask task, final SharedPreferences prefs) {
        this.task = task;
        this.prefs = prefs;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        final String url = this.prefs.getString("eventURL", "");
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // The call only checks that the store package is installed.
                this.task.owner.activity.createPackageContext("com.android.vending", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                // Reached only when the lookup succeeded; otherwise the intent keeps no package
                // and any app able to view the URL may handle it.
                intent.setPackage("com.android.vending");
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
            // Started even after a failed lookup, just without a fixed target app.
            this.task.owner.activity.startActivity(intent);
        }
    }
}
