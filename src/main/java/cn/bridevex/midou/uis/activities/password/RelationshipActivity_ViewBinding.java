/*
 * Connects RelationshipActivity to its layout. It looks up each view by id, stores it in the
 * activity's package-private fields, and routes clicks on the clear icon to onViewClicked. unbind
 * reverses this by nulling every field and removing the click listener, and it may run only once.
 */
package cn.bridevex.midou.uis.activities.password;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class RelationshipActivity_ViewBinding implements Unbinder {
  private RelationshipActivity target;

  private View ivClearView;

  public RelationshipActivity_ViewBinding(RelationshipActivity target) {
    // The window's decor view serves as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RelationshipActivity_ViewBinding(final RelationshipActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has a different type, so the layout
    // must contain all of these views.
    target.locationInput = Utils.findRequiredViewAsType(source, R.id.location_input, "field 'locationInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    // The clear view is kept in its own field so unbind can remove the listener after the
    // activity's field has been cleared.
    ivClearView = view;
    // The debouncing listener filters out repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preRightText = Utils.findRequiredViewAsType(source, R.id.pre_right_text, "field 'preRightText'", TextView.class);
    target.llGeneral = Utils.findRequiredViewAsType(source, R.id.ll_general, "field 'llGeneral'", LinearLayout.class);
    target.rvGeneral = Utils.findRequiredViewAsType(source, R.id.rv_general, "field 'rvGeneral'", RecyclerView.class);
    target.llMotherRelatives = Utils.findRequiredViewAsType(source, R.id.ll_mother_relatives, "field 'llMotherRelatives'", LinearLayout.class);
    target.rvMotherRelatives = Utils.findRequiredViewAsType(source, R.id.rv_mother_relatives, "field 'rvMotherRelatives'", RecyclerView.class);
    target.llDadRelatives = Utils.findRequiredViewAsType(source, R.id.ll_dad_relatives, "field 'llDadRelatives'", LinearLayout.class);
    target.rvDadRelatives = Utils.findRequiredViewAsType(source, R.id.rv_dad_relatives, "field 'rvDadRelatives'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RelationshipActivity target = this.target;
    // A second call throws because target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationInput = null;
    target.ivClear = null;
    target.preRightText = null;
    target.llGeneral = null;
    target.rvGeneral = null;
    target.llMotherRelatives = null;
    target.rvMotherRelatives = null;
    target.llDadRelatives = null;
    target.rvDadRelatives = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
