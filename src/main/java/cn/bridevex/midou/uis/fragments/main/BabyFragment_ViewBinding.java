package cn.bridevex.midou.uis.fragments.main;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

/**
 * Binds the fragment's views and routes the three clickable ones to onViewClicked.
 */
@SuppressLint("RestrictedApi")
public class BabyFragment_ViewBinding implements Unbinder {
  private BabyFragment target;

  /**
   * The clickable views are kept so unbind() can detach their listeners.
   */
  private View babyDetailsClickView;

  private View popClickView;

  private View messageClickView;

  @UiThread
  public BabyFragment_ViewBinding(final BabyFragment target, View source) {
    this.target = target;

    View view;
    // Missing required views make binding fail here rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.tv_babydetails, "field 'tvBabydetails' and method 'onViewClicked'");
    target.tvBabydetails = Utils.castView(view, R.id.tv_babydetails, "field 'tvBabydetails'", ImageView.class);
    babyDetailsClickView = view;
    // The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMylayout = Utils.findRequiredViewAsType(source, R.id.ll_mylayout, "field 'llMylayout'", LinearLayout.class);
    target.llMylikelayout = Utils.findRequiredViewAsType(source, R.id.ll_mylikelayout, "field 'llMylikelayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pop, "field 'iVpop' and method 'onViewClicked'");
    target.iVpop = Utils.castView(view, R.id.iv_pop, "field 'iVpop'", ImageView.class);
    popClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMybaby = Utils.findRequiredViewAsType(source, R.id.rv_mybaby, "field 'rvMybaby'", RecyclerView.class);
    target.rvMylikebaby = Utils.findRequiredViewAsType(source, R.id.rv_mylikebaby, "field 'rvMylikebaby'", RecyclerView.class);
    target.vMessage = Utils.findRequiredView(source, R.id.v_message, "field 'vMessage'");
    // iv_message has no field; only its click is routed.
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'");
    messageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyFragment target = this.target;
    // A second unbind() throws. The target is cleared before anything else is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBabydetails = null;
    target.llMylayout = null;
    target.llMylikelayout = null;
    target.iVpop = null;
    target.rvMybaby = null;
    target.rvMylikebaby = null;
    target.vMessage = null;

    babyDetailsClickView.setOnClickListener(null);
    babyDetailsClickView = null;
    popClickView.setOnClickListener(null);
    popClickView = null;
    messageClickView.setOnClickListener(null);
    messageClickView = null;
  }
}
