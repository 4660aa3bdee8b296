/*
 * Connects MyBabyDetailsActivity's views to its fields. These include a refresh layout, an app
 * bar, a toolbar, a list, title labels and two EditText inputs. Clicks on five ImageViews (ivBg,
 * ivHeader, ivStting, ivEditName and ivEditDy) all go to the activity's onViewClicked. Those five
 * views are also kept in private fields so that unbind can remove their listeners. unbind then
 * nulls every bound field, and it throws IllegalStateException if called again.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;
import cn.bridevex.midou.uis.widgets.VpSwipeRefreshLayout;

public class MyBabyDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second unbind is detected.
     */
    private MyBabyDetailsActivity target;

    /**
     * The five view fields below exist only so unbind can clear their click listeners.
     */
    private View ivBgView;

    private View ivHeaderView;

    private View ivSttingView;

    private View ivEditNameView;

    private View ivEditDyView;

    @UiThread
    public MyBabyDetailsActivity_ViewBinding(MyBabyDetailsActivity target) {
        // The decor view root means the content view must be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBabyDetailsActivity_ViewBinding(final MyBabyDetailsActivity target, final View source) {
        this.target = target;

        View view;
        // Each required lookup throws with its description if the layout lacks the id or the view
        // has another type.
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", RelativeLayout.class);
        // The field name and the id differ; the lookup uses R.id.vp_refresh, so the layout must
        // use that id, and the view must be a VpSwipeRefreshLayout.
        target.preRefresh = Utils.findRequiredViewAsType(source, R.id.vp_refresh, "field 'preRefresh'", VpSwipeRefreshLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", FrameLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
        target.rvLable = Utils.findRequiredViewAsType(source, R.id.rv_lable, "field 'rvLable'", RecyclerView.class);
        target.llTitlelayout = Utils.findRequiredViewAsType(source, R.id.ll_titlelayout, "field 'llTitlelayout'", LinearLayout.class);
        target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'tvNameTitle'", TextView.class);
        // The five clickable views follow one pattern: look the view up, cast it, store it on the
        // activity, keep it here and attach a listener.
        view = Utils.findRequiredView(source, R.id.iv_bg, "field 'ivBg' and method 'onViewClicked'");
        target.ivBg = Utils.castView(view, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        ivBgView = view;
        // The debouncing listener stops one quick double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five views share this handler, so the activity has to branch on the view it
                // receives.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
        target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        ivHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Despite the tv prefix, these two are cast to EditText, so the layout must hold EditText
        // views at tv_name and tv_singture.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
        target.tvSingture = Utils.findRequiredViewAsType(source, R.id.tv_singture, "field 'tvSingture'", EditText.class);
        target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
        target.tvGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tvGuanzhu'", TextView.class);
        target.tvFensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tvFensi'", TextView.class);
        // Bound as a plain field with no listener attached here.
        target.prevBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'prevBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_stting, "field 'ivStting' and method 'onViewClicked'");
        target.ivStting = Utils.castView(view, R.id.iv_stting, "field 'ivStting'", ImageView.class);
        ivSttingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_name, "field 'ivEditName' and method 'onViewClicked'");
        target.ivEditName = Utils.castView(view, R.id.iv_edit_name, "field 'ivEditName'", ImageView.class);
        ivEditNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_dy, "field 'ivEditDy' and method 'onViewClicked'");
        target.ivEditDy = Utils.castView(view, R.id.iv_edit_dy, "field 'ivEditDy'", ImageView.class);
        ivEditDyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These last two labels are only looked up and cast, with no click handling.
        target.tvTitleRelease = Utils.findRequiredViewAsType(source, R.id.tv_title_release, "field 'tvTitleRelease'", TextView.class);
        target.tvTitleLike = Utils.findRequiredViewAsType(source, R.id.tv_title_like, "field 'tvTitleLike'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBabyDetailsActivity target = this.target;
        // A repeated unbind fails here, before any view reference is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point all twenty-one activity view fields are null, so activity code that
        // runs after unbind must not read them.
        target.llAll = null;
        target.preRefresh = null;
        target.appBar = null;
        target.rlTitle = null;
        target.toolBar = null;
        target.rvLable = null;
        target.llTitlelayout = null;
        target.tvNameTitle = null;
        target.ivBg = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvSingture = null;
        target.tvZan = null;
        target.tvGuanzhu = null;
        target.tvFensi = null;
        target.prevBack = null;
        target.ivStting = null;
        target.ivEditName = null;
        target.ivEditDy = null;
        target.tvTitleRelease = null;
        target.tvTitleLike = null;

        // Each listener is removed before its stored view reference is dropped, which releases the
        // inner class's reference to the activity.
        ivBgView.setOnClickListener(null);
        ivBgView = null;
        ivHeaderView.setOnClickListener(null);
        ivHeaderView = null;
        ivSttingView.setOnClickListener(null);
        ivSttingView = null;
        ivEditNameView.setOnClickListener(null);
        ivEditNameView = null;
        ivEditDyView.setOnClickListener(null);
        ivEditDyView = null;
    }
}
