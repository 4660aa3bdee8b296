// Stand-in for PickerView's IPickerViewData (the PickerView library is not available here).
package com.contrarywind.interfaces;

/**
 * An item that gives the text an options wheel shows for it.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
