/*
 * Butter Knife view binder for CoverChooseActivity. The constructor finds four required views by
 * id, stores them in the activity's package-visible fields, and routes taps on iv_close and
 * iv_next to onViewClicked through debouncing listeners. unbind reverses all of this once.
 */
package cn.bridevex.midou.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class CoverChooseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CoverChooseActivity target;

  private View ivCloseView;

  private View ivNextView;

  @UiThread
  public CoverChooseActivity_ViewBinding(CoverChooseActivity target) {
    // The decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoverChooseActivity_ViewBinding(final CoverChooseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the message
    // names the field.
    target.rvCover = Utils.findRequiredViewAsType(source, R.id.rv_cover, "field 'rvCover'", RecyclerView.class);
    target.mVideoPlayerLayout = Utils.findRequiredViewAsType(source, R.id.m_video_layerlayout, "field 'mVideoPlayerLayout'", FrameLayout.class);
    target.ivCoverChoose = Utils.findRequiredViewAsType(source, R.id.iv_cover_choose, "field 'ivCoverChoose'", ImageView.class);
    target.llAllvover = Utils.findRequiredViewAsType(source, R.id.ll_allvover, "field 'llAllvover'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    // Both listeners pass the tapped view along so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    ivNextView = view;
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
    CoverChooseActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCover = null;
    target.mVideoPlayerLayout = null;
    target.ivCoverChoose = null;
    target.llAllvover = null;

    // Removing the listeners drops their references to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
