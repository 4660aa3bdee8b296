/*
 * Describes one transition item: a cover resource value, a name, and a subtitle with its size and
 * style code. All five values are set together in the constructor and can be changed later through
 * setters. Only the style codes 1 (bold) and 2 (italic) are named. Nothing here rejects other
 * values, so code that reads subStyle has to decide what any other number means.
 */
package cn.bridevex.midou.entities;

public class TransitionEntity {

    private int coverRes;
    private String name;
    private String subName;
    private int subSize;
    private int subStyle;     //1 --> 粗体  2 -->斜体

    public TransitionEntity(int coverRes, String name, String subName, int subSize, int subStyle) {
        this.coverRes = coverRes;
        this.name = name;
        this.subName = subName;
        this.subSize = subSize;
        this.subStyle = subStyle;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public void setCoverRes(int coverRes) {
        this.coverRes = coverRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getSubSize() {
        return subSize;
    }

    public void setSubSize(int subSize) {
        this.subSize = subSize;
    }

    public int getSubStyle() {
        return subStyle;
    }

    public void setSubStyle(int subStyle) {
        this.subStyle = subStyle;
    }
}
