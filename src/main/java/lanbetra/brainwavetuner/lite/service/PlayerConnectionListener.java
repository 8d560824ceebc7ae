/*
 * Told by ServiceConnectionImpl when PlayerClient's service binding connects or drops.
 */
package lanbetra.brainwavetuner.lite.service;

public interface PlayerConnectionListener {
    //管理和播放器交互的回调函数
    void onConnected();//播放器成功开启

    void onDisconnected();//播放服务器关闭
}
