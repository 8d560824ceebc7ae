package lanbetra.brainwavetuner.lite.content;

import java.io.Serializable;

/**
 * Holds one language entry of the downloaded tuner list. toString prints unset fields as the text
 * null.
 */
public class TunerItem implements Serializable {

    private String lang;
    private String title;
    private String imgUrl;
    private String appUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;

    public String getTitle() {
        return title;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String toString() {
        return "item{lang='" + lang + '\'' + ", title='" + title + '\'' + ", imgUrl='" + imgUrl + '\'' + ", appUrl='" + appUrl + '\'' + ", description='" + description + '\'' + '}';
    }
}
