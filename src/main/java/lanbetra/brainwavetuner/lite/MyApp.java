package lanbetra.brainwavetuner.lite;

import android.app.Application;

import com.sum.xlog.core.h;
import com.sum.xlog.core.j;

/**
 * Application singleton; onCreate stores the running instance so that later getInstance calls
 * return the application the system started.
 */
public class MyApp extends Application {

    private static MyApp instance;

    public static MyApp getInstance() {
        if (instance == null) {
            synchronized (MyApp.class) {
                if (instance == null) {
                    instance = new MyApp();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any object getInstance built before onCreate ran.
        instance = this;
        h.a(new j(this).a(true).a());
    }
}
