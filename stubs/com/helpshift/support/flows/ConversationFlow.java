package com.helpshift.support.flows;

import java.util.Map;

/**
 * Stand-in for Helpshift's conversation flow: a labelled entry that opens a conversation with its
 * own configuration.
 */
public final class ConversationFlow implements Flow {

    private final String label;
    private final Map<String, Object> config;

    public ConversationFlow(String label, Map<String, Object> config) {
        this.label = label;
        this.config = config;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public Map<String, Object> getConfig() {
        return config;
    }
}
