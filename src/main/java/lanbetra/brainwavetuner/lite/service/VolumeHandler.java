/*
 * Ramps PlayerService.volume in 0.1 steps every 100 ms: message 0 fades down and ends in pause(),
 * and message 1 fades up to 1.0. Each tick reschedules itself until its bound is reached.
 */
package lanbetra.brainwavetuner.lite.service;

import android.os.Handler;
import android.os.Message;

class VolumeHandler extends Handler {

    final PlayerService service;

    VolumeHandler(PlayerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 0:
                // 每隔100ms减小10%的音量，当音量减到0.2时不在递减，改为暂停
                this.service.volume = (this.service.volume - 0.1F);
                // From 1.0, about eight ticks reach the 0.2 floor; that tick then clamps and
                // pauses instead of rescheduling.
                if (this.service.volume > 0.2F) {
                    sendEmptyMessageDelayed(0, 100L);
                } else {
                    this.service.volume = 0.2F;
                    this.service.pause();
                }
                this.service.setVolume(this.service.volume);
                break;
            case 1:
                // 每隔100ms递增10%音量, 当音量递增到1时恢复播放声音.
                this.service.volume = (this.service.volume + 0.1F);
                if (this.service.volume < 1.0F) {
                    sendEmptyMessageDelayed(1, 100L);
                } else {
                    this.service.volume = 1.0F;
                }
                this.service.setVolume(this.service.volume);
                break;
        }
    }
}
