/*
 * Decodes a photo from a content or file URI in two passes. A bounds-only decode reads the photo's
 * size, calculateInSampleSize turns that size and MAX_SIZE into a power-of-two reduction, and a
 * second decode on a freshly opened stream produces the smaller bitmap. The result then goes
 * through rotateImageIfRequired, which reads the EXIF orientation from the URI's path and, for 90,
 * 180 or 270 degrees, swaps in a rotated copy and recycles the decoded one. No state is kept
 * between calls.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads photos from the camera or the gallery at a size fit for upload.
 */
public class BitmapHelper {

    /**
     * Neither side of a loaded photo is sampled below this many pixels when the original is larger.
     */
    private static final int MAX_SIZE = 1024;

    /**
     * Private so the class is used only through its static method.
     */
    private BitmapHelper() {
    }

    /**
     * Decodes the image at {@code imageUri} (a file URI), sampled down by a power of two so that
     * it is not much larger than MAX_SIZE on its longer side, then turned upright as its EXIF
     * orientation says.
     *
     * @throws IOException when the image cannot be read or decoded
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri imageUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth
        // and outHeight, which the sample size is computed from.
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(imageUri);
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }

        options.inSampleSize = calculateInSampleSize(options, MAX_SIZE, MAX_SIZE);
        options.inJustDecodeBounds = false;
        // The first decode has consumed the stream, so it is opened again for the full decode.
        input = context.getContentResolver().openInputStream(imageUri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
        // decodeStream returns null instead of throwing when the data is not a decodable image, so
        // that case becomes an IOException here.
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + imageUri);
        }

        return rotateImageIfRequired(bitmap, imageUri);
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size while halving again would keep both sides at or above the
        // request. For a 4000x3000 photo and 1024, a size of 2 gives 2000x1500, but 4 would give
        // 1000 on the long side, so 2 is returned. A photo with either side under 2048 keeps a
        // sample size of 1.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap rotateImageIfRequired(Bitmap bitmap, Uri imageUri) throws IOException {
        // The URI's path is opened as a file, so this step needs a file URI; a path that cannot be
        // read surfaces as an IOException.
        ExifInterface exif = new ExifInterface(imageUri.getPath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bitmap, 270);
            // Normal, missing and mirrored orientations all return the decoded bitmap unchanged.
            default:
                return bitmap;
        }
    }

    private static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled once the rotated copy exists, so only the returned bitmap may be
        // used afterwards; for 90 and 270 degrees its width and height are swapped.
        bitmap.recycle();
        return rotated;
    }
}
