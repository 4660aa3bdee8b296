/*
 * Binds fourteen views of BabyDetailsActivity to its fields and wires three of them to its
 * onViewClicked handler. Plain display views are found and cast in one call; clickable ones are
 * found, cast into the field, kept in a local reference and given a debouncing listener. unbind
 * clears every field, detaches the three listeners and throws if the bindings were already
 * cleared.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class BabyDetailsActivity_ViewBinding implements Unbinder {
  private BabyDetailsActivity target;

  /**
   * Local copies of the three clickable views, used only by unbind to remove their listeners.
   */
  private View llEditBabyinfosView;
  private View ivAddabbysView;
  private View tvShareView;

  /**
   * Searches the whole decor view, so every bound id must be present in the activity's layout.
   */
  public BabyDetailsActivity_ViewBinding(BabyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BabyDetailsActivity_ViewBinding(final BabyDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view is of
    // another type.
    target.ivBabyHeader = Utils.findRequiredViewAsType(source, R.id.iv_baby_header, "field 'ivBabyHeader'", ImageView.class);
    target.llHeaderall = Utils.findRequiredViewAsType(source, R.id.ll_headerall, "field 'llHeaderall'", LinearLayout.class);
    target.ivHeaders = Utils.findRequiredViewAsType(source, R.id.iv_headers, "field 'ivHeaders'", ImageView.class);
    target.tvNameandGenders = Utils.findRequiredViewAsType(source, R.id.tv_nameand_genders, "field 'tvNameandGenders'", TextView.class);
    target.tvAges = Utils.findRequiredViewAsType(source, R.id.tv_ages, "field 'tvAges'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.rvHeaderviews = Utils.findRequiredViewAsType(source, R.id.rv_headerviews, "field 'rvHeaderviews'", RecyclerView.class);
    target.numDynamics = Utils.findRequiredViewAsType(source, R.id.num_dynamics, "field 'numDynamics'", TextView.class);
    target.numFriendss = Utils.findRequiredViewAsType(source, R.id.num_friendss, "field 'numFriendss'", TextView.class);
    target.numTeachers = Utils.findRequiredViewAsType(source, R.id.num_teachers, "field 'numTeachers'", TextView.class);
    // Clickable views take two steps: findRequiredView for the listener and castView for the typed
    // field.
    view = Utils.findRequiredView(source, R.id.ll_edit_babyinfos, "field 'llEditBabyinfos' and method 'onViewClicked'");
    target.llEditBabyinfos = Utils.castView(view, R.id.ll_edit_babyinfos, "field 'llEditBabyinfos'", LinearLayout.class);
    llEditBabyinfosView = view;
    // DebouncingOnClickListener passes a click to doClick only when another click is not already
    // being handled, so rapid double taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a field only; this image gets no click listener here.
    target.ivEdiNames = Utils.findRequiredViewAsType(source, R.id.iv_edit_names, "field 'ivEdiNames'", ImageView.class);
    // The edit, add and share views all share onViewClicked, which must branch on the view id.
    view = Utils.findRequiredView(source, R.id.iv_addabbys, "field 'ivAddabbys' and method 'onViewClicked'");
    target.ivAddabbys = Utils.castView(view, R.id.iv_addabbys, "field 'ivAddabbys'", ImageView.class);
    ivAddabbysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The share text view is the third view routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BabyDetailsActivity target = this.target;
    // target is set to null only by unbind, so a null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBabyHeader = null;
    target.llHeaderall = null;
    target.ivHeaders = null;
    target.tvNameandGenders = null;
    target.tvAges = null;
    target.tvDays = null;
    target.rvHeaderviews = null;
    target.numDynamics = null;
    target.numFriendss = null;
    target.numTeachers = null;
    target.llEditBabyinfos = null;
    target.ivEdiNames = null;
    target.ivAddabbys = null;
    target.tvShare = null;

    // Listeners are removed from the locally held views because the target's fields were nulled
    // above.
    llEditBabyinfosView.setOnClickListener(null);
    llEditBabyinfosView = null;
    ivAddabbysView.setOnClickListener(null);
    ivAddabbysView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
