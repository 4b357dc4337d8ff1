/*
 * Holds what is needed to fetch and unpack one game package: download URL, checksum, size,
 * version, and the local zip and unzip paths. Equality and hashing look only at gameId and md5, so
 * items that differ just in URL, paths, size or version count as the same entry in hash-based
 * collections.
 */
package com.yy.sdk.download.preload;

/**
 * @Description 预加载信息。
 */
public class PreloadItemInfo {

    public String zipUrl;
    public String md5;
    public long size;
    public int version;
    public String zipFilePath;
    public String unzipFilePath;
    public int gameId;

    /**
     *
     * @param zipUrl zip下载的URL
     * @param md5 游戏包的md5值，用于校验
     * @param size 游戏包的大小
     * @param version 游戏包的版本号
     * @param zipFilePath zip文件下载后，所在的本地路径（full path）
     * @param unzipFilePath zip文件解压后，所在的本地路径（full path）
     * @param gameId 游戏Id
     */
    public PreloadItemInfo(String zipUrl, String md5, long size, int version,
                           String zipFilePath, String unzipFilePath, int gameId) {
        this.zipUrl = zipUrl;
        this.md5 = md5;
        this.size = size;
        this.version = version;
        this.zipFilePath = zipFilePath;
        this.unzipFilePath = unzipFilePath;
        this.gameId = gameId;
    }

    /**
     * Two items are equal when gameId matches and md5 matches, with two null md5 values counting
     * as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreloadItemInfo info = (PreloadItemInfo) o;

        if (gameId != info.gameId) return false;
        return md5 != null ? md5.equals(info.md5) : info.md5 == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal items get equal hashes; a null
        // md5 contributes 0.
        int result = md5 != null ? md5.hashCode() : 0;
        result = 31 * result + gameId;
        return result;
    }

    @Override
    public String toString() {
        return "PreloadItemInfo{"
                + "zipUrl='" + zipUrl + '\''
                + ", md5='" + md5 + '\''
                + ", size=" + size
                + ", version=" + version
                + ", zipFilePath='" + zipFilePath + '\''
                + ", unzipFilePath='" + unzipFilePath + '\''
                + ", gameId='" + gameId + '\'' + '}';
    }

    /**
     * Only gameId is checked; an item with a positive id but a null URL or path still passes.
     */
    public boolean isValid() {
        return gameId > 0;
    }
}
