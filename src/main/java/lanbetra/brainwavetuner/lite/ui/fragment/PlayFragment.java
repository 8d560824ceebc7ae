/*
 * Drives the player screen: a track list per category, a play toggle, previous and next, a play
 * mode, a volume bar and a countdown timer, all acting through the PlayerClient singleton.
 * onCreate resolves the category, reads saved settings, registers as the player's callback and
 * connection listener, and loads the current track paused. onCreateView finds the views and wires
 * small listener classes that reach back into the package-private fields. Player callbacks sync
 * the checkboxes with listenersEnabled cleared, so the sync issues no commands. categoryIndex and
 * musicIndex select entries in the MediaResources tables, and each category's last track is kept
 * under "currentMusicIndex" plus the category number.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lanbetra.brainwavetuner.lite.MyApp;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.MediaResources;
import lanbetra.brainwavetuner.lite.message.DialogHelper;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;
import lanbetra.brainwavetuner.lite.service.PlayerCallback;
import lanbetra.brainwavetuner.lite.service.PlayerClient;
import lanbetra.brainwavetuner.lite.service.PlayerConnectionListener;
import lanbetra.brainwavetuner.lite.ui.SetActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PlayFragment extends Fragment implements PlayerCallback, PlayerConnectionListener {

    /**
     * Row of the MediaResources tables in use; it is the same value that is stored as
     * "currentIndex".
     */
    int categoryIndex;
    /**
     * Position of the loaded track in the current category; it also indexes playCheckBoxes.
     */
    int musicIndex;
    /**
     * Index into modeNames, modeIcons[0] and imageIds; it is saved as "playMode" in onDestroy.
     */
    int playMode = 0;
    // set to false while check states are changed programmatically
    boolean listenersEnabled = true;

    /**
     * One entry per musicContents item of the current category; buildPlaylistViews recreates these
     * arrays.
     */
    private RelativeLayout[] itemLayouts;
    CheckBox[] playCheckBoxes;
    private CheckBox[] openCheckBoxes;
    TextView[] contentViews;
    CheckBox openListCheckBox;
    CheckBox playButton;
    private TextView musicNameText;
    LinearLayout musicItemLayout;
    TextView timeText;
    TextView modeText;
    ImageView prevBackground;
    View upWindow;
    View downWindow;
    View modeButtonBackground;
    private SeekBar volumeSeekBar;

    /**
     * Created once in onCreate. CountdownTask posts to it from the Timer thread.
     */
    Handler timerHandler;
    /**
     * Replaced on each timer start, because a cancelled java.util.Timer cannot take new tasks.
     */
    Timer countdownTimer;

    /**
     * Built once in initAnimations. Each "Out" slide moves a panel by its own height over six
     * seconds, and each "In" slide brings one back over one second.
     */
    private TranslateAnimation slideDownOut;
    TranslateAnimation slideUpOut;
    TranslateAnimation slideDownIn;
    private TranslateAnimation slideUpIn;

    /**
     * Last timer dialog shown. CountdownHandler dismisses it when the countdown ends.
     */
    Dialog timerDialog;
    /**
     * Holds the dialog's time text weakly, so ticks find null after that view goes away instead of
     * keeping it reachable.
     */
    WeakReference timeTextRef;

    /**
     * True while no countdown runs. While it is false, timerMillis counts down in milliseconds.
     */
    boolean timerIdle = true;
    long timerMillis;

    View.OnClickListener clickListener = new PlayButtonClickListener(this);

    View.OnTouchListener touchListener = new SwipeTouchListener(this);

    /**
     * Steps one track forward or back and starts it. For example, with 5 tracks, going back from 0
     * gives -1, then 5 + -1 = 4; going forward from 4 gives 5, then 5 % 5 = 0.
     */
    void skip(boolean next) {
        int nextIndex = musicIndex + (next ? 1 : -1);
        // wrap around to the end of the list
        if (nextIndex < 0) {
            nextIndex = MediaResources.musicRawIds[categoryIndex].length + nextIndex;
        }
        // The modulo handles stepping past the last track. After the fix-up above, the value is
        // not negative.
        nextIndex = nextIndex % MediaResources.musicRawIds[categoryIndex].length;

        playTrack(true, nextIndex);
    }

    /**
     * With the same index, it starts or pauses the loaded track. A different index that has a raw
     * resource switches the row and title and loads that track, starting it only if play is true.
     * Any other index unchecks the controls and shows the update dialog. Exceptions are logged and
     * dropped.
     */
    void playTrack(boolean play, int index) {
        try {
            if (index == musicIndex) {
                if (play) {
                    PlayerClient.getInstance(MyApp.getInstance()).startPlayback();
                } else {
                    PlayerClient.getInstance(MyApp.getInstance()).togglePlayPause(true);
                }
            } else {
                // Rows are built from musicContents, but tracks come from musicRawIds. An index
                // with no raw resource goes to the update dialog.
                if (index < MediaResources.musicRawIds[categoryIndex].length) {
                    // Clearing listenersEnabled keeps the old row's uncheck from coming back into
                    // playTrack through its listener.
                    listenersEnabled = false;
                    playCheckBoxes[musicIndex].setChecked(false);
                    listenersEnabled = true;
                    // Set before loadTrack, so that onPlay and onPlaybackPaused sync the new row.
                    musicIndex = index;
                    musicNameText.setText(MediaResources.musicTitles[categoryIndex][index]);
                    int resId = MediaResources.musicRawIds[categoryIndex][musicIndex];
                    String clipName = getString(MediaResources.musicTitles[categoryIndex][musicIndex]);
                    PlayerClient.getInstance(MyApp.getInstance()).loadTrack(resId, play, clipName);
                } else {
                    // Skips the unchecking when the views or rows are not built yet, or musicIndex
                    // is outside the rows.
                    if (playButton != null && playCheckBoxes != null && playCheckBoxes.length > musicIndex) {
                        playButton.setChecked(false);
                        playCheckBoxes[musicIndex].setChecked(false);
                    }
                    DialogHelper.showUpdateDialog(getActivity());
                }
            }
        } catch (Exception e) {
            com.sum.xlog.core.h.a("PlayFragment", "播放暂停失败", e);
        }

    }

    private void refreshList() {
        buildPlaylistViews();
    }

    /**
     * Restores the saved volume percentage, 50 if none is stored. setProgress runs after the
     * listener is attached, so VolumeSeekListener applies the level whenever it differs from the
     * bar's current value.
     */
    private void initVolume() {
        volumeSeekBar.setThumbOffset(0);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        int volumeSizes = PreferenceStore.getInstance().getInt("volumeSizes", 50);
        volumeSeekBar.setProgress(volumeSizes);
    }

    /**
     * Throws away the old rows and inflates one row per musicContents entry of the current
     * category, each with a title, a description, an expand box and a play box. Flagged tracks get
     * a gray title, and ItemPlayToggleListener blocks their play box. musicItemLayout and
     * musicNameText must already be found.
     */
    private void buildPlaylistViews() {
        itemLayouts = null;
        playCheckBoxes = null;
        openCheckBoxes = null;
        contentViews = null;
        musicItemLayout.removeAllViews();
        itemLayouts = new RelativeLayout[MediaResources.musicContents[categoryIndex].length];
        playCheckBoxes = new CheckBox[MediaResources.musicContents[categoryIndex].length];
        openCheckBoxes = new CheckBox[MediaResources.musicContents[categoryIndex].length];
        contentViews = new TextView[MediaResources.musicContents[categoryIndex].length];
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < itemLayouts.length; i++) {
            View rootView = layoutInflater.inflate(R.layout.audioitem, null);
            itemLayouts[i] = (RelativeLayout) (rootView.findViewById(R.id.audio_item));
            playCheckBoxes[i] = (CheckBox) (rootView.findViewById(R.id.audio_play_checkbox));
            openCheckBoxes[i] = (CheckBox) (rootView.findViewById(R.id.audio_open_checkbox));
            contentViews[i] = (TextView) (rootView.findViewById(R.id.audio_content));
            contentViews[i].setText(MediaResources.musicContents[categoryIndex][i]);

            final TextView title = (TextView) rootView.findViewById(R.id.audio_title);
            title.setText(MediaResources.musicTitles[categoryIndex][i]);
            // A flagged track keeps its row but is shown grayed.
            if (MediaResources.trackFlags[categoryIndex][i]) {
                title.setTextColor(Color.GRAY);
            }
            musicItemLayout.addView(rootView);
            openCheckBoxes[i].setOnCheckedChangeListener(new ItemVisibilityListener(this, i));
            playCheckBoxes[i].setOnCheckedChangeListener(new ItemPlayToggleListener(this, i));
        }
        // Requires musicIndex to be within the current category's titles.
        musicNameText.setText(MediaResources.musicTitles[categoryIndex][musicIndex]);
    }

    /**
     * Slides the list up by its own height over 400 ms. HideAnimationListener receives the end of
     * the animation.
     */
    final void hideMusicList() {
        if (musicItemLayout != null) {
            TranslateAnimation slideOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            slideOut.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
            slideOut.setDuration(400);
            slideOut.setAnimationListener(new HideAnimationListener(this));
            musicItemLayout.startAnimation(slideOut);
        }
    }

    /**
     * Makes the list visible before sliding it down from one height above over 400 ms. The touch
     * listener is set again on every opening.
     */
    final void showMusicList() {
        if (musicItemLayout != null) {
            musicItemLayout.setOnTouchListener(new EmptyTouchListener(this));
            musicItemLayout.setVisibility(View.VISIBLE);
            TranslateAnimation slideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
            slideIn.setDuration(400);
            musicItemLayout.startAnimation(slideIn);
        }
    }

    /**
     * playMode must be a valid index into all three tables; ModeChangeListener does the same three
     * updates.
     */
    final void updateModeUi() {
        modeText.setText(MediaResources.modeNames[playMode]);
        modeButtonBackground.setBackgroundResource(MediaResources.modeIcons[0][playMode]);
        prevBackground.setImageResource(MediaResources.imageIds[playMode][0]);
    }

    final void showModeDialog() {
        DialogHelper.showModeDialog(getActivity(), new ModeChangeListener(this), playMode);
    }

    /**
     * Passes timerIdle to the dialog, then keeps a weak handle on the dialog's time text for
     * CountdownHandler.
     */
    final void showTimerDialog() {
        timerDialog = DialogHelper.showTimerDialog(getActivity(), new TimerSetListener(this), timerIdle);
        timeTextRef = new WeakReference<>((TextView) timerDialog.findViewById(R.id.timetext));
    }

    /**
     * Returns a new task on each call, since a TimerTask can be scheduled only once.
     */
    final TimerTask createCountdownTask() {
        return new CountdownTask(this);
    }

    /**
     * Made once, on the calling thread's looper. onCreate calls this, so messages are handled on
     * the main thread.
     */
    private void ensureTimerHandler() {
        if (timerHandler == null) {
            timerHandler = new CountdownHandler(this);
        }
    }

    /**
     * Reads the track of the current category, so categoryIndex must be set first. The other reads
     * copy stored settings into SetActivity's static fields, with defaults of 0 and false;
     * "lock_enabled" goes into effectsEnabled.
     */
    private void loadSettings() {
        musicIndex = PreferenceStore.getInstance().getInt("currentMusicIndex" + categoryIndex, 0);
        playMode = PreferenceStore.getInstance().getInt("playMode", 0);
        SetActivity.animationTime = PreferenceStore.getInstance().getInt("animation_time", 0);
        SetActivity.lockTime = PreferenceStore.getInstance().getInt("lock_time", 0);
        SetActivity.animationEnabled = PreferenceStore.getInstance().getBoolean("animation_enabled", false);
        SetActivity.effectsEnabled = PreferenceStore.getInstance().getBoolean("lock_enabled", false);
    }

    /**
     * The null checks make repeat calls reuse existing animations. The two six-second slides carry
     * listeners that set their panel to GONE at the end.
     */
    private void initAnimations() {
        if (slideUpOut == null) {
            slideUpOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            slideUpOut.setDuration(6000);
            slideUpOut.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
            slideUpOut.setAnimationListener(new UpPanelAnimationListener(this));
        }
        if (slideDownOut == null) {
            slideDownOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            slideDownOut.setDuration(6000);
            slideDownOut.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
            slideDownOut.setAnimationListener(new DownPanelAnimationListener(this));
        }
        if (slideDownIn == null) {
            slideDownIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slideDownIn.setDuration(1000);
            slideDownIn.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        }
        if (slideUpIn == null) {
            slideUpIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slideUpIn.setDuration(1000);
            slideUpIn.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        }
    }


    @Override
    public void onError() {
    }

    @Override
    public void onPercentChanged(int percent) {

    }

    @Override
    public void onProgress(int progress, int total) {

    }

    /**
     * listenersEnabled is cleared so syncing the checks does not call back into playTrack. The
     * guards cover callbacks that arrive before onCreateView, since the callback is registered in
     * onCreate.
     */
    @Override
    public void onPlaybackPaused() {
        if (playButton != null) {
            if (playCheckBoxes != null && playCheckBoxes.length > musicIndex) {
                listenersEnabled = false;
                playButton.setChecked(false);
                playCheckBoxes[musicIndex].setChecked(false);
                listenersEnabled = true;
            }
        }
    }


    /**
     * Does nothing for the current category. Otherwise saves the current category's track,
     * restores that category's saved track, stores the category as "currentIndex", rebuilds the
     * list and loads the track without starting it.
     */
    public void setCategory(int category) {
        try {
            if (categoryIndex != category) {
                // Saved before categoryIndex changes, so the old category keeps its track. For
                // example, leaving category 0 on track 3 writes "currentMusicIndex0" as 3.
                PreferenceStore.getInstance().putInt("currentMusicIndex" + categoryIndex, musicIndex);
                categoryIndex = category;
                musicIndex = PreferenceStore.getInstance().getInt("currentMusicIndex" + category, 0);
                PreferenceStore.getInstance().putInt("currentIndex", category);
                refreshList();
                // With listenersEnabled true this passes through PlayCheckChangeListener, which
                // calls playTrack(false) if the player reports playing.
                playButton.setChecked(false);
                // Uses the musicIndex just restored; passing false loads it without starting it.
                int resId = MediaResources.musicRawIds[category][musicIndex];
                String clipName = getString(MediaResources.musicTitles[category][musicIndex]);
                PlayerClient.getInstance(MyApp.getInstance()).loadTrack(resId, false, clipName);
            }
        } catch (Exception e) {
            com.sum.xlog.core.h.a("PlayFragment", "=== 重置播放内容失败 ===", e);
        }
    }

    /**
     * Only progress 0 with id 1001 shows the preparing toast; every other notification is ignored.
     */
    @Override
    public void onNotification(int progress, int notifyId) {
        if (progress == 0 && notifyId == 1001) {
            Toast.makeText(getActivity(), R.string.play_service_prepare, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors onPlaybackPaused: it checks both the main button and the current row while the
     * listeners are off.
     */
    @Override
    public void onPlay() {
        if (playButton != null) {
            if (playCheckBoxes != null && playCheckBoxes.length > musicIndex) {
                listenersEnabled = false;
                playButton.setChecked(true);
                playCheckBoxes[musicIndex].setChecked(true);
                listenersEnabled = true;
            }
        }
    }

    @Override
    public void onPrepared() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Category source order: saved state, then fragment arguments, then the stored preference,
        // else 0. A saved state without the category falls through to the next source.
        if (savedInstanceState == null || !savedInstanceState.containsKey("currentIndex")) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            categoryIndex = savedInstanceState.getInt("currentIndex", 0);
        } else {
            categoryIndex = PreferenceStore.getInstance().getInt("currentIndex", 0);
        }

        // Order matters: loadSettings reads musicIndex for the category resolved above, and
        // loadCurrentTrack below needs that index.
        ensureTimerHandler();
        loadSettings();
        initAnimations();

        // Registered before the load below; the track is loaded with play false, so nothing starts
        // yet. If the service is not bound yet, onConnected loads it once it is.
        PlayerClient.getInstance(MyApp.getInstance()).setCallback(this);
        PlayerClient.getInstance(MyApp.getInstance()).setListener(this);
        loadCurrentTrack();
    }

    /**
     * Loads the current category's current track without starting it. It runs from onCreate and on
     * every connection.
     */
    private void loadCurrentTrack() {
        int resId = MediaResources.musicRawIds[categoryIndex][musicIndex];
        String clipName = getString(MediaResources.musicTitles[categoryIndex][musicIndex]);
        PlayerClient.getInstance(MyApp.getInstance()).loadTrack(resId, false, clipName);
    }

    /**
     * Runs on each connection, so a reconnect also reloads the current track paused.
     */
    @Override
    public void onConnected() {
        loadCurrentTrack();
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Finds every view the helper listeners use, wires them, then builds the list, mode UI and
     * volume. refreshList needs musicItemLayout and musicNameText found first. Checking
     * openListCheckBox last runs MusicListToggleListener.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.play_fragment, null);
        // Only back may be absent from the layout; the other lookups are used without null checks.
        View back = root.findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(clickListener);
        }
        root.findViewById(R.id.timebutton).setOnClickListener(clickListener);
        root.findViewById(R.id.backgroundView).setOnClickListener(clickListener);
        root.findViewById(R.id.prvframe).setOnClickListener(clickListener);
        root.findViewById(R.id.nextframe).setOnClickListener(clickListener);
        root.findViewById(R.id.modebutton).setOnClickListener(clickListener);
        upWindow = root.findViewById(R.id.upWindows);
        downWindow = root.findViewById(R.id.downWindows);
        musicNameText = (TextView) root.findViewById(R.id.musicnametext);
        musicItemLayout = (LinearLayout) root.findViewById(R.id.musicItemLayout);
        timeText = (TextView) root.findViewById(R.id.timetext);
        modeButtonBackground = root.findViewById(R.id.modebutton_b);
        modeText = (TextView) root.findViewById(R.id.modetext);
        prevBackground = (ImageView) root.findViewById(R.id.prevbackground);
        openListCheckBox = (CheckBox) root.findViewById(R.id.openmusiclist);
        volumeSeekBar = (SeekBar) root.findViewById(R.id.musicProgress);
        playButton = (CheckBox) root.findViewById(R.id.playbutton);

        // Attached before the setChecked and setProgress calls below, so those calls reach their
        // listeners.
        playButton.setOnCheckedChangeListener(new PlayCheckChangeListener(this));
        openListCheckBox.setOnCheckedChangeListener(new MusicListToggleListener(this));
        musicNameText.setOnClickListener(clickListener);
        prevBackground.setOnTouchListener(touchListener);

        // Runs after every lookup above, because it fills musicItemLayout and sets musicNameText.
        refreshList();
        updateModeUi();
        initVolume();
        openListCheckBox.setChecked(true);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this fragment as the player's callback and listener, then saves this category's
        // track and the mode.
        PlayerClient.getInstance(MyApp.getInstance()).setCallback(null);
        PlayerClient.getInstance(MyApp.getInstance()).setListener(null);
        PreferenceStore.getInstance().putInt("currentMusicIndex" + categoryIndex, musicIndex);
        PreferenceStore.getInstance().putInt("playMode", playMode);
    }
}
