/*
 * Carries the asynchronous bind result back into its PlayerClient, publishing the service before
 * notifying the listener.
 */
package lanbetra.brainwavetuner.lite.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sum.xlog.core.h;

class ServiceConnectionImpl implements ServiceConnection {

    final PlayerClient owner;

    ServiceConnectionImpl(PlayerClient client) {
        this.owner = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        h.a(PlayerClient.TAG, "=== 成功绑定播放服务 ===");
        this.owner.playerService = ((PlayerBinder) service).getService();
        // The parked callback is passed on, but unlike in setCallback the client's field is left
        // set.
        if (this.owner.callback != null) {
            this.owner.playerService.setCallback(this.owner.callback);
        }
        // The listener runs after playerService is set, so onConnected can issue commands at once.
        if (this.owner.listener != null) {
            this.owner.listener.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (this.owner.listener != null) {
            this.owner.listener.onDisconnected();
        }
    }
}
