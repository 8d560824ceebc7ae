/*
 * Runs TunerItemStore.saveItems off the main thread; HomeActivity starts it on a new Thread in
 * onCreate and does not wait for it.
 */
package lanbetra.brainwavetuner.lite.ui;

import lanbetra.brainwavetuner.lite.content.TunerItemStore;

class InitRunnable implements Runnable {
    final HomeActivity activity;

    InitRunnable(HomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        TunerItemStore.getInstance().saveItems();
    }
}
