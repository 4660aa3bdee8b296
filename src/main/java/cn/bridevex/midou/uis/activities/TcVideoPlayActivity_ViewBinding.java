/*
 * Binds TcVideoPlayActivity's two container layouts and pause icon to its fields and wires the
 * rl_all view to onViewClicked. Only rl_all has a listener, so it is the only view kept locally.
 * unbind nulls the fields and detaches the listener, and throws if called twice.
 */
package cn.bridevex.midou.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class TcVideoPlayActivity_ViewBinding implements Unbinder {
  private TcVideoPlayActivity target;

  /**
   * Held only so unbind can remove the listener; rl_all has no field in the activity.
   */
  private View rlAllView;

  public TcVideoPlayActivity_ViewBinding(TcVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TcVideoPlayActivity_ViewBinding(final TcVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // These views are bound without click handling; findRequiredViewAsType both finds and casts,
    // failing if the id is missing or the type differs.
    target.rlRelabivelayout1 = Utils.findRequiredViewAsType(source, R.id.rl_relabivelayout1, "field 'rlRelabivelayout1'", RelativeLayout.class);
    target.rlRelabivelayout2 = Utils.findRequiredViewAsType(source, R.id.rl_relabivelayout2, "field 'rlRelabivelayout2'", RelativeLayout.class);
    target.iconPlaypause = Utils.findRequiredViewAsType(source, R.id.icon_playpause, "field 'iconPlaypause'", ImageView.class);
    // The description names only the method because this view is not stored in a field of the
    // target.
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'onViewClicked'");
    rlAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TcVideoPlayActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRelabivelayout1 = null;
    target.rlRelabivelayout2 = null;
    target.iconPlaypause = null;

    rlAllView.setOnClickListener(null);
    rlAllView = null;
  }
}
