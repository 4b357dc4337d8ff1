/*
 * Describes one archive to fetch and unpack: its URL, business version, download path, unzip
 * directory, an idle-time flag and an optional typed extension. Equality uses only version and
 * zipUrl. The manager's list relies on this to treat two infos with the same URL and version as
 * one task, whatever their paths or flags.
 */
package com.yy.sdk.download.busy.info;

/**
 * 具体下载和解压文件的信息
 */

public class DLAndUnzipItemInfo<T> {

    /**
     * True for background items that go to the idle-time downloader; false items take the direct
     * download path and can replace an equal idle item.
     */
    public boolean isInIdleTime;         //空闲下载模式
    public String zipUrl;               //下载地址
    public int version;                 //业务版本号
    public String zipFilePath;          //下载文件存放路径   包括文件名和路径
    public String unzipFilePath;         //解压文件路径 本地绝对路径
    public T extension;

    public DLAndUnzipItemInfo(boolean isInIdleTime, String zipUrl, int version, String zipFilePath, String unzipFilePath) {
        this(isInIdleTime, zipUrl, version, zipFilePath, unzipFilePath, null);
    }

    public DLAndUnzipItemInfo(boolean isInIdleTime, String zipUrl, int version, String zipFilePath, String unzipFilePath, T extension) {
        this.isInIdleTime = isInIdleTime;
        this.zipUrl = zipUrl;
        this.version = version;
        this.zipFilePath = zipFilePath;
        this.unzipFilePath = unzipFilePath;
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "DLAndUnzipGameInfo{" +
                "zipUrl='" + zipUrl + '\'' +
                ", version=" + version +
                ", zipFilePath='" + zipFilePath + '\'' +
                ", unzipFilePath='" + unzipFilePath + '\'' +
                ", extension=" + extension +
                '}';
    }

    @Override
    public boolean equals(Object info) {
        if (info == null) return false;
        if (info == this) return true;
        if (!(info instanceof DLAndUnzipItemInfo)) return false;
        DLAndUnzipItemInfo otherInfo = (DLAndUnzipItemInfo) info;
        // Throws NullPointerException when this zipUrl is null; a null zipUrl on the other info
        // just gives false.
        return this.version == otherInfo.version && zipUrl.equals(otherInfo.zipUrl);
    }
}
