package com.lorlabex.tools.imgloader.transgorm;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns an image into a nine-patch that stretches only between the divisions that getDivX and
 * getDivY give for the image's width and height, after scaling the image by the given scale.
 */
public abstract class TransformTo9Patch {

    private static final int NO_COLOR = 0x00000001;

    private final float mScale;

    public TransformTo9Patch(float scale) {
        mScale = scale;
    }

    public abstract int[] getDivX(int width);

    public abstract int[] getDivY(int height);

    public Drawable transform(Resources res, Bitmap source) {
        Bitmap bitmap = source;
        // Zero, a negative scale or 1 keeps the image as it is. Scaled sides are at least 1 pixel.
        if (mScale > 0 && mScale != 1f) {
            bitmap = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * mScale)),
                    Math.max(1, Math.round(source.getHeight() * mScale)), true);
        }
        // Divisions are asked for the scaled size: scale 2 on a 30-pixel-wide image gives
        // getDivX(60).
        int[] xDivs = getDivX(bitmap.getWidth());
        int[] yDivs = getDivY(bitmap.getHeight());
        return new NinePatchDrawable(res, bitmap, chunk(xDivs, yDivs), new Rect(), null);
    }

    /**
     * The serialized nine-patch chunk: a header, the x and y divisions and one color per region.
     */
    private static byte[] chunk(int[] xDivs, int[] yDivs) {
        // There is one region per cell of the grid the divisions make. 2 x-divs and 2 y-divs give
        // 3 x 3 = 9 colors and 32 + 4 * (2 + 2 + 9) = 84 bytes.
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        // These 7 ints and the 4 bytes above make the 32-byte header.
        buffer.putInt(0).putInt(0);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
