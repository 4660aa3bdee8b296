/*
 * Carries the settings of an edit screen through an Intent as a Parcelable. Six values are written
 * in a fixed order by writeToParcel and read back in that same order by the Parcel constructor.
 */
package cn.bridevex.midou.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What InputActivity asks for: title, hint, starting text and the limits of the edit box.
 */
public class InputEntity implements Parcelable {

    private String title;       //页面标题
    private String hint;        //输入提示
    private String text;        //初始文字
    /**
     * For example, a maxLength of 30 caps the text at 30 characters.
     */
    private int maxLength;      //最大长度，<=0 不限
    private int inputType;      //输入类型
    private int showLines;      //显示行数

    public InputEntity(String title, String hint, String text, int maxLength, int inputType, int showLines) {
        this.title = title;
        this.hint = hint;
        this.text = text;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.showLines = showLines;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public String getText() {
        return text;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getInputType() {
        return inputType;
    }

    public int getShowLines() {
        return showLines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, hint and text, then the three ints. Adding or reordering a
        // field here without the same change in the Parcel constructor shifts every later read and
        // mixes up the values.
        dest.writeString(this.title);
        dest.writeString(this.hint);
        dest.writeString(this.text);
        dest.writeInt(this.maxLength);
        dest.writeInt(this.inputType);
        dest.writeInt(this.showLines);
    }

    /**
     * Reads back in exactly writeToParcel's order; a string written as null comes back as null.
     */
    protected InputEntity(Parcel in) {
        this.title = in.readString();
        this.hint = in.readString();
        this.text = in.readString();
        this.maxLength = in.readInt();
        this.inputType = in.readInt();
        this.showLines = in.readInt();
    }

    /**
     * Android finds this field by reflection when unparceling, so it must stay public static final
     * and be named CREATOR.
     */
    public static final Creator<InputEntity> CREATOR = new Creator<InputEntity>() {
        @Override
        public InputEntity createFromParcel(Parcel source) {
            return new InputEntity(source);
        }

        @Override
        public InputEntity[] newArray(int size) {
            return new InputEntity[size];
        }
    };
}
