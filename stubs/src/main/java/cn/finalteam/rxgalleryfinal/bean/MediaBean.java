// Stand-in for RxGalleryFinal's MediaBean (RxGalleryFinal is not available here).
package cn.finalteam.rxgalleryfinal.bean;

/**
 * One picked image or video, by its file path.
 */
public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
