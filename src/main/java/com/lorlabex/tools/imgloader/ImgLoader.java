/*
 * A one-shot image loader. load stores the url, the chained setters record options, and into
 * decodes on the calling thread, scales the image and picks where it goes. Only asset urls decode;
 * anything else logs a warning and leaves the view as it was.
 */
package com.lorlabex.tools.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.imgloader.transgorm.TransformTo9Patch;

import java.io.InputStream;

/**
 * Loads an image into a view: ImgLoader.load(url).asDrawable().size(w, h).into(view). Reads
 * "android_asset://" images from the app's assets. An ImageView shows the image; every other view
 * gets it as its background. asDrawable hands it on as a drawable, which transformDrawable needs.
 */
public final class ImgLoader {

    private static final String ASSET_SCHEME = "android_asset://";

    private final String mUrl;
    private boolean mAsDrawable;
    private int mWidth;
    private int mHeight;
    private TransformTo9Patch mTransform;

    private ImgLoader(String url) {
        mUrl = url;
    }

    public static ImgLoader load(String url) {
        return new ImgLoader(url);
    }

    public ImgLoader asDrawable() {
        mAsDrawable = true;
        return this;
    }

    /**
     * Scales the image to this size in pixels.
     */
    public ImgLoader size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public ImgLoader transformDrawable(TransformTo9Patch transform) {
        mTransform = transform;
        return this;
    }

    /**
     * Sets the view's image or background directly, so call it on the UI thread.
     */
    public void into(View view) {
        Context context = view.getContext();
        Bitmap bitmap = decode(context);
        if (bitmap == null) {
            KGLog.w("sdk-log-tools", "ImgLoader: cannot load " + mUrl);
            return;
        }
        // Both sides must be positive to scale; size(0, 100) keeps the decoded size.
        if (mWidth > 0 && mHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
        }
        // Only the plain ImageView path skips the drawable step. For an ImageView, a transform
        // applies only with asDrawable; for other views, it applies whenever one is set.
        if (view instanceof ImageView && !mAsDrawable) {
            ((ImageView) view).setImageBitmap(bitmap);
            return;
        }
        Drawable drawable = mTransform != null ? mTransform.transform(context.getResources(), bitmap)
                : new BitmapDrawable(context.getResources(), bitmap);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private Bitmap decode(Context context) {
        if (mUrl == null || !mUrl.startsWith(ASSET_SCHEME)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(mUrl.substring(ASSET_SCHEME.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
