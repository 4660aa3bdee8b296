// Stand-in for PickerView's OptionsPickerView (the PickerView library is not available here).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one item of a list on the wheel options1 of the layout (options2 and options3 are
 * hidden). Items show their toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final WheelView options1;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        listener = builder.listener;
        options1 = root.findViewById(R.id.options1);
        options1.setCyclic(builder.cyclic);
        root.findViewById(R.id.options2).setVisibility(View.GONE);
        root.findViewById(R.id.options3).setVisibility(View.GONE);
    }

    public void setPicker(List<T> items) {
        this.items = items;
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(String.valueOf(item));
        }
        options1.setItems(labels, 0);
    }

    /**
     * Reports the selected index; with no items there is nothing to report.
     */
    public void returnData() {
        if (!items.isEmpty()) {
            listener.onOptionsSelect(options1.getCurrentItem(), 0, 0, root);
        }
    }
}
