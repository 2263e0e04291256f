/*
 * Carries a theme's display settings: fullscreen and half-screen flags, four colors stored as
 * ints, a title, a default flag, picture settings and loading flags. It implements Parcelable so
 * it can travel in Intents or Bundles. The Parcel constructor and writeToParcel must handle the
 * fields in exactly the same order and with the same types, so a new field has to be added to both
 * at matching positions.
 */
package com.valteto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringDecoder;

public class ThemeBaseInfo implements Parcelable {

    public boolean isFullScreenTheme;
    public boolean isHalfScreenTheme;
    public int startColor;
    public int endColor;
    public int menuColor;
    public int textColor;

    public String title;
    public boolean isDefault;//是否默认


    //背景
    public boolean isPictureTheme;
    public String pictureUrl;
    public boolean isFullScreenThemeTitle;
    public boolean isHalfScreenThemeTitle;

    public boolean isLoadingTheme;
    public boolean isLoadingThumbnailImage;
    public String pictureName;

    public ThemeBaseInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, and each boolean is rebuilt from a byte
     * with any nonzero value meaning true: a true written as 1 reads back as 1 != 0, which is
     * true.
     */
    protected ThemeBaseInfo(Parcel in) {
        isFullScreenTheme = in.readByte() != 0;
        isHalfScreenTheme = in.readByte() != 0;
        startColor = in.readInt();
        endColor = in.readInt();
        menuColor = in.readInt();
        textColor = in.readInt();
        // readString returns null when null was written, so a null title, pictureUrl or
        // pictureName survives the round trip.
        title = in.readString();
        isDefault = in.readByte() != 0;
        isPictureTheme = in.readByte() != 0;
        pictureUrl = in.readString();
        isFullScreenThemeTitle = in.readByte() != 0;
        isHalfScreenThemeTitle = in.readByte() != 0;
        isLoadingTheme = in.readByte() != 0;
        isLoadingThumbnailImage = in.readByte() != 0;
        pictureName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte each, 1 or 0.
        dest.writeByte((byte) (isFullScreenTheme ? 1 : 0));
        dest.writeByte((byte) (isHalfScreenTheme ? 1 : 0));
        dest.writeInt(startColor);
        dest.writeInt(endColor);
        dest.writeInt(menuColor);
        dest.writeInt(textColor);
        dest.writeString(title);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isPictureTheme ? 1 : 0));
        dest.writeString(pictureUrl);
        dest.writeByte((byte) (isFullScreenThemeTitle ? 1 : 0));
        dest.writeByte((byte) (isHalfScreenThemeTitle ? 1 : 0));
        dest.writeByte((byte) (isLoadingTheme ? 1 : 0));
        dest.writeByte((byte) (isLoadingThumbnailImage ? 1 : 0));
        dest.writeString(pictureName);
    }

    /**
     * The framework finds this static CREATOR field by name to rebuild instances, calling
     * createFromParcel for a single object and newArray for arrays.
     */
    public static final Creator<ThemeBaseInfo> CREATOR = new Creator<ThemeBaseInfo>() {
        @Override
        public ThemeBaseInfo createFromParcel(Parcel in) {
            return new ThemeBaseInfo(in);
        }

        @Override
        public ThemeBaseInfo[] newArray(int size) {
            return new ThemeBaseInfo[size];
        }
    };

    /**
     * Builds a debug text by joining decoded labels with each field value; string fields are
     * followed by a quote character, and the text ends with a closing brace.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + isFullScreenTheme +
                StringDecoder.decode("") + isHalfScreenTheme +
                StringDecoder.decode("") + startColor +
                StringDecoder.decode("") + endColor +
                StringDecoder.decode("") + menuColor +
                StringDecoder.decode("") + textColor +
                StringDecoder.decode("") + title + '\'' +
                StringDecoder.decode("") + isDefault +
                StringDecoder.decode("") + isPictureTheme +
                StringDecoder.decode("") + pictureUrl + '\'' +
                StringDecoder.decode("") + isFullScreenThemeTitle +
                StringDecoder.decode("") + isHalfScreenThemeTitle +
                StringDecoder.decode("") + isLoadingTheme +
                StringDecoder.decode("") + isLoadingThumbnailImage +
                StringDecoder.decode("") + pictureName + '\'' +
                '}';
    }

}
