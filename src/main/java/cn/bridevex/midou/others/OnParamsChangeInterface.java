/*
 * Single-method callback that receives any number of arguments, each of any type.
 */
package cn.bridevex.midou.others;

public interface OnParamsChangeInterface {

    void onParamsChange(Object... objects);

}
