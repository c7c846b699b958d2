/*
 * Only holds the extras and contact-us flows passed to the builder, unchecked.
 */
package com.helpshift.support;

import com.helpshift.support.flows.Flow;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Helpshift's screen configuration: the extras and contact-us flows it was built with.
 */
public final class ApiConfig {

    public final Map<String, Object> extras;
    public final List<Flow> customContactUsFlows;

    private ApiConfig(Builder builder) {
        extras = builder.extras;
        customContactUsFlows = builder.flows;
    }

    public static final class Builder {
        private Map<String, Object> extras;
        private List<Flow> flows;

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setCustomContactUsFlows(List<Flow> flows) {
            this.flows = flows;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
