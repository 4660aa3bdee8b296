// Stand-in for RxGalleryFinal's IRadioImageCheckedListener (RxGalleryFinal is not available here).
package cn.finalteam.rxgalleryfinal.ui.base;

/**
 * Told about a cropped single pick: cropAfter gets the cropped File; isActivityFinish says
 * whether the gallery closes afterwards.
 */
public interface IRadioImageCheckedListener {

    void cropAfter(Object t);

    boolean isActivityFinish();
}
