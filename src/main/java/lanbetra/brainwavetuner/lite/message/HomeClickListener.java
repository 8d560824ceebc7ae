package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Failure to start the view activity, such as having no browser, is caught and only printed.
 */
final class HomeClickListener implements View.OnClickListener {
    final Context context;

    HomeClickListener(Context context) {
        this.context = context;
    }

    public void onClick(View view) {
        try {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.app-home.example")));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
