package lanbetra.brainwavetuner.lite.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class UpdateUtils {

    /**
     * The app's downloads folder on external storage, which the package installer can read.
     */
    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }
}
