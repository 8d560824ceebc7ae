/*
 * With the list served and saved first, the banner and the get-free button both view the cached
 * item's appUrl and try-later finishes the screen; with no cached item, get-free views AppConfig's
 * store address. It reuses HomeActivityTest's list, so both tests expect the same address.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.content.Intent;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.AppConfig;
import lanbetra.brainwavetuner.lite.content.TunerItemStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FreatureActivityTest extends AppTestBase {

    private void assertOpened(String url) {
        // getNextStartedActivity consumes the intent, so two calls check two separate starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void bannerAndGetFreeOfferTheCachedItemTryLaterCloses() throws Exception {
        serve("Tunner/Android/tuner.json", HomeActivityTest.TUNER_JSON);
        // Saved before the screen is built, so the item is cached when the buttons are clicked.
        TunerItemStore.getInstance().saveItems();
        FreatureActivity featured = Robolectric.buildActivity(FreatureActivity.class).setup().get();
        featured.findViewById(R.id.brainwave_banner).performClick();
        assertOpened("http://127.0.0.1:9/tus.apk");
        featured.findViewById(R.id.get_free).performClick();
        assertOpened("http://127.0.0.1:9/tus.apk");
        featured.findViewById(R.id.try_later).performClick();
        assertTrue(featured.isFinishing());
    }

    @Test
    public void withoutCachedItemTheStoreAddressOpens() {
        FreatureActivity featured = Robolectric.buildActivity(FreatureActivity.class).setup().get();
        featured.findViewById(R.id.get_free).performClick();
        // With no cached item get-free falls back to the store address.
        assertOpened(AppConfig.getStoreUrl());
    }
}
