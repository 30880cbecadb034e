/*
 * Static Glide helpers. They load a resource as it is or center-cropped with rounded corners, or
 * load a path into a circle with or without a white 2 dp ring. The path loaders show the
 * placeholder while loading and on error. The ring comes from CircleBorder, a BitmapTransformation
 * that crops a circle and then strokes its edge onto the same bitmap.
 */
package com.seldevo.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide loads. A failed or empty path shows the placeholder.
 */
public class ImageLoader {

    public static void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView, int radius) {
        // CenterCrop runs first, so the corners are cut on the bitmap that already fills the view.
        // The radius is in pixels.
        Glide.with(context).load(resId).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void loadCircleImage(Context context, String path, int placeholder, ImageView imageView) {
        Glide.with(context).load(path).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    public static void loadCircleBorderImage(Context context, String path, int placeholder, ImageView imageView) {
        // The ring width is converted to pixels: 2 dp at density 3 is (int)(6 + 0.5) = 6 px.
        Glide.with(context).load(path).placeholder(placeholder).error(placeholder)
                .transform(new CircleBorder(ScreenUtil.dip2px(context, 2))).into(imageView);
    }

    /**
     * Circle crop with a white ring of the given width.
     */
    private static class CircleBorder extends BitmapTransformation {
        private final int mBorderWidth;

        CircleBorder(int borderWidth) {
            mBorderWidth = borderWidth;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // circleCrop returns a bitmap of the target size that is transparent outside the
            // circle, and the ring is drawn onto that bitmap.
            Bitmap bitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(mBorderWidth);
            float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2F;
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the whole ring inside the bitmap. For example, at 200 px wide with a 6 px
            // stroke the radius is 100 - 3 = 97, and the ring spans 94 to 100.
            new Canvas(bitmap).drawCircle(bitmap.getWidth() / 2F, bitmap.getHeight() / 2F, radius - mBorderWidth / 2F, paint);
            return bitmap;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The width is part of the cache key, so rings of different widths are cached apart.
            messageDigest.update(("CircleBorder" + mBorderWidth).getBytes());
        }
    }
}
