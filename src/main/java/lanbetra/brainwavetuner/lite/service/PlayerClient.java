/*
 * Keeps one process-wide handle on PlayerService and forwards UI and media-button commands to it.
 * bind() starts an asynchronous bind, and ServiceConnectionImpl later fills playerService, hands
 * over any parked callback and notifies the listener. Until then each command logs and does
 * nothing, apart from the fallbacks fired on the parked callback. release() unbinds and, when
 * nothing is playing, stops the service and drops the singleton, so the next getInstance builds a
 * fresh client.
 */
package lanbetra.brainwavetuner.lite.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.sum.xlog.core.h;

public class PlayerClient {

    public static final String TAG = PlayerClient.class.getSimpleName();
    public static PlayerClient instance;
    /**
     * Written by ServiceConnectionImpl on connect and null until then, which each command checks
     * first.
     */
    PlayerService playerService;
    PlayerConnectionListener listener;
    public PlayerCallback callback;
    boolean bound = false;
    private String title;
    private Context context;
    private ServiceConnection connection;

    private PlayerClient(Context context) {
        this.context = context;
        this.connection = new ServiceConnectionImpl(this);
    }

    /**
     * Keeps the Context given to the first call; later calls ignore their argument until release
     * clears the singleton.
     */
    public static PlayerClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayerClient.class) {
                if (instance == null) {
                    instance = new PlayerClient(context);
                }
            }
        }
        return instance;
    }

    public void bind() {
        h.a(TAG, "=== 绑定播放服务 ===");
        // The result of bindService is kept in bound so that release unbinds only a connection
        // that was actually made.
        Intent intent = new Intent(this.context, PlayerService.class);
        // BIND_AUTO_CREATE 自动创建
        bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
    }

    public void loadTrack(int resource, boolean autoPlay, String title) {
        try {
            // The service is told the auto-play choice before loading, so onPrepared decides
            // whether to start; the title is kept only when a load was issued.
            if (this.playerService != null) {
                this.playerService.setAutoPlay(autoPlay);
                this.playerService.playRawResource(resource);
                this.title = title;
            } else {
                h.b(TAG, "=== 播放服务为空 ===");
                this.callback.onNotification(0, 1001);
            }
        } catch (Exception ex) {
            h.a(TAG, "加载音频失败", ex);
        }
    }

    public void setCallback(PlayerCallback callback) {
        h.a(TAG, "=== 绑定播放回调事件 ===");
        // The callback is held here only until the service connects. Once the service has it this
        // field is null, so the fallback onPlaybackPaused/onPlay calls below fire only if it was set before
        // connecting.
        if (this.playerService != null) {
            this.playerService.setCallback(callback);
            this.callback = null;
        } else {
            h.a(TAG, "=== 播放服务为空, 延迟绑定 ===");
            this.callback = callback;
        }
    }

    public void setListener(PlayerConnectionListener listener) {
        this.listener = listener;
    }

    public void togglePlayPause(boolean isAnimate) {
        try {
            if (this.playerService != null) {
                if (this.playerService.isPlaying()) {
                    // isAnimate picks the stepped fade-out, which pauses at its end, over an
                    // immediate pause.
                    if (isAnimate) {
                        this.playerService.startFadeOut();
                    } else {
                        this.playerService.pause();
                    }
                } else if (this.callback != null) {
                    this.callback.onPlaybackPaused();
                }
            } else {
                h.b(TAG, "=== 播放服务为空 ===");
            }
        } catch (Exception ex) {
            h.a(TAG, "暂停音频失败", ex);
        }
    }

    public void release() {
        h.a(TAG, "=== 解绑播放服务 ===");
        try {
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
            // While audio is still playing, the service keeps running and this singleton stays,
            // only unbound; a later bind() reattaches to it.
            if (this.playerService != null && !this.playerService.isPlaying()) {
                h.a(TAG, "=== 关闭播放器服务 ===");
                context.stopService(new Intent(context, PlayerService.class));
                context = null;
                instance = null;
            }
        } catch (Exception ex) {
            h.a(TAG, "=== 解绑播放服务出错 ===", ex);
        }
    }

    public boolean isPlaying() {
        if (this.playerService != null) {
            return this.playerService.isPlaying();
        }
        return false;
    }

    public void startPlayback() {
        try {
            if (this.playerService != null) {
                // isPlaying is false while the track is still preparing too, so play() is called
                // then and its request is honoured once preparation ends.
                if (!this.playerService.isPlaying()) {
                    this.playerService.play();
                } else if (this.callback != null) {
                    this.callback.onPlay();
                }
            } else {
                h.b(TAG, "=== 播放服务为空 ===");
            }
        } catch (Exception ex) {
            h.a(TAG, "播放音频失败", ex);
        }
    }

    public String getTitle() {
        return title;
    }
}
