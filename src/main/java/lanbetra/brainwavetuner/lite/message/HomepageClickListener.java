package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the homepage from a view (the info dialog) or a dialog button (the About dialog). Failure
 * to start the view activity, such as having no browser, is caught and only printed.
 */
public final class HomepageClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final Context context;

    public HomepageClickListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        onClick((View) null);
    }

    public void onClick(View view) {
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-home.example")));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
