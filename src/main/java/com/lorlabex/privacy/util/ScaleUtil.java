package com.lorlabex.privacy.util;

import android.util.DisplayMetrics;

import com.lorlabex.tools.KGTools;

/**
 * Design units to screen pixels: the pop-ups are drawn for a 1334 x 750 landscape screen and
 * scaled to fit the current one.
 */
public final class ScaleUtil {

    private static final float DESIGN_LONG_SIDE = 1334f;
    private static final float DESIGN_SHORT_SIDE = 750f;

    private static final ScaleUtil INSTANCE = new ScaleUtil();

    private ScaleUtil() {
    }

    public static ScaleUtil INSTANCE() {
        return INSTANCE;
    }

    public float currentScale() {
        DisplayMetrics dm = KGTools.getActivity().getResources().getDisplayMetrics();
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The smaller ratio keeps the design inside both sides in either orientation. E.g. 1920 x
        // 1080: 1920/1334 ≈ 1.439 and 1080/750 = 1.44, so the scale is 1.439 and realSize(100) =
        // 144.
        return Math.min(longSide / DESIGN_LONG_SIDE, shortSide / DESIGN_SHORT_SIDE);
    }

    public int realSize(float size) {
        return Math.round(realSizeF(size));
    }

    public float realSizeF(float size) {
        return size * currentScale();
    }
}
