package com.lorlabex.privacy.data;

/**
 * One policy of the privacy config: the text shown and the page a click opens.
 */
public class PrivacyBean {

    private final String value;
    private final String link;

    /**
     * From KGConfig, a field the entry lacks is "" rather than null.
     */
    public PrivacyBean(String value, String link) {
        this.value = value;
        this.link = link;
    }

    public String getValue() {
        return value;
    }

    public String getLink() {
        return link;
    }
}
