/*
 * key broadcasts ACTION_MEDIA_BUTTON with a key event and idles 500 ms so the receiver and player
 * settle before the next check. homeWithTrack opens HomeActivity and loads a raw track into the
 * PlayerClient singleton; the effect is read from isPlaying and from the notification with id
 * 1001. The second half checks what happens once the home screen is gone: pause keeps the client,
 * stop clears PlayerClient.instance.
 */
package lanbetra.brainwavetuner.lite.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaButtonCenterTest extends AppTestBase {

    private void key(int action, int code) {
        // KeyEvent(action, code) builds the event the receiver reads from EXTRA_KEY_EVENT.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        idle(500);
    }

    private boolean playing() {
        return PlayerClient.getInstance(app).isPlaying();
    }

    private ActivityController<HomeActivity> homeWithTrack() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs work the home screen posted during setup before the track is loaded.
        idle(100);
        PlayerClient.getInstance(app).loadTrack(R.raw.m1_headache_therapy, false, "t");
        idle(100);
        return home;
    }

    @Test
    public void mediaKeysControlPlayerAndNotification() {
        ActivityController<HomeActivity> home = homeWithTrack();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        key(ACTION_DOWN, KEYCODE_MEDIA_PLAY);
        assertTrue(playing());
        assertNotNull(nm.getNotification(1001));
        // PLAY_PAUSE toggles: it pauses while playing and plays while paused.
        key(ACTION_DOWN, KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(playing());
        key(ACTION_DOWN, KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(playing());
        key(ACTION_DOWN, KEYCODE_MEDIA_PAUSE);
        assertFalse(playing());
        key(ACTION_DOWN, KEYCODE_MEDIA_PLAY);
        // Stop takes effect from the playing state.
        key(ACTION_DOWN, KEYCODE_MEDIA_STOP);
        assertFalse(playing());
        assertNull(nm.getNotification(1001));

        key(ACTION_DOWN, KEYCODE_MEDIA_PLAY);
        home.destroy();
        // destroy clears HomeActivity.active, so the keys below act with no home screen.
        assertFalse(HomeActivity.active);
        key(ACTION_DOWN, KEYCODE_MEDIA_PAUSE);
        assertNotNull(PlayerClient.instance);
        key(ACTION_DOWN, KEYCODE_MEDIA_STOP);
        assertNull(PlayerClient.instance);
    }

    @Test
    public void upEventsAndKeysBeforeClientAreIgnored() {
        // A key sent before any client exists creates none.
        key(ACTION_DOWN, KEYCODE_MEDIA_PLAY);
        assertNull(PlayerClient.instance);
        homeWithTrack();
        // Up events are ignored: UP PLAY leaves the player stopped, and UP PLAY_PAUSE after DOWN
        // PLAY leaves it playing.
        key(ACTION_UP, KEYCODE_MEDIA_PLAY);
        assertFalse(playing());
        key(ACTION_DOWN, KEYCODE_MEDIA_PLAY);
        key(ACTION_UP, KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(playing());
    }
}
