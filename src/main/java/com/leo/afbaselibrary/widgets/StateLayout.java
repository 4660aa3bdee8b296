/*
 * Keeps three built-in state views (a spinner with a caption, an empty message and an error
 * message) stacked under the inflated content child, with one of them shown at a time. Each show
 * method sets its text and then calls switchTo. switchTo hides the current view, shows the target,
 * plays the provider's animation if one is set, and records the target as current. currentView
 * starts as the content child in onFinishInflate, so a show call made before inflation finishes
 * has nothing to hide.
 */
package com.leo.afbaselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.emptyprovider.ViewAnimProvider;

/**
 * Wraps one content view and switches between it and a progress, an empty and an error view
 * (built here). A tap on the empty or error view runs the action set by setErrorAndEmptyAction.
 */
public class StateLayout extends FrameLayout {
    /**
     * State codes accepted by showState; they are only compared there, and any other value is
     * ignored.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_PROGRESS = 2;
    private static final int STATE_ERROR = 3;

    /**
     * The inflated child; null until onFinishInflate, and null afterwards too if the layout file
     * gives no fourth child, since getChildAt returns null out of range.
     */
    private View contentView;
    private final LinearLayout progressView;
    private final TextView progressText;
    private final TextView emptyView;
    private final TextView errorView;
    /**
     * The view switchTo last made visible, compared by identity so that a repeated switch is
     * skipped.
     */
    private View currentView;
    private ViewAnimProvider animProvider;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The built-in views are added in the constructor, before the layout file's children, so
        // they take indexes 0 to 2.
        progressView = new LinearLayout(context);
        progressView.setOrientation(LinearLayout.VERTICAL);
        progressView.setGravity(Gravity.CENTER);
        progressView.addView(new ProgressBar(context));
        progressText = messageView(context);
        progressView.addView(progressText);
        emptyView = messageView(context);
        errorView = messageView(context);
        // Each built-in view starts GONE and fills the whole layout, so only the content shows
        // until the first switch.
        for (View v : new View[]{progressView, emptyView, errorView}) {
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Builds a centered TextView with 24 px of top and bottom padding, used for the progress
     * caption and for the empty and error messages.
     */
    private static TextView messageView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the child from the layout file comes after the three built-in views
        contentView = getChildAt(3);
        // The content counts as shown from the start, so the first switch hides it.
        currentView = contentView;
    }

    public void setViewSwitchAnimProvider(ViewAnimProvider provider) {
        animProvider = provider;
    }

    /**
     * One listener serves both the empty and the error view; the progress view never gets it.
     */
    public void setErrorAndEmptyAction(OnClickListener listener) {
        emptyView.setOnClickListener(listener);
        errorView.setOnClickListener(listener);
    }

    public void showContentView() {
        switchTo(contentView);
    }

    public void showEmptyView(String msg) {
        emptyView.setText(msg);
        switchTo(emptyView);
    }

    public void showErrorView(String msg) {
        errorView.setText(msg);
        switchTo(errorView);
    }

    public void showProgressView(String msg) {
        progressText.setText(msg);
        switchTo(progressView);
    }

    /**
     * Shows the view of one of the STATE_ codes with the library's texts; emptyTip is the empty
     * text. Other values change nothing.
     */
    public void showState(int state, String emptyTip) {
        // Example: showState(2, "x") ignores "x" and shows the progress view with the loading
        // string resource.
        switch (state) {
            case STATE_CONTENT:
                showContentView();
                break;
            case STATE_EMPTY:
                showEmptyView(emptyTip);
                break;
            case STATE_PROGRESS:
                showProgressView(getContext().getString(R.string.loading));
                break;
            case STATE_ERROR:
                showErrorView(getContext().getString(R.string.error));
                break;
        }
    }

    private void switchTo(View target) {
        // Switching to the view already shown does nothing, so its animation is not replayed.
        if (target == currentView) {
            return;
        }
        if (currentView != null) {
            currentView.setVisibility(GONE);
        }
        // A null target, such as showContentView with no content child, still hides the current
        // view and is recorded as current.
        if (target != null) {
            target.setVisibility(VISIBLE);
            // Only the incoming view is animated; the outgoing one is hidden at once.
            if (animProvider != null) {
                target.startAnimation(animProvider.showAnimation());
            }
        }
        currentView = target;
    }
}
