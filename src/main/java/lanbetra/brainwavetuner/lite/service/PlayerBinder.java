/*
 * Hands the PlayerService instance to same-process clients; ServiceConnectionImpl casts the bound
 * IBinder to this type.
 */
package lanbetra.brainwavetuner.lite.service;

import android.os.Binder;

public class PlayerBinder extends Binder {

    final PlayerService service;

    public PlayerBinder(PlayerService service) {
        this.service = service;
    }

    public PlayerService getService() {
        return this.service;
    }
}
