/*
 * Binds the activity's two confirm buttons by view id and sends their clicks to onViewClicked
 * through debouncing listeners; unbind clears both the fields and the listeners.
 */
package cn.bridevex.midou.xiaoshipin.videorecord;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class PhotoandVideoActivity_ViewBinding implements Unbinder {
  private PhotoandVideoActivity target;

  private View btnChoosevideoView;
  private View btnChoosephotoView;

  public PhotoandVideoActivity_ViewBinding(PhotoandVideoActivity target) {
    // Searches from the window's decor view, so both buttons must be present in the activity's
    // layout or findRequiredView fails.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoandVideoActivity_ViewBinding(final PhotoandVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_choosevideo, "field 'btnChoosevideo' and method 'onViewClicked'");
    target.btnChoosevideo = Utils.castView(view, R.id.btn_choosevideo, "field 'btnChoosevideo'", TextView.class);
    btnChoosevideoView = view;
    // The debouncing listener drops clicks that follow another too quickly; onViewClicked then
    // applies its own fast-click check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The picture button's field is bound to the id btn_chooseaudio, so onViewClicked handles
    // pictures under that id.
    view = Utils.findRequiredView(source, R.id.btn_chooseaudio, "field 'btnChoosephoto' and method 'onViewClicked'");
    target.btnChoosephoto = Utils.castView(view, R.id.btn_chooseaudio, "field 'btnChoosephoto'", TextView.class);
    btnChoosephotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoandVideoActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChoosevideo = null;
    target.btnChoosephoto = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes that capture target.
    btnChoosevideoView.setOnClickListener(null);
    btnChoosevideoView = null;
    btnChoosephotoView.setOnClickListener(null);
    btnChoosephotoView = null;
  }
}
