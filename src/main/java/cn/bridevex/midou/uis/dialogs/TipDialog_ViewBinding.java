/*
 * Connects a TipDialog to its layout views in the ButterKnife style. The constructor finds the
 * content, cancel, ensure and close views, assigns the first three to the dialog's fields, and
 * sends clicks from cancel, ensure and close to the dialog's one onViewClicked method. The binding
 * holds its own references to the clickable views so that unbind can strip their listeners and
 * null the dialog's fields, and it refuses to unbind twice.
 */
package cn.bridevex.midou.uis.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class TipDialog_ViewBinding implements Unbinder {
    private TipDialog target;

    private View tvCancelView;
    private View tvEnsureView;
    private View imgCloseView;

    public TipDialog_ViewBinding(TipDialog target) {
        // Searches from the window's decor view, so setContentView must already have run on the
        // dialog.
        this(target, target.getWindow().getDecorView());
    }

    public TipDialog_ViewBinding(final TipDialog target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes findRequired* throw, with the quoted
        // description naming the field or method.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // Debouncing stops a quick double tap from calling onViewClicked twice.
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
        // No dialog field receives the close view; only its click is wired.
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
        TipDialog target = this.target;
        // A cleared target means unbind already ran, and a repeat call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvCancel = null;
        target.tvEnsure = null;

        // Detaching the listeners lets the views stop referencing the dialog through the anonymous
        // classes.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvEnsureView.setOnClickListener(null);
        tvEnsureView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
