/*
 * Carries one image's URL and, when known, its thumbnail's on-screen rectangle to the preview
 * library, which reads them through IThumbViewInfo; the pair crosses screens as a Parcelable,
 * written by writeToParcel and rebuilt by the Parcel constructor via CREATOR.
 */
package cn.bridevex.midou.entities;

import android.graphics.Rect;
import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * An image handed to the preview screen: its URL and the on-screen bounds of its thumbnail.
 */
public class PreviewInfoEntity implements IThumbViewInfo {

    private String url;     //图片地址
    private Rect bounds;    //缩略图位置

    /**
     * Leaves bounds null; writeParcelable then records a null and the Parcel constructor reads
     * null back.
     */
    public PreviewInfoEntity(String url) {
        this.url = url;
    }

    public PreviewInfoEntity(String url, Rect bounds) {
        this.url = url;
        this.bounds = bounds;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads url first and bounds second, so both sides must change
        // together.
        dest.writeString(this.url);
        dest.writeParcelable(this.bounds, flags);
    }

    protected PreviewInfoEntity(Parcel in) {
        this.url = in.readString();
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Creator<PreviewInfoEntity> CREATOR = new Creator<PreviewInfoEntity>() {
        @Override
        public PreviewInfoEntity createFromParcel(Parcel source) {
            return new PreviewInfoEntity(source);
        }

        @Override
        public PreviewInfoEntity[] newArray(int size) {
            return new PreviewInfoEntity[size];
        }
    };
}
