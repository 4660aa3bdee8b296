// Stand-in for RxGalleryFinal's ImageLoaderType (RxGalleryFinal is not available here).
package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * The image library the gallery loads its thumbnails with.
 */
public enum ImageLoaderType {
    GLIDE
}
