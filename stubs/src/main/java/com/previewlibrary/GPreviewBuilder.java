// Stand-in for the preview library's GPreviewBuilder (com.previewlibrary is not available here).
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what to preview and how, and starts the preview screen (GPreviewActivity or the
 * subclass given to to()). Defaults: index 0, no single fling, full screen.
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        Dot
    }

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<? extends GPreviewActivity> target = GPreviewActivity.class;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        return new GPreviewBuilder(fragment.getActivity());
    }

    public GPreviewBuilder to(Class<? extends GPreviewActivity> target) {
        this.target = target;
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_DATA, new ArrayList<Parcelable>(data));
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setSingleData(T data) {
        ArrayList<Parcelable> list = new ArrayList<>();
        list.add(data);
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_DATA, list);
        return this;
    }

    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> type) {
        intent.putExtra(GPreviewActivity.KEY_FRAGMENT, type);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.KEY_INDEX, index);
        return this;
    }

    /**
     * Whether a tap on a page closes the preview.
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, singleFling);
        return this;
    }

    /**
     * Whether the indicator shows when there is only one image.
     */
    public GPreviewBuilder setSingleShowType(boolean show) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_SHOW_TYPE, show);
        return this;
    }

    /**
     * The indicator is dots, the only type there is.
     */
    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public GPreviewBuilder setFullscreen(boolean fullscreen) {
        intent.putExtra(GPreviewActivity.KEY_FULLSCREEN, fullscreen);
        return this;
    }

    public void start() {
        intent.setClass(activity, target);
        activity.startActivity(intent);
    }
}
