/*
 * Robolectric tests for PlayFragment, the player screen. On a phone it is reached by clicking a
 * category tab on HomeActivity, which starts MainActivity. Under the large qualifier it sits in
 * HomeActivity's content fragment and switches in place. The helpers start home, click a tab,
 * build MainActivity from the intent that click started, then look up views inside the fragment.
 * Tests cover track rows, play and pause, next and previous, play mode, volume, the sleep timer,
 * state saved per category and the PlayerClient's lifetime. Some tests use reflection to read the
 * service's MediaPlayer and the remote control's playback state.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.MediaResources;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;
import lanbetra.brainwavetuner.lite.service.MediaButtonCenter;
import lanbetra.brainwavetuner.lite.service.PlayerClient;
import lanbetra.brainwavetuner.lite.service.PlayerService;
import lanbetra.brainwavetuner.lite.ui.HomeActivity;
import lanbetra.brainwavetuner.lite.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayFragmentTest extends AppTestBase {

    /**
     * Stays null until startHome runs, so open launches HomeActivity once and reuses it for later
     * tabs.
     */
    private ActivityController<HomeActivity> home;
    private ActivityController<MainActivity> main;
    private PlayFragment f;

    private void startHome() {
        // Uses the package's launch intent, the intent the launcher would send.
        home = Robolectric.buildActivity(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle(0);
    }

    /**
     * Clicks a tab on home, builds MainActivity from the intent that click started, and then
     * points f at that activity's fragment, replacing any earlier one.
     */
    private void open(int tab) {
        if (home == null) {
            startHome();
        }
        home.get().findViewById(tab).performClick();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle(100);
        f = (PlayFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.play_fragment);
    }

    /**
     * Each child of musicItemLayout is one track row.
     */
    private int rows() {
        return ((ViewGroup) v(R.id.musicItemLayout)).getChildCount();
    }

    /**
     * The generic return lets callers assign the view to TextView, CheckBox and so on without a
     * cast; lookups stay inside the fragment's view.
     */
    private <T extends View> T v(int id) {
        return f.getView().findViewById(id);
    }

    private View row(int i) {
        return ((ViewGroup) v(R.id.musicItemLayout)).getChildAt(i);
    }

    private CheckBox rowPlay(int i) {
        return row(i).findViewById(R.id.audio_play_checkbox);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private boolean playing() {
        return PlayerClient.getInstance(app).isPlaying();
    }

    /**
     * Clicks a view and returns the newest dialog, which the click is expected to have shown.
     */
    private Dialog click(int id) {
        v(id).performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabOnPhoneStartsPlayerForThatCategory() {
        startHome();
        home.get().findViewById(R.id.act_c).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // act_c sends currentIndex 2, and the player also saves that index to the store.
        assertEquals(2, started.getIntExtra("currentIndex", -1));
        main = Robolectric.buildActivity(MainActivity.class, started).setup();
        f = (PlayFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.play_fragment);
        // Category 2 lists 6 rows, whereas act_a's category lists 9.
        assertEquals(6, rows());
        assertEquals("Attention Increase", text(R.id.musicnametext));
        assertEquals(2, PreferenceStore.getInstance().getInt("currentIndex", 0));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabOnLargeScreenSwitchesPlayerBesideList() {
        startHome();
        f = (PlayFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        assertEquals(9, rows());
        home.get().findViewById(R.id.act_c).performClick();
        // On a large screen the tab swaps the category inside the fragment, so no activity is
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(6, rows());
        assertEquals("Attention Increase", text(R.id.musicnametext));
        assertTrue(home.get().findViewById(R.id.act_c).isSelected());
        // After recreate the fragment still shows category 2, so the chosen tab survives a
        // configuration change.
        home.recreate();
        f = (PlayFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        assertEquals(6, rows());
        assertEquals("Attention Increase", text(R.id.musicnametext));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenPlaysFirstTrackOnceServiceBinds() {
        // With no tab chosen, play starts the first track of the default list; notification 1001's
        // RemoteViews are inflated so the shown track name can be read.
        startHome();
        f = (PlayFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        v(R.id.playbutton).performClick();
        idle(100);
        assertTrue(playing());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = shadowOf(nm).getNotification(1001).contentView.apply(app, null);
        assertEquals("Headache Therapy", ((TextView) shown.findViewById(R.id.notification_track_name)).getText().toString());
    }

    @Test
    public void playerListsTracksAndTogglesList() {
        open(R.id.act_a);
        assertEquals(9, rows());
        // The first row is on screen right after setup.
        assertTrue(row(0).getGlobalVisibleRect(new Rect()));
        assertEquals("Headache Therapy", text(R.id.musicnametext));
        TextView title = row(0).findViewById(R.id.audio_title);
        assertEquals("Headache Therapy", title.getText().toString());
        // Row 5's title is grey while row 0's is not.
        assertEquals(Color.GRAY, ((TextView) row(5).findViewById(R.id.audio_title)).getCurrentTextColor());
        assertTrue(title.getCurrentTextColor() != Color.GRAY);
        View content = row(0).findViewById(R.id.audio_content);
        // The open checkbox toggles the row's content between VISIBLE and GONE.
        row(0).findViewById(R.id.audio_open_checkbox).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        row(0).findViewById(R.id.audio_open_checkbox).performClick();
        assertEquals(View.GONE, content.getVisibility());

        assertEquals(View.VISIBLE, v(R.id.musicItemLayout).getVisibility());
        // Hiding and showing the list are only checked after idle(500).
        v(R.id.openmusiclist).performClick();
        idle(500);
        assertEquals(View.GONE, v(R.id.musicItemLayout).getVisibility());
        // Tapping the track name brings the list back.
        v(R.id.musicnametext).performClick();
        idle(500);
        assertEquals(View.VISIBLE, v(R.id.musicItemLayout).getVisibility());
    }

    @Test
    public void playButtonPlaysAndUncheckFadesOutAndPauses() throws Exception {
        open(R.id.act_a);
        v(R.id.playbutton).performClick();
        idle(100);
        assertTrue(playing());
        assertTrue(rowPlay(0).isChecked());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playing posts notification 1001 and requests audio focus.
        assertNotNull(shadowOf(nm).getNotification(1001));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(am).getLastAudioFocusRequest());
        // The remote control state is captured while playing, and it is asserted only after the
        // pause so both states are checked.
        int remoteState = remoteControlState();

        v(R.id.playbutton).performClick();
        // The second click fades the track out before pausing, so the checks wait on idle(1000).
        idle(1000);
        assertFalse(playing());
        assertFalse(rowPlay(0).isChecked());
        assertEquals(RemoteControlClient.PLAYSTATE_PAUSED, remoteControlState());
        assertEquals(RemoteControlClient.PLAYSTATE_PLAYING, remoteState);
    }

    /**
     * remoteControlClient is static in MediaButtonCenter, hence get(null); mPlaybackState is then
     * read from that client.
     */
    private static int remoteControlState() throws Exception {
        Field client = MediaButtonCenter.class.getDeclaredField("remoteControlClient");
        client.setAccessible(true);
        Field state = RemoteControlClient.class.getDeclaredField("mPlaybackState");
        state.setAccessible(true);
        return state.getInt(client.get(null));
    }

    @Test
    public void flaggedRowOrRowPastRawTracksOpensUpdateDialog() {
        // In category 2, rows 2 and 4 each open the update dialog with a b_yes button instead of
        // playing. Their checkbox stays cleared and the current track name does not change.
        open(R.id.act_c);
        rowPlay(2).performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.b_yes));
        assertFalse(rowPlay(2).isChecked());
        assertEquals("Attention Increase", text(R.id.musicnametext));
        ShadowDialog.getLatestDialog().dismiss();
        rowPlay(4).performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(rowPlay(4).isChecked());
        assertFalse(playing());
    }

    @Test
    public void playTappedWhileNextTrackPreparesIsHeard() throws Exception {
        // Play is tapped right after next, before any idle, while the next track is still
        // preparing. The service's own MediaPlayer is then checked, not just the client's flag.
        open(R.id.act_a);
        v(R.id.nextframe).performClick();
        v(R.id.playbutton).performClick();
        idle(100);
        assertTrue(playing());
        Field service = PlayerClient.class.getDeclaredField("playerService");
        service.setAccessible(true);
        Field player = PlayerService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // PlayerClient.instance is the static client; playerService is read from it, and
        // mediaPlayer is read from that service.
        assertTrue(((MediaPlayer) player.get(service.get(PlayerClient.instance))).isPlaying());
    }

    @Test
    public void nextPlaysFollowingTrack() {
        open(R.id.act_a);
        // Next moves from row 0 to row 1 and starts playback even though nothing was playing.
        v(R.id.nextframe).performClick();
        idle(100);
        assertEquals("Sleep Induction", text(R.id.musicnametext));
        assertTrue(playing());
        assertTrue(rowPlay(1).isChecked());
        assertFalse(rowPlay(0).isChecked());
    }

    @Test
    public void previousAndNextWrapAroundRawTracks() {
        open(R.id.act_a);
        // Previous from row 0 wraps to row 4, and next from row 4 wraps back to row 0. Wraparound
        // therefore spans rows 0 to 4, not all 9 rows.
        v(R.id.prvframe).performClick();
        idle(100);
        assertEquals("Hypnagogic Hologram", text(R.id.musicnametext));
        assertTrue(playing());
        assertTrue(rowPlay(4).isChecked());
        v(R.id.nextframe).performClick();
        idle(100);
        assertEquals("Headache Therapy", text(R.id.musicnametext));
        assertTrue(rowPlay(0).isChecked());
        assertTrue(playing());
    }

    @Test
    public void modeDialogPickAndSwipeChangeMode() {
        open(R.id.act_a);
        // The dialog first marks Single. Picking repeat_1 sets mode 1, Repeat one, and updates
        // both the mode icon and the background image.
        Dialog d = click(R.id.modebutton);
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.textsingle).isSelected());
        d.findViewById(R.id.repeat_1).performClick();
        assertEquals("Repeat one", text(R.id.modetext));
        assertFalse(d.findViewById(R.id.textsingle).isSelected());
        assertTrue(d.findViewById(R.id.textrepeat_1).isSelected());
        // The icon is taken as modeIcons[0][mode] and the background as imageIds[mode][0], so mode
        // 1 selects modeIcons[0][1] and imageIds[1][0].
        assertEquals(MediaResources.modeIcons[0][1], shadowOf(v(R.id.modebutton_b).getBackground()).getCreatedFromResId());
        assertEquals(MediaResources.imageIds[1][0], shadowOf(((ImageView) v(R.id.prevbackground)).getDrawable()).getCreatedFromResId());
        // A leftward swipe from x 300 to x 100 moves the mode forward from 1 to 2, Repeat two.
        swipe(300, 100);
        assertEquals("Repeat two", text(R.id.modetext));
        assertEquals(MediaResources.imageIds[2][0], shadowOf(((ImageView) v(R.id.prevbackground)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Sends only a DOWN at x from and an UP at x to, both at y 10, with no MOVE events between
     * them.
     */
    private void swipe(float from, float to) {
        View bg = v(R.id.prevbackground);
        bg.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        bg.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void swipeWrapsBothWaysAndTapHidesList() {
        open(R.id.act_a);
        // From Single, a rightward swipe steps back and wraps to Random, and a leftward swipe then
        // wraps forward to Single. A 50 px move changes no mode and acts as a tap: it unchecks
        // openmusiclist and hides the list.
        swipe(100, 300);
        assertEquals("Random", text(R.id.modetext));
        swipe(300, 100);
        assertEquals("Single", text(R.id.modetext));
        swipe(100, 150);
        assertEquals("Single", text(R.id.modetext));
        assertFalse(((CheckBox) v(R.id.openmusiclist)).isChecked());
        idle(500);
        assertEquals(View.GONE, v(R.id.musicItemLayout).getVisibility());
    }

    @Test
    public void seekBarSetsMusicVolume() {
        open(R.id.act_a);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ((SeekBar) v(R.id.musicProgress)).setProgress(80);
        // Progress is scaled to the stream's range plus one, so with a max of 15, 80 gives
        // (int)(12.0 + 1) = 13. The raw 80 is saved under volumeSizes.
        assertEquals((int) (80 * max / 100f + 1), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(80, PreferenceStore.getInstance().getInt("volumeSizes", 0));
    }

    @Test
    public void sleepTimerCountsDownAndStopCancels() throws Exception {
        open(R.id.act_a);
        Dialog d = click(R.id.timebutton);
        // With no timer running the button reads Start. The picker is 24-hour, and 1 h 2 min is
        // saved as 3720000 ms under timerMillis.
        assertEquals("Start", ((TextView) d.findViewById(R.id.settimebuttun)).getText().toString());
        TimePicker picker = d.findViewById(R.id.timePicker);
        assertTrue(picker.is24HourView());
        picker.setCurrentHour(1);
        picker.setCurrentMinute(2);
        d.findViewById(R.id.settimebuttun).performClick();
        assertFalse(d.isShowing());
        assertEquals(3720000L, PreferenceStore.getInstance().getLong("timerMillis", 0));
        // The display counts down from 01:02:00, so within seconds it reads 01:01:5x; starting the
        // timer also starts playback.
        waitFor(() -> text(R.id.timetext).startsWith("01:01:5"));
        idle(100);
        assertTrue(playing());

        d = click(R.id.timebutton);
        // While the timer runs the button reads Stop. Stopping resets the text to Timer and marks
        // the timer idle, and timerMillis goes back to the full 3720000 chosen.
        assertEquals("Stop", ((TextView) d.findViewById(R.id.settimebuttun)).getText().toString());
        d.findViewById(R.id.settimebuttun).performClick();
        idle(0);
        assertEquals("Timer", text(R.id.timetext));
        assertTrue(f.timerIdle);
        assertEquals(3720000L, f.timerMillis);
    }

    @Test
    public void zeroTimerIsOneMinuteAndExpiryStopsPlayback() {
        open(R.id.act_a);
        Dialog d = click(R.id.timebutton);
        TimePicker picker = d.findViewById(R.id.timePicker);
        picker.setCurrentHour(0);
        picker.setCurrentMinute(0);
        // A zero pick is raised to one minute with a toast, and 60000 is saved.
        d.findViewById(R.id.settimebuttun).performClick();
        assertEquals("The timer is at least one minute", ShadowToast.getTextOfLatestToast());
        assertEquals(60000L, PreferenceStore.getInstance().getLong("timerMillis", 0));
        idle(100);
        assertTrue(playing());

        // Sets one second left and runs a single countdown tick directly instead of waiting a
        // minute. On expiry the timer goes idle, timerMillis returns to 60000, the play button is
        // unchecked and playback stops.
        f.timerMillis = 1000;
        f.createCountdownTask().run();
        idle(1000);
        assertTrue(f.timerIdle);
        assertEquals(60000L, f.timerMillis);
        assertFalse(((CheckBox) v(R.id.playbutton)).isChecked());
        assertEquals("Timer", text(R.id.timetext));
        assertFalse(playing());
    }

    @Test
    public void leavingPlayerSavesTrackAndModeReopeningRestores() {
        // act_b is category 1, so next saves row 1 under currentMusicIndex1, and the leftward
        // swipe saves mode 1 under playMode.
        open(R.id.act_b);
        v(R.id.nextframe).performClick();
        swipe(300, 100);
        idle(100);
        main.pause().stop().destroy();
        assertEquals(1, PreferenceStore.getInstance().getInt("currentMusicIndex1", 0));
        assertEquals(1, PreferenceStore.getInstance().getInt("playMode", 0));
        // act_a still shows its own first track, so the track index is kept per category.
        // Reopening act_b restores row 1 and Repeat one.
        open(R.id.act_a);
        assertEquals("Headache Therapy", text(R.id.musicnametext));
        open(R.id.act_b);
        assertEquals(1, f.musicIndex);
        assertEquals("Schumann Resonance", text(R.id.musicnametext));
        assertEquals("Repeat one", text(R.id.modetext));
    }

    @Test
    public void closingHomeReleasesIdlePlayerKeepsPlayingOne() {
        open(R.id.act_a);
        // With nothing playing, destroying MainActivity and then HomeActivity clears
        // PlayerClient.instance.
        main.pause().stop().destroy();
        home.pause().stop().destroy();
        assertNull(PlayerClient.instance);

        // Clearing home makes open start a fresh HomeActivity; once a track is playing, the same
        // client survives both activities being destroyed.
        home = null;
        open(R.id.act_a);
        v(R.id.playbutton).performClick();
        idle(100);
        PlayerClient client = PlayerClient.instance;
        main.pause().stop().destroy();
        home.pause().stop().destroy();
        assertSame(client, PlayerClient.instance);
        assertTrue(playing());
    }
}
