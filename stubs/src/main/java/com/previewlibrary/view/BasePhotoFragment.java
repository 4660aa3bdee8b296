// Stand-in for the preview library's BasePhotoFragment (com.previewlibrary is not available here).
package com.previewlibrary.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.previewlibrary.R;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.wight.SmoothImageView;

/**
 * One preview page. Its view (built here, or a subclass' layout) holds an ImageView photoView and
 * a progress view loading; the image is loaded with the registered IZoomMediaLoader (GIFs with
 * displayGifImage). With single fling, a tap on the page closes the preview.
 */
public class BasePhotoFragment extends Fragment {

    private static final String KEY_ITEM = "item";
    private static final String KEY_SINGLE_FLING = "singleFling";

    public static BasePhotoFragment newInstance(Class<? extends BasePhotoFragment> type, IThumbViewInfo item, boolean singleFling) {
        BasePhotoFragment fragment;
        try {
            fragment = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
        Bundle args = new Bundle();
        args.putParcelable(KEY_ITEM, item);
        args.putBoolean(KEY_SINGLE_FLING, singleFling);
        fragment.setArguments(args);
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        return getArguments().getParcelable(KEY_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        SmoothImageView photo = new SmoothImageView(inflater.getContext());
        photo.setId(R.id.photoView);
        root.addView(photo);
        ProgressBar loading = new ProgressBar(inflater.getContext());
        loading.setId(R.id.loading);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View loading = view.findViewById(R.id.loading);
        final ImageView photo = view.findViewById(R.id.photoView);
        loading.setVisibility(View.VISIBLE);
        MySimpleTarget target = new MySimpleTarget() {
            @Override
            public void onResourceReady() {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                loading.setVisibility(View.GONE);
                if (errorDrawable != null) {
                    photo.setImageDrawable(errorDrawable);
                }
            }
        };
        String url = getBeanViewInfo().getUrl();
        if (url != null && url.toLowerCase().endsWith(".gif")) {
            ZoomMediaLoader.getInstance().getLoader().displayGifImage(this, url, photo, target);
        } else {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, url, photo, target);
        }
        if (getArguments().getBoolean(KEY_SINGLE_FLING)) {
            // A tap finishes the activity at once, whereas the preview library's page first runs
            // its exit transition back to the thumbnail.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ZoomMediaLoader.getInstance().getLoader().onStop(this);
    }
}
