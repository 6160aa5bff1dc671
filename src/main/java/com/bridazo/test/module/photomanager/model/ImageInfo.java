package com.bridazo.test.module.photomanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One picture from MediaStore with the results of the pHash and clarity jobs. Equality and hash
 * use the path only, so copies of one picture meet in lists, sets and selections.
 */
public class ImageInfo implements Parcelable {

    public long size;
    public long dateModified;
    public long dateTaken;
    public String path;
    public int index;
    public int groupId = -1;
    // -1 means not computed or not decodable
    public long pHash0 = -1;
    public long pHash1 = -1;
    public long pHash2 = -1;
    public long clarity = -1;

    public ImageInfo(long size, long dateModified, String path) {
        this.size = size;
        this.dateModified = dateModified;
        this.path = path;
    }

    protected ImageInfo(Parcel in) {
        size = in.readLong();
        dateModified = in.readLong();
        dateTaken = in.readLong();
        path = in.readString();
        index = in.readInt();
        groupId = in.readInt();
        pHash0 = in.readLong();
        pHash1 = in.readLong();
        pHash2 = in.readLong();
        clarity = in.readLong();
    }

    public boolean isPHashInvalid() {
        return pHash0 == -1 || pHash1 == -1 || pHash2 == -1;
    }

    public boolean isClarityInvalid() {
        return clarity < 0;
    }

    /**
     * Marked as not scored: the clarity job gave no value for it.
     */
    public boolean isMarked() {
        return isClarityInvalid();
    }

    /**
     * A stored result whose file is gone.
     */
    public boolean isFiltered() {
        return path == null || !new File(path).exists();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(size);
        dest.writeLong(dateModified);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeInt(index);
        dest.writeInt(groupId);
        dest.writeLong(pHash0);
        dest.writeLong(pHash1);
        dest.writeLong(pHash2);
        dest.writeLong(clarity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ImageInfo && path != null && path.equals(((ImageInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "ImageInfo{path=" + path + ", size=" + size + ", groupId=" + groupId + ", clarity=" + clarity + '}';
    }
}
