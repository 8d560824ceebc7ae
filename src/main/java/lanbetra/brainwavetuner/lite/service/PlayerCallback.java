package lanbetra.brainwavetuner.lite.service;

/**
 * Implemented by the UI. onPlay/onPlaybackPaused fire on attach and on each change. onPercentChanged gets 0
 * to 100.
 */
public interface PlayerCallback {

    void onError();

    void onPlaybackPaused();

    void onPercentChanged(int percent);// 更新进度百分比

    void onProgress(int currentProgress, int maxProgress);//更新进度

    void onNotification(int progress, int notifyId);// 更新通知

    void onPlay();

    void onPrepared();
}
