// Replacement of PictureSelector's LocalMedia for this build: a picked or shown media item, with the review fields (fingerPrint, status, reason_*) the app keeps on it.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private String path;
    private String realPath;
    private String originalPath;
    private String cutPath;
    private String fileName;
    private String parentFolderName;
    private String mimeType;
    private int width;
    private int height;
    private long size;
    private int chooseModel;
    private String fingerPrint;
    private int status;
    private int reason_type;
    private String reason_short;
    private String reason_long;

    public LocalMedia() {
    }

    public static LocalMedia generateLocalMedia(String path, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setMimeType(mimeType);
        return media;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        realPath = in.readString();
        originalPath = in.readString();
        cutPath = in.readString();
        fileName = in.readString();
        parentFolderName = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        chooseModel = in.readInt();
        fingerPrint = in.readString();
        status = in.readInt();
        reason_type = in.readInt();
        reason_short = in.readString();
        reason_long = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(originalPath);
        dest.writeString(cutPath);
        dest.writeString(fileName);
        dest.writeString(parentFolderName);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeInt(chooseModel);
        dest.writeString(fingerPrint);
        dest.writeInt(status);
        dest.writeInt(reason_type);
        dest.writeString(reason_short);
        dest.writeString(reason_long);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRealPath() { return realPath; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getOriginalPath() { return originalPath; }
    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getParentFolderName() { return parentFolderName; }
    public void setParentFolderName(String parentFolderName) { this.parentFolderName = parentFolderName; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getChooseModel() { return chooseModel; }
    public void setChooseModel(int chooseModel) { this.chooseModel = chooseModel; }
    public String getFingerPrint() { return fingerPrint; }
    public void setFingerPrint(String fingerPrint) { this.fingerPrint = fingerPrint; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getReason_type() { return reason_type; }
    public void setReason_type(int reason_type) { this.reason_type = reason_type; }
    public String getReason_short() { return reason_short; }
    public void setReason_short(String reason_short) { this.reason_short = reason_short; }
    public String getReason_long() { return reason_long; }
    public void setReason_long(String reason_long) { this.reason_long = reason_long; }

    /** The path to show or read: path, or realPath when only that is set. */
    public String getAvailablePath() {
        // Unlike PictureSelector, whose getAvailablePath switches to the crop, compress, sandbox
        // or original path when those are flagged, this stub never returns cutPath, so a cropped
        // result must be read with getCutPath.
        return path != null && !path.isEmpty() ? path : realPath;
    }
}
