/*
 * Connects a TishiDialog to its views in the ButterKnife style. On construction it finds the
 * content, cancel, ensure and close views, fills the dialog's three matching fields, and forwards
 * clicks from cancel, ensure and close to the dialog's shared onViewClicked, which receives the
 * clicked view to tell them apart. Its own references to those three clickable views let unbind
 * remove the listeners and null the dialog's fields afterwards. Unbinding works once per binding.
 */
package cn.bridevex.midou.uis.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class TishiDialog_ViewBinding implements Unbinder {
    private TishiDialog target;

    private View tvCancelView;
    private View tvEnsureView;
    private View imgCloseView;

    public TishiDialog_ViewBinding(TishiDialog target) {
        // The decor view becomes the lookup root, which needs the dialog's content view set
        // beforehand.
        this(target, target.getWindow().getDecorView());
    }

    public TishiDialog_ViewBinding(final TishiDialog target, View source) {
        this.target = target;

        // If any of these ids is absent from the layout or has the wrong type, findRequired*
        // throws here with the quoted text in its message.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // Wrapping the handler in a debouncing listener filters out rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
        target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
        tvEnsureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The close image is wired for clicks only and is not stored on the dialog.
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        TishiDialog target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvCancel = null;
        target.tvEnsure = null;

        // Clearing each listener stops the views from keeping the dialog reachable through the
        // anonymous listeners.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvEnsureView.setOnClickListener(null);
        tvEnsureView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
