// Stand-in for PickerView's OnOptionsSelectListener (the PickerView library is not available here).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the selected index of each options wheel (0 for wheels not in use).
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
