/*
 * Holds the public fields describing one activity entry, with no logic.
 */
package com.lorlabex.cms;

public class KGCmsActivityInfo {

    public String type;
    public String path;
    public boolean hasRedDot;
    public boolean isShowEntrance;

}
