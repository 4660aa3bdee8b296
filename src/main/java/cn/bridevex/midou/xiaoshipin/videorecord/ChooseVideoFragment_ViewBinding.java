/*
 * Butter Knife binding for ChooseVideoFragment: the constructor sets preRecyclerView from the
 * required view R.id.pre_recycler_view, and unbind clears it.
 */
package cn.bridevex.midou.xiaoshipin.videorecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class ChooseVideoFragment_ViewBinding implements Unbinder {
  private ChooseVideoFragment target;

  public ChooseVideoFragment_ViewBinding(ChooseVideoFragment target, View source) {
    this.target = target;

    target.preRecyclerView = Utils.findRequiredViewAsType(source, R.id.pre_recycler_view, "field 'preRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseVideoFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preRecyclerView = null;
  }
}
