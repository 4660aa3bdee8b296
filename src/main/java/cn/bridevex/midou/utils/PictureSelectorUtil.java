/*
 * Opens gallery pickers for images and videos, and full-screen image previews, each from a
 * BaseActivity. Every opener builds its picker or preview only inside the agreeAllPermission
 * callback that it passes to checkPermission, together with a rationale string and the permission
 * array. Picker selections reach the caller through the RxBusResultDisposable it supplies. The two
 * convert methods then turn those result events into local file paths that exist on disk. The
 * preview openers hand PreviewInfoEntity data to GPreviewBuilder and use ImageDownloadFragment as
 * the page fragment.
 */
package cn.bridevex.midou.utils;

import android.Manifest;
import android.graphics.Rect;
import android.text.TextUtils;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.uis.fragments.ImageDownloadFragment;

import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorUtil {

    /**
     * Opens a single-image picker that asks for storage-write and camera permissions. When crop is
     * true, the crop ratio is fixed at 500 to 500, which is square; use
     * showPictureSelectorSingleXY for another shape.
     */
    public static void showPictureSelectorSingle(final BaseActivity baseActivity, final boolean camera, final boolean crop, final RxBusResultDisposable<ImageRadioResultEvent> rxBusResultSubscriber, final IRadioImageCheckedListener radioImageCheckedListener) {
        String[] permissionList = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                // The subscriber is attached while the builder is set up, before openGallery
                // launches the picker, and it receives the chosen image as an
                // ImageRadioResultEvent.
                RxGalleryFinal rgf = RxGalleryFinal
                        .with(baseActivity)
                        .image()
                        .radio()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(rxBusResultSubscriber);
                // With camera false, the picker hides its camera entry, so only existing images
                // can be chosen.
                if (!camera) {
                    rgf.hideCamera();
                }
                if (crop) {
                    rgf.crop(true).cropWithAspectRatio(500, 500);
                } else {
                    rgf.crop(false);
                }
                rgf.openGallery();
                // The crop listener is registered on the library's per-context API instance, and
                // this happens after openGallery has been called in the same callback.
                RxGalleryFinalApi.getInstance(baseActivity).onCropImageResult(radioImageCheckedListener);
            }
        }, "读取系统相册需要以下权限", permissionList);
    }

    /**
     * Works like showPictureSelectorSingle, except that cropping is always on and x and y set the
     * crop ratio. For example, x=3 and y=4 give a portrait crop three units wide for every four
     * tall.
     */
    public static void showPictureSelectorSingleXY(final BaseActivity baseActivity, final boolean camera, final float x, final float y, final RxBusResultDisposable<ImageRadioResultEvent> rxBusResultSubscriber, final IRadioImageCheckedListener radioImageCheckedListener) {
        String[] permissionList = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                RxGalleryFinal rgf = RxGalleryFinal
                        .with(baseActivity)
                        .image()
                        .radio()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(rxBusResultSubscriber);
                if (!camera) {
                    rgf.hideCamera();
                }
                rgf.crop(true).cropWithAspectRatio(x, y);
                rgf.openGallery();
                RxGalleryFinalApi.getInstance(baseActivity).onCropImageResult(radioImageCheckedListener);
            }
        }, "读取系统相册需要以下权限", permissionList);
    }

    /**
     * Opens a multi-image picker capped at maxSize selections. There is no crop step and no crop
     * listener, and results come back as one ImageMultipleResultEvent.
     */
    public static void showPictureSelectorMultiple(final BaseActivity baseActivity, final int maxSize, final boolean camera, final RxBusResultDisposable<ImageMultipleResultEvent> rxBusResultSubscriber) {
        String[] permissionList = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                RxGalleryFinal rgf = RxGalleryFinal
                        .with(baseActivity)
                        .image()
                        .multiple()
                        .maxSize(maxSize)
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(rxBusResultSubscriber);
                if(!camera){
                    rgf.hideCamera();
                }
                rgf.openGallery();
            }
        }, "读取系统相册需要以下权限", permissionList);
    }

    /**
     * Opens a single-video picker. Its result still arrives as an ImageRadioResultEvent, so
     * convertSingleResultToPath with isCrop false can read the chosen file's path.
     */
    public static void showVideoSelectorSingle(final BaseActivity baseActivity, final boolean camera, final RxBusResultDisposable<ImageRadioResultEvent> rxBusResultSubscriber) {
        String[] permissionList = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                RxGalleryFinal rgf = RxGalleryFinal
                        .with(baseActivity)
                        .video()
                        .radio()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(rxBusResultSubscriber);
                if (!camera) {
                    rgf.hideCamera();
                }
                rgf.openGallery();
            }
        }, "读取系统相册需要以下权限", permissionList);
    }

    /**
     * Opens a multi-video picker limited to maxSize items, and its result can be read with
     * convertMultipleResultToPath.
     */
    public static void showVideoSelectorMultiple(final BaseActivity baseActivity, final int maxSize, final boolean camera, final RxBusResultDisposable<ImageMultipleResultEvent> rxBusResultSubscriber) {
        String[] permissionList = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                RxGalleryFinal rgf = RxGalleryFinal
                        .with(baseActivity)
                        .video()
                        .multiple()
                        .maxSize(maxSize)
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(rxBusResultSubscriber);
                if(!camera){
                    rgf.hideCamera();
                }
                rgf.openGallery();
            }
        }, "读取系统相册需要以下权限", permissionList);
    }

    /**
     * Returns the crop path when isCrop is true, otherwise the original path, but only if that
     * path is non-empty and the file exists. In every other case, including a null event or a null
     * result, it returns null. For example, isCrop true with an empty crop path returns null even
     * when the original file exists.
     */
    public static String convertSingleResultToPath(ImageRadioResultEvent imageRadioResultEvent, boolean isCrop) {
        if (imageRadioResultEvent != null) {
            ImageCropBean result = imageRadioResultEvent.getResult();
            // The && chain short-circuits, so a File is built only after the result is non-null
            // and the chosen path is non-empty.
            if (result != null && !TextUtils.isEmpty(isCrop ? result.getCropPath() : result.getOriginalPath()) && new File(isCrop ? result.getCropPath() : result.getOriginalPath()).exists()) {
                return isCrop ? result.getCropPath() : result.getOriginalPath();
            }
        }
        return null;
    }

    /**
     * Always returns a non-null list, which is empty when the event is null. The original paths
     * are kept in result order, and entries whose path is empty or whose file is missing are
     * skipped.
     */
    public static ArrayList<String> convertMultipleResultToPath(ImageMultipleResultEvent imageMultipleResultEvent) {
        ArrayList<String> list = new ArrayList<String>();
        if (imageMultipleResultEvent != null) {
            for (MediaBean mediaBean : imageMultipleResultEvent.getResult()) {
                if (!TextUtils.isEmpty(mediaBean.getOriginalPath()) && new File(mediaBean.getOriginalPath()).exists()) {
                    list.add(mediaBean.getOriginalPath());
                }
            }
        }
        return list;
    }

    /**
     * Returns silently on a null activity. Unlike the pickers, it requests storage read and write
     * rather than camera, then shows the single url with its bounds as the only page, at index 0.
     */
    public static void showPicturePreviewSingle(final BaseActivity activity, final String url, final Rect bounds) {
        if (null == activity) {
            return;
        }
        String[] permissionList = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        activity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                GPreviewBuilder.from(activity)
                        .setSingleData(new PreviewInfoEntity(url, bounds))
                        .setUserFragment(ImageDownloadFragment.class)
                        .setCurrentIndex(0)
                        .setSingleFling(true)//是否在黑屏区域点击返回
                        .setSingleShowType(false)
                        .start();
            }
        }, "读取系统相册需要以下权限", permissionList);
    }

    /**
     * The position selects which entry of entities is shown first, for example 2 opens on the
     * third image. Pages show a dot indicator, and a different rationale string is used than in
     * the other openers.
     */
    public static void showPicturePreview(final BaseActivity activity, final List<PreviewInfoEntity> entities, final int position) {
        if (null == activity) {
            return;
        }
        String[] permissionList = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        activity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                GPreviewBuilder.from(activity)
                        .setData(entities)
                        .setUserFragment(ImageDownloadFragment.class)
                        .setCurrentIndex(position)
                        .setSingleFling(true)//是否在黑屏区域点击返回
                        .setType(GPreviewBuilder.IndicatorType.Dot)//指示器样式
                        .start();
            }
        }, "读取文件需要以下权限", permissionList);
    }

}
