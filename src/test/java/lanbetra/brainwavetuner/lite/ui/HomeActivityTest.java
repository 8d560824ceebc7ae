package lanbetra.brainwavetuner.lite.ui;

import android.content.Intent;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.TunerItemStore;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    static final String TUNER_JSON = "[{\"name\":\"g\",\"item\":[{\"lang\":\"en\",\"info\":{\"title\":\"Tus\","
            + "\"description\":\"Full player\",\"imgUrl\":\"i\",\"appUrl\":\"http://127.0.0.1:9/tus.apk\"}}]}]";

    @Test
    public void launchShowsStoredTabBindsPlayerAndChecksInBackground() throws Exception {
        serve("Tunner/Android/tuner.json", TUNER_JSON);
        serve("app/full/launcher_vc.txt", "3");
        serve("app/full/launchermessage.xml", "<message><event eventType=\"2\"/></message>");
        PreferenceStore.getInstance().putInt2("currentIndex", 1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        assertTrue(home.findViewById(R.id.act_b).isSelected());
        assertFalse(home.findViewById(R.id.act_a).isSelected());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        waitFor(() -> TunerItemStore.getInstance().findItemByLang("en") != null);
        waitFor(() -> app.getSharedPreferences("message", 0).getString("eventType", "").equals("2"));
        assertEquals(3, app.getSharedPreferences("launcher", 0).getInt("vc", 0));

        // Without the release certificate the signing check shows its dialog.
        controller.windowFocusChanged(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
