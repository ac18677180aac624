/*
 * Glide-based image loading into ImageViews, plus bitmap rotation that corrects photos according
 * to their EXIF orientation tag. Both loaders share one disk cache strategy, and
 * rotateBitmapByExif delegates the actual turn to rotateBitmap.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.io.IOException;

public abstract class ImageHelper {

    /**
     * Shared by both loaders, so a change here affects every image loaded through this class.
     */
    public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;

    /**
     * Rotate a bitmap according to the orientation stored in the photo's EXIF data
     * @param photoPath
     * @param originalBitmap
     * @return the rotated bitmap, or null if the EXIF data could not be read
     */
    public static Bitmap rotateBitmapByExif(String photoPath, Bitmap originalBitmap) {
        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three pure rotations are handled. Undefined, normal and flipped
            // orientations fall through and return the bitmap unchanged.
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateBitmap(originalBitmap, 90);

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateBitmap(originalBitmap, 180);

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateBitmap(originalBitmap, 270);

            }
            //Nothing needs to be done to the image
            return originalBitmap;
        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable file yields null, not the original bitmap, so callers must
            // handle null.
            return null;
        }
    }

    public static final void loadImage(Context context, ImageView imageView, String url){
        Glide.with(context)
                .load(new GlideUrl(url, new LazyHeaders.Builder().build()))
                .diskCacheStrategy(diskCacheStrategy)
                .crossFade()
                .into(imageView);
    }

    public static final void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholder){
        // The placeholder drawable is shown both while loading and when loading fails.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .placeholder(placeholder)
                .error(placeholder)
                .crossFade()
                .into(imageView);
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the result. A 90 or 270 degree turn swaps the dimensions, so 400
        // by 300 becomes 300 by 400.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
