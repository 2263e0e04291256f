/*
 * A parcelable record of one download: its source address, file name, MIME type, byte progress,
 * status and control codes, and related addresses. The Parcel constructor and writeToParcel move
 * the thirteen fields in the same order and with the same types, so a record can be passed between
 * components and rebuilt intact. Adding, removing or reordering a field needs the same change in
 * both places.
 */
package com.okdownload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the download store (unnamed.DownloadManager).
 * Status codes: 190 pending, 192 running, 193 paused, 194-198 waiting/failed kinds, 200 done,
 * other values are the failing HTTP code or 49x errors. Control: 0 run, 1 paused by the user.
 */
public class DownloadInfo implements Parcelable {
    public long mId;
    public String mUrl;
    public String mFileName;
    public String mMimeType;
    public long mTotalByte;
    public long mCurrentByte;
    /**
     * A new record starts at 190, the pending status, until a value is assigned or read from a
     * parcel.
     */
    public int mStatus = 190;
    public int mControl;
    public int mDownloadType;
    public String mReferer;
    public String mMediaUrl;
    public String mOriginPath;
    public int mSupportNetWork;

    public DownloadInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, long, strings, longs, ints, strings, int; a
     * mismatch would shift every later field into the wrong member.
     */
    protected DownloadInfo(Parcel in) {
        mId = in.readLong();
        mUrl = in.readString();
        mFileName = in.readString();
        mMimeType = in.readString();
        mTotalByte = in.readLong();
        mCurrentByte = in.readLong();
        mStatus = in.readInt();
        mControl = in.readInt();
        mDownloadType = in.readInt();
        mReferer = in.readString();
        mMediaUrl = in.readString();
        mOriginPath = in.readString();
        mSupportNetWork = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mUrl);
        dest.writeString(mFileName);
        dest.writeString(mMimeType);
        dest.writeLong(mTotalByte);
        dest.writeLong(mCurrentByte);
        dest.writeInt(mStatus);
        dest.writeInt(mControl);
        dest.writeInt(mDownloadType);
        dest.writeString(mReferer);
        dest.writeString(mMediaUrl);
        dest.writeString(mOriginPath);
        dest.writeInt(mSupportNetWork);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The static CREATOR is the field the Parcelable contract needs to rebuild records and arrays
     * of them from a parcel.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
