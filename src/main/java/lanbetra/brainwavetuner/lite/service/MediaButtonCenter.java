/*
 * Routes hardware media-button presses to the shared PlayerClient and publishes playback state to
 * the system remote control. PlayerService calls registerMediaButton when it is created and
 * unregisterMediaButton when it is destroyed. Between those calls the static remoteControlClient
 * exists, and updatePlayState pushes playing or paused onto it. Button presses arrive as
 * ACTION_MEDIA_BUTTON broadcasts to this receiver, which acts only on key-down events and only
 * while a PlayerClient instance already exists.
 */
package lanbetra.brainwavetuner.lite.service;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.view.KeyEvent;

import com.sum.xlog.core.h;

import lanbetra.brainwavetuner.lite.MyApp;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.PlayerNotification;
import lanbetra.brainwavetuner.lite.ui.HomeActivity;

public class MediaButtonCenter extends BroadcastReceiver {

    /**
     * Created by registerMediaButton and nulled by unregisterMediaButton; updatePlayState does
     * nothing while it is null.
     */
    private static RemoteControlClient remoteControlClient;

    @TargetApi(14)
    public static void registerMediaButton(AudioManager am) {
        ComponentName componentName = new ComponentName(MyApp.getInstance().getPackageName(),
                MediaButtonCenter.class.getName());
        h.a("MediaButtonCenter", "=== className %s, packageName %s", componentName.getClassName(), componentName.getPackageName());
        // 在AudioManager中注册多媒体按键事件接收器
        am.registerMediaButtonEventReceiver(componentName);
        // The remote control's pending intent targets this receiver explicitly, so its transport
        // buttons arrive through onReceive just like headset buttons.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(componentName);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteControlClient = new RemoteControlClient(pendingIntent);
        am.registerRemoteControlClient(remoteControlClient);
        remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                RemoteControlClient.FLAG_KEY_MEDIA_STOP);
    }

    @TargetApi(14)
    public static void updatePlayState(boolean playing) {
        if (remoteControlClient != null) {
            h.a("MediaButtonCenter", "=== PlayState : %s===", playing);
            remoteControlClient.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING :
                    RemoteControlClient.PLAYSTATE_PAUSED);
            if (PlayerClient.instance != null) {
                // Passing true starts from empty metadata, so each update replaces everything with
                // just the app name as title.
                RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
                metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, MyApp.getInstance().getString(R.string.app_name));
                metadataEditor.apply();
            }
        }
    }

    @TargetApi(14)
    public static void unregisterMediaButton(AudioManager am) {
        // A new ComponentName with the same package and class matches the one registered, so no
        // reference needs to be kept.
        am.unregisterMediaButtonEventReceiver(new ComponentName(MyApp.getInstance().getPackageName(),
                MediaButtonCenter.class.getName()));
        if (remoteControlClient != null) {
            am.unregisterRemoteControlClient(remoteControlClient);
            remoteControlClient = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // Checking the static field rather than calling getInstance keeps a button press from
        // creating a client that has never bound to the service.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction) || PlayerClient.instance == null) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        h.b("MediaButtonCenter", "Action ---->%s KeyEvent-----> %s", intentAction, event.toString());

        int keycode = event.getKeyCode();
        int action = event.getAction();
        long eventtime = event.getEventTime();

        // A press arrives as a down event and an up event; acting only on down keeps one press
        // from toggling twice.
        if (action != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (keycode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // When playing, this pauses at once without the fade; otherwise startPlayback
                // runs, which also covers a track that is still preparing.
                if (PlayerClient.getInstance(MyApp.getInstance()).isPlaying()) {
                    PlayerClient.getInstance(MyApp.getInstance()).togglePlayPause(false);
                } else {
                    PlayerClient.getInstance(MyApp.getInstance()).startPlayback();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // With HomeActivity.active set, stop only pauses and clears notification 1001 and
                // keeps the client; otherwise the client unbinds and may stop the service.
                if (HomeActivity.active) {
                    PlayerClient.getInstance(MyApp.getInstance()).togglePlayPause(false);
                    PlayerNotification.cancelNotification(1001);
                } else {
                    PlayerClient.getInstance(MyApp.getInstance()).release();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayerClient.getInstance(MyApp.getInstance()).togglePlayPause(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                PlayerClient.getInstance(MyApp.getInstance()).startPlayback();
                break;
        }

    }
}
