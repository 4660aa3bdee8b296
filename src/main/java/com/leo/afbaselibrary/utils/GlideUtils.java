/*
 * Loads images from a URL or a File with Glide. The image goes either into an ImageView, with an
 * optional centre crop, a circle crop or rounded corners, or to a BitmapReadyCallBack as a
 * Drawable. Each call starts its own request from Glide.with(context), and Glide ties the request
 * to that context.
 */
package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Image loading through Glide; centerCrop true asks for a centre crop.
 */
public class GlideUtils {

    /**
     * Receives the result of loadDrawable: onBitmapReady on success, onExceptoin when the load
     * fails.
     */
    public interface BitmapReadyCallBack {
        void onBitmapReady(Drawable drawable, int originalWidth, int originalHeight);

        void onExceptoin(Exception e);
    }

    /**
     * Shared by the plain loads and loadDrawable; without a crop, Glide's default options apply.
     */
    private static RequestOptions options(boolean centerCrop) {
        return centerCrop ? RequestOptions.centerCropTransform() : new RequestOptions();
    }

    public static void loadImage(Context context, String url, boolean centerCrop, ImageView imageView) {
        Glide.with(context).load(url).apply(options(centerCrop)).into(imageView);
    }

    public static void loadImage(Context context, File file, boolean centerCrop, ImageView imageView) {
        Glide.with(context).load(file).apply(options(centerCrop)).into(imageView);
    }

    /** round avatar */
    public static void loadAvatarImage(Context context, String url, ImageView imageView) {
        // The circle crop makes the result round whatever the source's shape.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadAvatarImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** corners rounded by radius dp */
    public static void loadRoundImage(Context context, String url, boolean centerCrop, ImageView imageView, int radius) {
        // The radius is converted from dp to px with the system display metrics; for example,
        // radius 8 at density 2 gives 16 px corners.
        RoundedCorners corners = new RoundedCorners(ScreenUtil.dp2px(radius));
        // With centerCrop, the crop runs before the rounding, so the corners fall on the cropped
        // edges.
        Glide.with(context).load(url)
                .apply(centerCrop ? RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), corners))
                        : RequestOptions.bitmapTransform(corners))
                .into(imageView);
    }

    public static void loadDrawable(Context context, File file, boolean centerCrop, BitmapReadyCallBack callBack) {
        // The cast to Object picks the private overload; without it this call would resolve to
        // this same method and recurse.
        loadDrawable(context, (Object) file, centerCrop, callBack);
    }

    public static void loadDrawable(Context context, String url, boolean centerCrop, BitmapReadyCallBack callBack) {
        loadDrawable(context, (Object) url, centerCrop, callBack);
    }

    /** loads the whole image and reports it with its own size */
    private static void loadDrawable(Context context, Object model, boolean centerCrop, final BitmapReadyCallBack callBack) {
        // A CustomTarget built without a size asks Glide for the image at its original size, which
        // is the size passed to the callback.
        Glide.with(context).load(model).apply(options(centerCrop)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callBack.onBitmapReady(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The message carries the URL or file that failed.
                callBack.onExceptoin(new Exception("image load failed: " + model));
            }

            // Nothing is held from the drawable, so a cleared load needs no cleanup.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
