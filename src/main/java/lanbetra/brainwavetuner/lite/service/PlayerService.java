/*
 * Plays one raw audio resource in a loop through a single MediaPlayer and keeps audio focus, the
 * media-button remote control and notification 1001 in step with it. A caller sets auto-play, then
 * playRawResource resets the player and prepares it asynchronously. onPrepared marks it prepared
 * and starts playback if auto-play or a pending play request is set. The playing and prepared
 * flags, guarded by the service's monitor, make up the play state, and isPlaying needs both. play
 * and startFadeOut drive VolumeHandler, which ramps the shared volume field up or down in steps
 * and calls pause at the bottom of a fade-out.
 */
package lanbetra.brainwavetuner.lite.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.sum.xlog.core.h;

import lanbetra.brainwavetuner.lite.message.PlayerNotification;

import java.io.IOException;

public class PlayerService extends Service implements OnAudioFocusChangeListener, OnCompletionListener, OnErrorListener, OnPreparedListener {

    /**
     * Static, so the count carries across calls and service instances; it is cleared only when the
     * retry limit is reached.
     */
    private static int retryCount = 0;
    private final IBinder binder = new PlayerBinder(this);
    private MediaPlayer mediaPlayer;
    private boolean playing = false;
    private boolean prepared = false;
    private boolean trackEnded = false;
    private boolean autoPlay = false;
    private PlayerCallback callback;
    /**
     * Starting at 0.2 means the first play fades in from 0.2 to 1.0 through VolumeHandler.
     */
    float volume = 0.2F;
    /**
     * Created during field initialisation, so the handler runs on the thread that constructed the
     * service.
     */
    private Handler handler = new VolumeHandler(this);

    void setVolume(float volume) {
        // Volume changes are dropped while not playing, including while a track is still
        // preparing.
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.setVolume(volume, volume); //设置当前MediaPlayer实例的音量
        }
    }

    private void abandonFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(this);//释放AudioFocus
        // pause() clears playing before calling this, so on that path the remote control shows
        // paused.
        MediaButtonCenter.updatePlayState(isPlaying());//更新RemoteControlClient的播放状态
        h.a("PlayerSerivce", "=== abandonAudioFocus 释放Audio焦点===");
    }

    /**
     * 申请播放焦点
     */
    private void requestFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // play() calls this after it sets playing, so a fresh start reports playing here.
        // The result is only logged, and playback goes on whether or not focus was granted.
        int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);//申请Audio焦点，开始
        MediaButtonCenter.updatePlayState(isPlaying());//更新RemoteControlClient的播放状态
        h.a("PlayerSerivce", "=== requestAudioFocus 申请Audio焦点 state: %s===", result);
    }

    private void updateNotification() {
        PlayerNotification.showPlayNotification(getApplicationContext(), 1001);
    }

    private void cancelNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
    }


    public void playRawResource(int resource) {
        synchronized (this) {
            if (mediaPlayer == null) {
                // The player is built once and reused; later loads reset it instead of creating
                // another.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);//设置音频播放完成回调接口
                mediaPlayer.setOnErrorListener(this);//设置音频播放错误事件监听器。
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频播放的类型
                mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);//播放时保持CPU唤醒
            }
            // 音频播放资源解析
            AssetFileDescriptor afd = null;
            try {
                this.prepared = false;
                this.playing = false;
                // reset returns a player that already had a source to the idle state, which
                // setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setLooping(true);
                h.a("PlayerSerivce", "=== 开始解析曲目文件 %s===", resource);
                afd = this.getResources().openRawResourceFd(resource);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.setOnPreparedListener(this);
                // prepareAsync returns at once; onPrepared, registered just above, carries the
                // start forward.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                h.a("PlayerSerivce", "=== 播放曲目文件失败 ===", e);
                if (callback != null) {
                    callback.onError();
                }
            } catch (IllegalStateException e) {
                h.a("PlayerSerivce", "=== 播放曲目文件失败 ===", e);
                // The player is discarded and rebuilt by the recursive call, up to ten retries in
                // all; the monitor is reentrant, so recursing inside the synchronized block does
                // not block.
                mediaPlayer = null;
                if (retryCount < 10) {
                    retryCount++;
                    playRawResource(resource);
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                    retryCount = 0;
                }
            } finally {
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public void setCallback(PlayerCallback callback) {
        // A new callback is brought up to date at once: it hears onPlay or onPlaybackPaused and
        // gets a progress update before any later change.
        if (callback != null) {
            this.callback = callback;
            if (this.isPlaying()) {
                this.callback.onPlay();
            } else {
                this.callback.onPlaybackPaused();
            }
            this.updateProgress();
        } else {
            this.callback = null;
        }
    }

    public void setAutoPlay(boolean autoStart) {
        this.autoPlay = autoStart;
    }

    public boolean updateProgress() {
        // Returns false only when there is no callback or no player; a failure while reading the
        // player is logged and still returns true.
        boolean success = true;
        synchronized (this) {
            if (callback != null && mediaPlayer != null) {
                try {
                    long currentPosition = mediaPlayer.getCurrentPosition();
                    long duration = mediaPlayer.getDuration();
                    if (currentPosition > duration || this.trackEnded) {
                        h.a("PlayerSerivce", "=== 当前曲目时长:%s, 当前进度:%s===", duration, currentPosition);
                        currentPosition = duration;
                    }
                    callback.onProgress((int) currentPosition, (int) duration);
                    // Integer division gives the percent, e.g. 30000 ms of 120000 ms gives 25; a
                    // zero duration reports 0 rather than dividing by zero.
                    callback.onPercentChanged((int) (duration != 0 ? currentPosition * 100 / duration : 0));
                } catch (Exception ex) {
                    h.a("PlayerSerivce", "=== 刷新进度失败 ===", ex);
                }
            } else {
                success = false;
            }
        }
        return success;
    }

    public boolean isPlaying() {
        synchronized (this) {
            // A play request made before preparation finishes sets playing without prepared, so it
            // is not reported as playing.
            if (prepared && playing) {
                return true;
            }
        }
        return false;
    }

    public void startFadeOut() {
        // Dropping pending fade-in ticks first keeps the two ramps from fighting over the volume.
        handler.removeMessages(1);
        handler.sendEmptyMessage(0);
    }

    public void pause() {
        synchronized (this) {
            try {
                if (playing) {
                    mediaPlayer.pause();
                    playing = false;
                }
                // The focus, notification and callback steps run even when nothing was playing, so
                // the UI and remote control still get a paused state.
                abandonFocus();
                updateNotification();
                if (callback != null) {
                    callback.onPlaybackPaused();
                }
            } catch (Exception ex) {
                h.a("PlayerSerivce", "Could not pause the player", ex);
            }
        }
    }

    public void play() {
        synchronized (this) {
            try {
                // The player is started only once it is prepared; playing is still set below,
                // which records the request for onPrepared when preparation is unfinished.
                if (!playing && mediaPlayer != null && prepared) {
                    mediaPlayer.start();
                    this.trackEnded = false;
                    // A running fade-out is cancelled and a fade-in begins from the current
                    // volume.
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(1);
                }
                playing = true;
                requestFocus();
                if (callback != null) {
                    callback.onPlay();
                }
                updateNotification();
            } catch (Exception ex) {
                h.a("PlayerSerivce", "Could not start the player", ex);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    h.a("PlayerSerivce", "AudioFocus: received AUDIOFOCUS_GAIN");
                    if (mediaPlayer != null && prepared && playing) {
                        // With playing already set, play() skips starting the player and only
                        // re-requests focus and refreshes the UI.
                        play();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    h.a("PlayerSerivce", "AudioFocus: received AUDIOFOCUS_LOSS");
                    if (mediaPlayer != null && prepared && playing) {
                        pause();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    h.a("PlayerSerivce", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    if (mediaPlayer != null && prepared && playing) {
                        // A transient loss fades out over several ticks and then pauses, instead
                        // of the immediate pause used for a permanent loss.
                        startFadeOut();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            h.a("PlayerSerivce", "=== onAudioFocusChange 异常===", ex);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, a service killed by the system is not recreated until something
        // starts or binds it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping on, MediaPlayer does not raise completion, so this normally only logs.
        synchronized (this) {
            h.a("PlayerSerivce", "=== 播放曲目完成 ===");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        h.c("PlayerSerivce", "onCreate");
        // Media buttons stay routed to MediaButtonCenter for as long as the service exists;
        // onDestroy unregisters them.
        MediaButtonCenter.registerMediaButton((AudioManager) getSystemService(Context.AUDIO_SERVICE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        h.c("PlayerSerivce", "onDestroy");
        abandonFocus();
        cancelNotification();
        MediaButtonCenter.unregisterMediaButton((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        h.c("PlayerSerivce", "onError");
        abandonFocus();
        player.release();
        playing = false;
        prepared = false;
        if (callback != null) {
            callback.onError();
        }
        cancelNotification();
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        h.c("PlayerSerivce", "onPrepared");
        Log.d("PlayerSerivce", String.format("=== 当前播放状态 %s===", autoPlay));
        // autoPlay is read here, at preparation time, not when playRawResource is called. A play
        // request made while preparing has set playing already; it is cleared so play() starts.
        prepared = true;
        if (autoPlay || playing) {
            playing = false;
            this.play();
        }
        if (callback != null) {
            // The callback hears onPrepared after any auto-start, so onPlay reaches it first.
            callback.onPrepared();
        }
    }
}
