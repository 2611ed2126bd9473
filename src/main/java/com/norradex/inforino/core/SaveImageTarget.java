/*
 * Serves as a Picasso Target that saves each downloaded bitmap through Core under its URL, or
 * saves null when loading fails, and then notifies the listener if it still exists. Picasso holds
 * targets weakly, so the caller must keep a reference to the target until a callback arrives.
 */
package com.norradex.inforino.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class SaveImageTarget implements Target
{

    public interface SaveImageListener {
        public void imageSaveSuccess(SaveImageTarget target, String url);
        public void imageSaveFailed(SaveImageTarget target, String url);
    }

    /**
     * The weak reference lets the listener be collected while a load is in flight. In that case
     * the image is still saved, but no callback is made.
     */
    private final WeakReference<SaveImageListener> mListener;
    private final String mUrl;
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Core.getInstance().saveImage(mUrl, bitmap);
        if (mListener.get() != null)
            mListener.get().imageSaveSuccess(this, mUrl);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Saving null under the URL records the failure through the same path as a success.
        Core.getInstance().saveImage(mUrl, null);
        if (mListener.get() != null)
            mListener.get().imageSaveFailed(this, mUrl);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    public SaveImageTarget(@NonNull String url, SaveImageListener listener) {
        super();
        mUrl = url;
        mListener = new WeakReference<>(listener);
    }
}
