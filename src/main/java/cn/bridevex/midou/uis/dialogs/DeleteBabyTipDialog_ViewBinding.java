/*
 * Connects a DeleteBabyTipDialog to its views in the ButterKnife style. The constructor looks up
 * the content, cancel, ensure and close views and stores the first three in the dialog's fields.
 * It routes clicks on cancel, ensure and close to the dialog's single onViewClicked, which tells
 * them apart by the clicked view. The binding keeps its own references to the three clickable
 * views so that unbind can detach their listeners and clear the dialog's fields. A binding can be
 * unbound only once.
 */
package cn.bridevex.midou.uis.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class DeleteBabyTipDialog_ViewBinding implements Unbinder {
    private DeleteBabyTipDialog target;

    private View tvCancelView;
    private View tvEnsureView;
    private View imgCloseView;

    public DeleteBabyTipDialog_ViewBinding(DeleteBabyTipDialog target) {
        // Uses the window's decor view as the search root, so the dialog's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DeleteBabyTipDialog_ViewBinding(final DeleteBabyTipDialog target, View source) {
        this.target = target;

        // findRequired* throws, naming the field or method in its message, when the id is absent
        // or of the wrong type, so a layout missing any of these ids fails here.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap reaches
        // onViewClicked once.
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
        // The close image has no field on the dialog and is bound only for clicks.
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
        DeleteBabyTipDialog target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvCancel = null;
        target.tvEnsure = null;

        // Removing the listeners drops the views' hold on the dialog through the anonymous
        // listener classes.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvEnsureView.setOnClickListener(null);
        tvEnsureView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
