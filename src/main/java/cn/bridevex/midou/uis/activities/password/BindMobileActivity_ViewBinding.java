/*
 * Connects BindMobileActivity to its layout. The constructor looks up each annotated view by id,
 * assigns it to the activity's package-visible fields, and wires the five clickable ids to the
 * single onViewClicked handler. unbind() undoes both steps and may be called once.
 */
package cn.bridevex.midou.uis.activities.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; null means the bindings were already
     * cleared.
     */
    private BindMobileActivity target;

    /**
     * The clickable views are kept apart from the target's fields so unbind can still detach their
     * listeners after those fields are nulled.
     */
    private View ivDeletePhoneView;
    private View ivEnterView;
    private View tvBindphoneView;
    private View tv2View;
    private View ivDeleteCodeView;

    /**
     * Uses the window's decor view as the lookup root, so every id must be somewhere in the
     * activity's window.
     */
    public BindMobileActivity_ViewBinding(BindMobileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
        this.target = target;

        View view;
        // The Required lookups throw if the id is missing or the view has another type, so a
        // layout change fails here and not later in the activity.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete_phone, "field 'ivDeletePhone' and method 'onViewClicked'");
        target.ivDeletePhone = Utils.castView(view, R.id.iv_delete_phone, "field 'ivDeletePhone'", ImageView.class);
        ivDeletePhoneView = view;
        // All five listeners forward to the same onViewClicked, which switches on the id. The
        // debouncing wrapper adds a guard on top of the activity's own beFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_enter, "field 'ivEnter' and method 'onViewClicked'");
        target.ivEnter = Utils.castView(view, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
        ivEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bindphone, "field 'tvBindphone' and method 'onViewClicked'");
        target.tvBindphone = Utils.castView(view, R.id.tv_bindphone, "field 'tvBindphone'", TextView.class);
        tvBindphoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two underline views are plain View fields, so no cast is needed.
        target.viewPhoneline = Utils.findRequiredView(source, R.id.view_phoneline, "field 'viewPhoneline'");
        target.viewCodeline = Utils.findRequiredView(source, R.id.view_codeline, "field 'viewCodeline'");
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
        target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
        tv2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_code, "field 'ivDeleteCode' and method 'onViewClicked'");
        target.ivDeleteCode = Utils.castView(view, R.id.iv_delete_code, "field 'ivDeleteCode'", ImageView.class);
        ivDeleteCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindMobileActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCode = null;
        target.ivDeletePhone = null;
        target.ivEnter = null;
        target.tvBindphone = null;
        target.viewPhoneline = null;
        target.viewCodeline = null;
        target.rlAll = null;
        target.tv1 = null;
        target.tv2 = null;
        target.ivDeleteCode = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views stop
        // pointing at the activity.
        ivDeletePhoneView.setOnClickListener(null);
        ivDeletePhoneView = null;
        ivEnterView.setOnClickListener(null);
        ivEnterView = null;
        tvBindphoneView.setOnClickListener(null);
        tvBindphoneView = null;
        tv2View.setOnClickListener(null);
        tv2View = null;
        ivDeleteCodeView.setOnClickListener(null);
        ivDeleteCodeView = null;
    }
}
