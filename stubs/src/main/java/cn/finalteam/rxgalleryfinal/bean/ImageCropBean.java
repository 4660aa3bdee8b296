// Stand-in for RxGalleryFinal's ImageCropBean (RxGalleryFinal is not available here).
package cn.finalteam.rxgalleryfinal.bean;

/**
 * One picked image and, when it was cropped, the path of the cropped copy (else null).
 */
public class ImageCropBean extends MediaBean {

    private final String cropPath;

    public ImageCropBean(String originalPath, String cropPath) {
        super(originalPath);
        this.cropPath = cropPath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
