// Stand-in for PickerView's OnTimeSelectListener (the PickerView library is not available here).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the date the time picker's wheels show.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
