/*
 * Button handler for the update dialog: opens eventURL from the message preferences, aimed at the
 * store package when it is installed and otherwise left to the system's choice of handler. Unlike
 * OpenStoreIfUrlListener it has no empty check, so a missing eventURL gives an intent with an
 * empty URI.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

class OpenStoreListener implements DialogInterface.OnClickListener
{
    final MessageTask task;
    final SharedPreferences prefs;

    OpenStoreListener(final MessageTask task, final SharedPreferences prefs) {
        this.task = task;
        this.prefs = prefs;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.prefs.getString("eventURL", "")));
        try {
            // This call only confirms the store package exists.
            this.task.owner.activity.createPackageContext("com.android.vending", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            // Skipped when the lookup throws, leaving the intent without a fixed package.
            intent.setPackage("com.android.vending");
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        this.task.owner.activity.startActivity(intent);
    }
}
