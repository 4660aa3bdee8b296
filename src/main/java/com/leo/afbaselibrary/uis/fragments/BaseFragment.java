package com.leo.afbaselibrary.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.leo.afbaselibrary.uis.activities.BaseActivity;

import butterknife.ButterKnife;
import io.reactivex.ObservableTransformer;
import io.reactivex.observers.SafeObserver;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the fragments: inflates getContentViewId(), binds it with ButterKnife and calls init();
 * dealLeakCanary() is the teardown hook run in onDestroy. Same helpers as BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private static final int FAST_CLICK_MS = 500;

    private final PublishSubject<Boolean> viewDestroyed = PublishSubject.create();
    private long lastClickTime = -FAST_CLICK_MS;

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    protected abstract void dealLeakCanary();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        viewDestroyed.onNext(true);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dealLeakCanary();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Ends the stream when the fragment's view is destroyed; an exception thrown by the
     * subscriber's onNext is passed to its onError.
     */
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        return upstream -> upstream.takeUntil(viewDestroyed).lift(SafeObserver::new);
    }

    public void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** the host screen's progress dialog */
    public void showProgressDialog(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(message);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /** true when called again within FAST_CLICK_MS of the last click it let through */
    public boolean beFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(getContext(), cls).putExtras(extras));
    }

    /** started by the host activity, so its onActivityResult gets requestCode as given */
    public void startActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        getActivity().startActivityForResult(new Intent(getContext(), cls).putExtras(extras), requestCode);
    }
}
