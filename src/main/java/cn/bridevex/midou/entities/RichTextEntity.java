/*
 * Wraps a single rich-text string, which stays null until setRichText is called.
 */
package cn.bridevex.midou.entities;

public class RichTextEntity {
    private String richText;    //文字数据

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }
}
