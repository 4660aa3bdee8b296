// Stand-in for PickerView's CustomListener (the PickerView library is not available here).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Lets the app wire up the views of its own picker layout, e.g. the confirm button.
 */
public interface CustomListener {

    void customLayout(View v);
}
