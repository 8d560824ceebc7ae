/*
 * Each fetchAndFind writes the list at the path the list server is asked for, runs saveItems on
 * the test thread, and looks up the English item. The cases cover lookups across groups, entries
 * that spoil the whole lookup, and a failed fetch that keeps the last good cache. The default
 * locale is restored after each test because languageCodes changes it.
 */
package lanbetra.brainwavetuner.lite.content;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.message.AppUtils;

import org.junit.After;
import org.junit.Test;

import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.*;

public class TunerItemStoreTest extends AppTestBase {

    private static final String EN = "{\"lang\":\"en\",\"info\":{\"title\":\"Tus\",\"description\":\"d\",\"imgUrl\":\"i\",\"appUrl\":\"a\"}}";
    /**
     * The %s slot takes either an appUrl field or nothing, giving a Japanese entry with or without
     * appUrl.
     */
    private static final String JA = "{\"lang\":\"ja\",\"info\":{\"title\":\"J\",\"description\":\"d\",\"imgUrl\":\"i\"%s}}";
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private TunerItem fetchAndFind(String json) throws Exception {
        serve("Tunner/Android/tuner.json", json);
        TunerItemStore.getInstance().saveItems();
        return TunerItemStore.getInstance().findItemByLang("en");
    }

    @Test
    public void listFetchedCachedAndFoundInLaterGroup() throws Exception {
        // The ja item sits in group a and the en item in group b; the lookup still returns the en
        // item from the later group.
        TunerItem item = fetchAndFind("[{\"name\":\"a\",\"item\":[" + String.format(JA, ",\"appUrl\":\"x\"")
                + "]},{\"name\":\"b\",\"item\":[" + EN + "]}]");
        assertEquals("Tus", item.getTitle());
        assertEquals("d", item.getDescription());
        assertEquals("a", item.getAppUrl());
    }

    @Test
    public void brokenEntriesNoCacheAndFailedFetch() throws Exception {
        // Before any fetch there is no cache, so nothing is found.
        assertNull(TunerItemStore.getInstance().findItemByLang("en"));
        // A group without a name yields no English item.
        assertNull(fetchAndFind("[{\"item\":[" + EN + "]}]"));
        // A ja entry lacking appUrl ahead of a complete en entry in the same group makes the
        // lookup return null.
        assertNull(fetchAndFind("[{\"name\":\"a\",\"item\":[" + String.format(JA, "") + "," + EN + "]}]"));
        assertNotNull(fetchAndFind("[{\"name\":\"a\",\"item\":[" + EN + "]}]"));
        // With the file gone the fetch fails, and the item cached by the previous saveItems is
        // still found.
        Files.delete(served.resolve("Tunner/Android/tuner.json"));
        TunerItemStore.getInstance().saveItems();
        assertNotNull(TunerItemStore.getInstance().findItemByLang("en"));
    }

    @Test
    public void languageCodes() {
        // ja, ko and en reduce to the language alone, zh keeps its region, and an unlisted
        // language such as fr falls back to en.
        String[][] cases = {{"ja_JP", "ja"}, {"zh_TW", "zh_TW"}, {"zh_CN", "zh_CN"}, {"ko_KR", "ko"}, {"en_US", "en"}, {"fr_FR", "en"}};
        for (String[] c : cases) {
            String[] parts = c[0].split("_");
            Locale.setDefault(new Locale(parts[0], parts[1]));
            assertEquals(c[1], AppUtils.getLanguageCode());
        }
    }
}
