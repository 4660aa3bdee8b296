/*
 * Finds CanActivity's two option rows and back icon in the window and stores them in its fields.
 * unbind nulls those fields again and may be called only once.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class CanActivity_ViewBinding implements Unbinder {
  private CanActivity target;

  public CanActivity_ViewBinding(CanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CanActivity_ViewBinding(CanActivity target, View source) {
    this.target = target;

    target.rl_user_details = Utils.findRequiredViewAsType(source, R.id.rl_user_details, "field 'rl_user_details'", RelativeLayout.class);
    target.rl_user_details2 = Utils.findRequiredViewAsType(source, R.id.rl_user_details2, "field 'rl_user_details2'", RelativeLayout.class);
    // The layout id pre_v_backs differs from the field name; the quoted name only labels the error
    // thrown when the view is missing or of another type.
    target.preBacks = Utils.findRequiredViewAsType(source, R.id.pre_v_backs, "field 'preBacks'", ImageView.class);
  }

  @Override
  public void unbind() {
    CanActivity target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_user_details = null;
    target.rl_user_details2 = null;
    target.preBacks = null;
  }
}
