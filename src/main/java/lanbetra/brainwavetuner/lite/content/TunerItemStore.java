package lanbetra.brainwavetuner.lite.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.request.afp;

import lanbetra.brainwavetuner.lite.MyApp;
import lanbetra.brainwavetuner.lite.message.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches the downloaded tuner list JSON in shared preferences and looks entries up by language.
 */
public class TunerItemStore {

    private static TunerItemStore instance;

    public static TunerItemStore getInstance() {

        if (instance == null) {
            synchronized (TunerItemStore.class) {
                if (instance == null) {
                    instance = new TunerItemStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first entry whose lang equals the given code. Returns null when nothing is
     * cached, when nothing matches or when parsing throws. The expected shape is an array of
     * groups, each with a name and an item array of {lang, info{title, description, imgUrl,
     * appUrl}}.
     */
    public TunerItem findItemByLang(String lang) {
        TunerItem item = null;
        SharedPreferences preferences = MyApp.getInstance().getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        String json = preferences.getString(AppConfig.configKey, null);
        if (json != null) {
            try {
                JSONArray groups = new JSONArray(json);
                int i = 0;
                while (true) {
                    if (i >= groups.length()) {
                        break;
                    }
                    JSONObject group = (JSONObject) groups.get(i);
                    // The value is discarded, but a group without name still throws and ends the
                    // whole lookup with null.
                    group.getString("name");
                    JSONArray entries = group.getJSONArray("item");
                    int j = 0;
                    while (true) {
                        if (j >= entries.length()) {
                            break;
                        }
                        String itemLang = ((JSONObject) entries.get(j)).getString("lang");
                        // All four info fields are read before lang is compared, so a missing
                        // field in any earlier entry aborts the search.
                        JSONObject info = ((JSONObject) entries.get(j)).getJSONObject("info");
                        String title = info.getString("title");
                        String description = info.getString("description");
                        String imgUrl = info.getString("imgUrl");
                        String appUrl = info.getString("appUrl");
                        if (itemLang.equals(lang)) {
                            TunerItem cacheItem = new TunerItem();
                            cacheItem.setLang(itemLang);
                            cacheItem.setTitle(title);
                            cacheItem.setAppUrl(appUrl);
                            cacheItem.setImgUrl(imgUrl);
                            cacheItem.setDescription(description);
                            item = cacheItem;
                            break;
                        } else {
                            j++;
                        }
                    }
                    // Stops scanning the remaining groups once the inner loop found a match.
                    if (item != null) {
                        break;
                    }
                    i++;
                }
            } catch (JSONException e) {
                Log.e(afp.a, "==========" + e.getMessage());
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Overwrites the cached list with the downloaded text. A null read keeps the previous copy.
     */
    public void saveItems() {
        String text = HttpUtil.readText(HttpUtil.openStream(AppConfig.getListUrl()));
        if (text != null) {
            // commit writes synchronously and returns whether it succeeded; the result is only
            // logged.
            boolean commit = MyApp.getInstance().getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE).edit().putString(AppConfig.configKey, text).commit();
            Log.e(afp.a, "========save======" + commit);
        }
    }
}
