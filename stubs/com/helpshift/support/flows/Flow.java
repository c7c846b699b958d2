package com.helpshift.support.flows;

/**
 * Stand-in for Helpshift's flow: an entry of a contact-us menu.
 */
public interface Flow {
    String getLabel();
}
