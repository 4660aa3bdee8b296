/*
 * Connects SchoolInfoOneActivity's view fields to the views in its layout by id, and clears them
 * again in unbind. The one-argument constructor searches the window's decor view, so it works only
 * once the content view is set. The two-argument form accepts any root view. Each lookup goes
 * through Butter Knife's findRequiredViewAsType, which throws if the id is missing or the view has
 * another type, naming the field from the description string.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;
import cn.bridevex.midou.uis.widgets.FramentFWidth;

import com.baidu.mapapi.map.MapView;

public class SchoolInfoOneActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it also serves as the check that rejects a second unbind call.
     */
    private SchoolInfoOneActivity target;

    public SchoolInfoOneActivity_ViewBinding(SchoolInfoOneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SchoolInfoOneActivity_ViewBinding(SchoolInfoOneActivity target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
        target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
        target.ffFwidth = Utils.findRequiredViewAsType(source, R.id.ff_fwidth, "field 'ffFwidth'", FramentFWidth.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        // The field ivHeaders is bound to R.id.iv_agent_head, so the field name and the view id
        // differ here.
        target.ivHeaders = Utils.findRequiredViewAsType(source, R.id.iv_agent_head, "field 'ivHeaders'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'ivV'", ImageView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        target.rls = Utils.findRequiredViewAsType(source, R.id.rls, "field 'rls'", ImageView.class);
    }

    @Override
    public void unbind() {
        SchoolInfoOneActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.nsvView = null;
        target.ffFwidth = null;
        target.tvAddress = null;
        target.tvPhone = null;
        target.ivHeaders = null;
        target.tvName = null;
        target.ivV = null;
        target.tvDescription = null;
        target.tvEdit = null;
        target.rls = null;
    }
}
