/*
 * Binds ChooseAudioFragment's preRecyclerView to the pre_recycler_view view inside source, failing
 * if it is missing or the wrong type. unbind sets the field back to null.
 */
package cn.bridevex.midou.xiaoshipin.videorecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class ChooseAudioFragment_ViewBinding implements Unbinder {
  private ChooseAudioFragment target;

  @UiThread
  public ChooseAudioFragment_ViewBinding(ChooseAudioFragment target, View source) {
    this.target = target;

    target.preRecyclerView = Utils.findRequiredViewAsType(source, R.id.pre_recycler_view, "field 'preRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a second unbind call throws the exception above.
    this.target = null;

    target.preRecyclerView = null;
  }
}
