// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not available here).
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;

/**
 * Describes a pick (images or videos, one or up to maxSize, cropped or not) and opens the gallery
 * screen that serves it. The gallery offers no camera and loads its thumbnails with Glide.
 */
public class RxGalleryFinal {

    static RxGalleryFinal current;

    private final Context context;
    boolean video;
    boolean multiple;
    int maxSize = 1;
    boolean crop;
    float aspectX;
    float aspectY;
    RxBusResultDisposable subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        video = false;
        return this;
    }

    public RxGalleryFinal video() {
        video = true;
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public RxGalleryFinal crop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /**
     * A single image is cropped to this aspect ratio around its centre and scaled to x by y pixels.
     */
    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public RxGalleryFinal hideCamera() {
        return this;
    }

    public void openGallery() {
        current = this;
        RxGalleryFinalApi.cropListener = null;
        context.startActivity(new Intent(context, GalleryActivity.class));
    }
}
