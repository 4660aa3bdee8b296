/*
 * Orders strings by String.compareTo, which compares char values, so "B" sorts before "a".
 */
package cn.bridevex.midou.nets;

import java.util.Comparator;

/** 按字母顺序比较字符串 */
class StringComparator implements Comparator<String> {
    final Net net;

    StringComparator(Net net) {
        this.net = net;
    }

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
