/*
 * Holds one caption's styling: edge type, text, background and window colors, style id, and
 * mutable text, ellipsis text and background flag. The no-argument constructor fixes edge type 0,
 * black text and background, a transparent window and style id 1, while the builder constructor
 * takes the remaining values from a CaptionStyleBuilder.
 */
package com.applovin.impl;

import android.graphics.Color;
import android.text.SpannedString;

public class CaptionStyle {
    public final int edgeType;
    public final int textColor;
    public final int windowColor;
    /**
     * Not final, so text, ellipsisText and hasBackground can change after construction; the
     * no-argument constructor leaves them null and false.
     */
    public SpannedString text;
    public boolean hasBackground;
    public final int backgroundColor;
    public final int styleId;
    public SpannedString ellipsisText;

    public CaptionStyle() {
        edgeType = 0;
        textColor = Color.BLACK;
        backgroundColor = Color.BLACK;
        windowColor = Color.TRANSPARENT;
        styleId = 1;
    }

    // Text and background colors are always black, whatever the builder holds.
    public CaptionStyle(final CaptionStyleBuilder captionStyleBuilder) {
        styleId = captionStyleBuilder.styleId;
        hasBackground = captionStyleBuilder.hasBackground;
        text = captionStyleBuilder.text;
        ellipsisText = captionStyleBuilder.ellipsisText;
        edgeType = captionStyleBuilder.edgeType;
        textColor = Color.BLACK;
        backgroundColor = Color.BLACK;
        windowColor = captionStyleBuilder.windowColor;
    }
}
