/*
 * Attaches a SttingsActivity to views found under the window's decor view or a supplied root. It
 * assigns the two TextViews tvSize and tvVersioncode, and points seven clickable views, six rows
 * plus the exit text, at the one onViewClicked handler, which switches on the view id. Each
 * clickable view is kept in its own field so that unbind can detach its listener. unbind clears
 * fields and listeners once and throws on a second call.
 */
package cn.bridevex.midou.uis.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class SttingsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards means the bindings are cleared.
   */
  private SttingsActivity target;

  /**
   * This field and the six after it are kept only so that unbind can remove each view's click
   * listener.
   */
  private View rlFeedbackView;

  private View rlClearView;

  private View rlVersioncodeView;

  private View rlAgreementView;

  private View rlPolicyView;

  private View rlPrivacyView;

  private View tvExitView;

  @UiThread
  public SttingsActivity_ViewBinding(SttingsActivity target) {
    // Searches from the decor view so that every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SttingsActivity_ViewBinding(final SttingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // mismatched layout fails here.
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvVersioncode = Utils.findRequiredViewAsType(source, R.id.tv_versioncode, "field 'tvVersioncode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    rlFeedbackView = view;
    // Every listener passes the clicked view itself, so onViewClicked can tell the rows apart by
    // id. Debouncing drops a second tap that arrives while one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'onViewClicked'");
    rlClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_versioncode, "method 'onViewClicked'");
    rlVersioncodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agreement, "method 'onViewClicked'");
    rlAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_policy, "method 'onViewClicked'");
    rlPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onViewClicked'");
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    tvExitView = view;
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
    SttingsActivity target = this.target;
    // Guards against a second unbind, which would otherwise work on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first, then each stored view loses its listener and
    // its reference.
    target.tvSize = null;
    target.tvVersioncode = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous click classes.
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlClearView.setOnClickListener(null);
    rlClearView = null;
    rlVersioncodeView.setOnClickListener(null);
    rlVersioncodeView = null;
    rlAgreementView.setOnClickListener(null);
    rlAgreementView = null;
    rlPolicyView.setOnClickListener(null);
    rlPolicyView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
  }
}
