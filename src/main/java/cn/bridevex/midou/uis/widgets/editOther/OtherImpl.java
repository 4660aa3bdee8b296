/*
 * Option for EditOtherView: key becomes tag, name is shown, needEdit reveals edit box.
 */
package cn.bridevex.midou.uis.widgets.editOther;

public interface OtherImpl {

    String getUniqueKey();

    CharSequence getNameText();

    boolean needEdit();

}
