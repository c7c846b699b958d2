package com.lorlabex.privacy.data;

/**
 * One policy of the privacy config: its key, the text shown and the page a click opens.
 */
public class PrivacyBean {

    private final String key;
    private final String value;
    private final String link;

    public PrivacyBean(String key, String value, String link) {
        this.key = key;
        this.value = value;
        this.link = link;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getLink() {
        return link;
    }
}
