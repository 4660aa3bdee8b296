/*
 * Binds the WebView and the right-hand title text of a MessageDetailsActivity by ID, and gives the
 * latter a debounced click listener that calls onViewClicked. unbind nulls both fields, detaches
 * the listener and throws IllegalStateException if called again.
 */
package cn.bridevex.midou.uis.activities.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
    private MessageDetailsActivity target;

    /**
     * Kept so unbind can still reach the right-hand view and remove its listener after the
     * activity's field has been cleared.
     */
    private View preVRightView;

    public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
        this.target = target;

        target.preWebView = Utils.findRequiredViewAsType(source, R.id.pre_web_view, "field 'preWebView'", WebView.class);
        // Fetched once as a plain View, so the same instance serves both the field and the
        // listener.
        View view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
        target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
        preVRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MessageDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preWebView = null;
        target.preVRight = null;

        preVRightView.setOnClickListener(null);
        preVRightView = null;
    }
}
