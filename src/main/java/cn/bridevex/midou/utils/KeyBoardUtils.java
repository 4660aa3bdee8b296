/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager system service,
 * both calls with no flags.
 */
package cn.bridevex.midou.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a field.
 */
public class KeyBoardUtils {

    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The boolean result of showSoftInput is dropped, so callers cannot tell whether the
        // keyboard appeared.
        imm.showSoftInput(editText, 0);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the window token of the field rather than by the field itself.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
