/*
 * Binds the splash layout's skip label, ad label and ad image to LoadingActivity's fields, and
 * routes taps on the skip label and the image to its onViewClicked through debouncing listeners;
 * unbind undoes this and can run only once.
 */
package cn.bridevex.midou.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  private View tvSkipView;
  private View imgAdView;

  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // Takes the window's decor view as the root, so the content view must already be set or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_ad, "field 'imgAdvertision' and method 'onViewClicked'");
    target.imgAdvertision = Utils.castView(view, R.id.img_ad, "field 'imgAdvertision'", ImageView.class);
    imgAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.tvAd = null;
    target.imgAdvertision = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    imgAdView.setOnClickListener(null);
    imgAdView = null;
  }
}
