/*
 * Keeps the set of checked options for a RecyclerView list and binds each row's check mark from
 * that set. Clicks go through onItemClick, which updates the set and redraws rows; makeAllChecked
 * fills or empties the set in one step. The result getters copy the set out as objects or as a
 * comma-joined key string. The set is created lazily, so null and empty both mean nothing is
 * checked.
 */
package cn.bridevex.midou.uis.widgets.editOther;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bridevex.midou.R;

import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Options list that tracks which items are checked. With radio set, a click leaves exactly the
 * clicked item checked; otherwise each click toggles one item.
 */
public class CheckOtherAdapter<T extends OtherImpl> extends BaseAdapter<T> {

    /**
     * Fixed at construction; onItemClick uses it to choose between single and multiple selection.
     */
    private boolean radio;
    /**
     * Options are matched by equals through contains and remove; stays null until the first click
     * or makeAllChecked(true).
     */
    private List<OtherImpl> choosedOptions;

    public CheckOtherAdapter(Context context, int resource, List<T> datas, boolean radio) {
        super(context, resource, datas);
        this.radio = radio;
    }

    @Override
    protected void convert(CommonHolder commonHolder, OtherImpl t, int position) {
        // The check mark's state is read from the checked set, so every change to the set needs a
        // notify call before rows show it.
        commonHolder.setSelected(R.id.check_other_item_select, isOptionChecked(t));
        commonHolder.setTextNotHide(R.id.check_other_item_text, t.getNameText());
    }

    private boolean isOptionChecked(OtherImpl other) {
        return choosedOptions != null && choosedOptions.contains(other);
    }

    /**
     * Toggles the clicked option; returns whether it is checked afterwards.
     */
    public boolean onItemClick(View view, RecyclerView.ViewHolder holder, OtherImpl data, int position) {
        if (choosedOptions == null) {
            choosedOptions = new ArrayList<>();
        }
        boolean checked = true;
        // The row that was checked before can be anywhere, so the whole list is redrawn. Radio
        // mode always returns true.
        if (radio) {
            if (!choosedOptions.isEmpty()) {
                choosedOptions.clear();
            }
            choosedOptions.add(data);
            notifyDataSetChanged();
        } else {
            // The contains check keeps each option in the set at most once; only the clicked row
            // changes, so redrawing that position is enough.
            if (choosedOptions.contains(data)) {
                checked = false;
                choosedOptions.remove(data);
            } else {
                choosedOptions.add(data);
            }
            notifyItemChanged(position);
        }
        return checked;
    }

    public boolean hasCheckedItem() {
        return choosedOptions != null && !choosedOptions.isEmpty();
    }

    public boolean isRadio() {
        return radio;
    }

    public void makeAllChecked(boolean checked) {
        if (checked) {
            List<T> datas = getItems();
            // With no items there is nothing to check, and the set is left as it was.
            if (datas.isEmpty()) return;
            if (choosedOptions == null) {
                choosedOptions = new ArrayList<>();
            }
            choosedOptions.clear();
            choosedOptions.addAll(datas);
            notifyDataSetChanged();
        } else {
            // Nothing to clear, so it returns without a redraw.
            if (choosedOptions == null || choosedOptions.isEmpty()) return;
            choosedOptions.clear();
            notifyDataSetChanged();
        }
    }

    public List<OtherImpl> getCheckedResult() {
        // The list is fresh, so callers can change it without touching the checked set.
        List<OtherImpl> impls = new ArrayList<>();
        if (hasCheckedItem()) {
            impls.addAll(choosedOptions);
        }
        return impls;
    }

    public String getCheckedResultKeys() {
        List<OtherImpl> data = getCheckedResult();
        StringBuilder result = new StringBuilder();
        if (data.size() > 0) {
            for (OtherImpl datum : data) {
                result.append(datum.getUniqueKey()).append(",");
            }
        }
        // Each key is followed by a comma and the last comma is cut off: for keys a and b the
        // builder holds "a,b," and the result is "a,b".
        return result.length() > 1 ? result.substring(0, result.length() - 1) : "";
    }
}
