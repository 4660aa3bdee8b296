/*
 * Base screen that ties shared helpers to the activity's life. onDestroy closes the progress
 * dialog and signals a subject that bindLifeCycle streams wait on. checkPermission stores its
 * listener and rationale until onRequestPermissionsResult consumes them. Every touch-down is
 * checked against the focused view to drop the keyboard, and the two fast-click guards keep
 * separate timestamps so a button and a list row do not block each other.
 */
package com.leo.afbaselibrary.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ActivityUtil;

import butterknife.ButterKnife;
import io.reactivex.ObservableTransformer;
import io.reactivex.observers.SafeObserver;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen. onCreate: setContentView(getContentViewId()), ButterKnife.bind,
 * statusbarLightMode(), init(). Also: streams bound to the screen's life, progress dialog,
 * toasts, permission requests, fast-click guards, and the soft keyboard hidden on a touch outside
 * the focused EditText.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Window, in milliseconds of elapsedRealtime, inside which a repeated click counts as fast.
     */
    private static final int FAST_CLICK_MS = 500;
    /**
     * Request code that marks permission answers started by checkPermission; answers with other
     * codes are passed over.
     */
    private static final int PERMISSION_REQUEST = 0x7a1;

    /**
     * Emits true once, in onDestroy; as a BehaviorSubject it replays that value, so a stream bound
     * after destruction ends at once.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();
    private LoadingDialog loadingDialog;
    /**
     * Starting one full window back lets the first click through even right after boot, when
     * elapsedRealtime is near 0.
     */
    private long lastClickTime = -FAST_CLICK_MS;
    private long lastItemClickTime = -FAST_CLICK_MS;
    /**
     * Held only between a permission request and its answer, then cleared.
     */
    private CheckPermListener permListener;
    private String permRationale;

    public interface CheckPermListener {
        void agreeAllPermission();
    }

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so ActivityUtil is set up before any framework or subclass
        // code of this screen.
        ActivityUtil.init(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        statusbarLightMode();
        init(savedInstanceState);
    }

    /** status bar look of the screen; none by default */
    protected void statusbarLightMode() {
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so it is not left attached to a
        // destroyed screen.
        hideProgress();
        destroyed.onNext(true);
        super.onDestroy();
    }

    /**
     * Ends the stream when the screen is destroyed; an exception thrown by the subscriber's
     * onNext is passed to its onError.
     */
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        return upstream -> upstream.takeUntil(destroyed).lift(SafeObserver::new);
    }

    protected <V extends View> V getView(int id) {
        return findViewById(id);
    }

    /** the header back view (pre_v_back) goes back */
    @Override
    public void onClick(View v) {
        // Any other clicked view is ignored here; subclasses override this to handle theirs.
        if (v.getId() == R.id.pre_v_back) {
            onBackPressed();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResult(new Intent(this, cls).putExtras(extras), requestCode);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message) {
        // Created once and reused; back and outside touches cannot cancel it, so only hideProgress
        // closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.showLoading(message);
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** true when called again within FAST_CLICK_MS of the last click it let through */
    public boolean beFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: with clicks at 1000 and 1300 ms, the second returns true and the clock stays at
        // 1000; a click at 1600 passes and moves the clock.
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** beFastClick for list items, with its own clock */
    public boolean beFastItemClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastItemClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastItemClickTime = now;
        return false;
    }

    /**
     * Runs listener.agreeAllPermission() once all perms are granted, asking for the missing ones
     * first; if the user refuses, rationale is shown.
     */
    public void checkPermission(CheckPermListener listener, String rationale, String... perms) {
        boolean granted = true;
        for (String perm : perms) {
            // Every permission is checked; with no perms given, granted stays true and the
            // listener runs at once.
            granted &= ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.agreeAllPermission();
            return;
        }
        // A newer request replaces a pending listener, so only the latest caller is answered.
        permListener = listener;
        permRationale = rationale;
        ActivityCompat.requestPermissions(this, perms, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permListener == null) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permListener.agreeAllPermission();
        } else {
            showToast(permRationale);
        }
        // Cleared so a repeated callback cannot run the listener twice.
        permListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only touch-down is checked, so the keyboard closes as a touch starts, before the
            // event reaches the views.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent(ev);
    }

    /** true when v is an EditText and the touch falls outside it */
    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Both sides use screen coordinates: the view's on-screen box is compared with the raw
        // touch point, so a parent's offset does not matter.
        Rect bounds = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
        return !bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}
