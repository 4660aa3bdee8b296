/*
 * Single-method contract for an item that reports, through needEdit, whether it needs an edit
 * field.
 */
package cn.bridevex.midou.uis.widgets.editOther;

public interface EditOtherImpl {

    boolean needEdit();
}
