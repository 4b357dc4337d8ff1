/*
 * Extracts a zip archive into a directory while reporting progress as a fraction of the archive's
 * total uncompressed size. unZipFile first scans the whole archive through getZipFileLength to get
 * that total, then reads it again entry by entry, creating parent folders and writing each file
 * through a fixed buffer, calling the listener after every read. Any IOException ends extraction
 * and yields false; files already written stay on disk.
 */
package com.yy.sdk.download.preload;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sg.bigo.chunk.Logger;

/**
 * @Description 解压+进度回调
 */
public class ZipUtil {
    private static final int BUFF_SIZE = 8 * 1024;

    public static final String TAG =  ZipUtil.class.getSimpleName();

    public interface IUnzipProgressListener {

        /**
         * Receives the fraction done and the total byte count that fraction is measured against.
         */
        void progress(float percent,long fullTotalSize);

    }

    /**
     * @param zipfilePath zip包的路径
     * @param descDir     解压到哪个目录
     * @return true 解压成功，false 解压失败
     */
    public static boolean unZipFile(String descDir, String zipfilePath, IUnzipProgressListener listener) {

        boolean success = false;
        ZipInputStream zis = null;
        BufferedOutputStream origin = null;
        FileOutputStream out = null;
        FileInputStream inputStream = null;

        // Makes sure the target folder exists and ends with a slash, so entry names can be
        // appended to it directly.
        String save_path = createSeparator(descDir);
        try {
            File file = new File(zipfilePath);
            // 获取zip包下所有文件的字节大小之和
            long totalSize = getZipFileLength(zipfilePath);
            long skipSize = 0;
            inputStream = new FileInputStream(file);
            zis = new ZipInputStream(inputStream);


            ZipEntry entry;
            byte buffer[] = new byte[BUFF_SIZE];
            int count;
            // The canonical form resolves "." and ".." and symbolic links, so the check below
            // catches entries such as ../x that would land outside the target folder.
            String basePath = new File(save_path).getCanonicalPath();
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                Logger.v("TAG", "");
                // 拒绝解压到目标目录之外的条目
                String targetPath = new File(save_path + name).getCanonicalPath();
                // Appending the separator stops a sibling such as /data/out2 from passing as
                // inside /data/out; the IOException thrown here is caught below and the method
                // returns false.
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Illegal zip entry: " + name);
                }
                // 创建子文件夹
                createSubFolders(name, save_path);
                if (entry.isDirectory()) {
                    // 创建相应的文件夹
                    File dir = new File(save_path + name);
                    dir.mkdirs();
                    continue;
                } else {
                    out = new FileOutputStream(save_path + name);
                }
                origin = new BufferedOutputStream(out);

                while ((count = zis.read(buffer)) != -1) {
                    origin.write(buffer, 0, count);
                    skipSize += count;
                    float progress = 0f;
                    if (totalSize != 0){
                        // Example: with a 20000-byte total, the first full 8192-byte read gives
                        // 0.4096. A zero total, from an empty archive or a failed scan, keeps
                        // progress at 0 until the final call.
                        progress = (float) skipSize * 1.0f / (float)totalSize;
                    }
                    onProgress(progress, totalSize, listener);
                }
                // 写入数据
                origin.flush();
                origin.close();
                out.flush();
                out.close();
            }

            // Sent after the last entry so the listener ends at 1.0, even when the total was 0.
            onProgress(1.f, totalSize, listener);
            success = true;
        } catch (IOException e) {
            Logger.e(TAG, "unZipFile: 1 "+ e.getMessage());
        } finally {
            // Streams from the current entry may still be open if an exception cut the loop short;
            // a failed close is only printed.
            closeSafely(inputStream);
            closeSafely(origin);
            closeSafely(out);
            closeSafely(zis);
        }

        return success;
    }

    private static void onProgress(float progress, long fullSize, IUnzipProgressListener listener) {
        if (listener != null) {
            listener.progress(progress, fullSize);
            Logger.v("TAG", "");
        }
    }

    /**
     * 获取zip包下所有文件的字节大小之和
     */
    public static long getZipFileLength(String zipfilePath) {
        long totalSize = 0;
        FileInputStream fileInputStream = null;

        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipfilePath);
            zipInputStream = new ZipInputStream(fileInputStream);

            ZipEntry entry = zipInputStream.getNextEntry();
            byte arr[] = null;
            while (entry != null) {
                // getSize returns -1 when the entry header records no size, so that entry's data
                // is read out and counted instead.
                long entrySize = entry.getSize();
                if (entrySize == -1) {//某些Entry没有设置大小，需要读取获取真实大小
                    if (arr == null) {
                        arr = new byte[BUFF_SIZE];
                    }
                    long readBytes = 0;
                    while ((readBytes = zipInputStream.read(arr)) != -1) {
                        totalSize += readBytes;
                    }
                } else {
                    totalSize += entrySize;
                }

                entry = zipInputStream.getNextEntry();
            }
        } catch (IOException e) {
            // On error the bytes counted so far are returned, so the total can be short or 0.
            Logger.e(TAG, "getZipFileLength: 1 "+ e.getMessage());
        } finally {
            closeSafely(fileInputStream);
            closeSafely(zipInputStream);
        }
        return totalSize;
    }

    /**
     * 创建文件的目录结构
     */
    private static void createSubFolders(String name, String descDir) {

        // Example: "a/b/c.txt" creates descDir/a/ then descDir/a/b/, skipping the last segment,
        // the file itself. "a/b/" splits into a and b because split drops the trailing empty part,
        // so only a/ is made here and mkdirs in unZipFile creates the rest.
        String[] spitArr = name.split("/");

        if (spitArr.length <= 1) {
            return;
        }
        StringBuilder sb = new StringBuilder(descDir);
        for (int i = 0; i < spitArr.length - 1; i++) {
            String subFolder = spitArr[i];
            sb.append(subFolder);
            sb.append("/");
            File subFile = new File(sb.toString());
            if (!subFile.exists()) {
                subFile.mkdirs();
            }
        }
    }

    /**
     * 创建解压目录
     */
    private static String createSeparator(String descDir) {
        File folder = new File(descDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!descDir.endsWith("/")) {
            descDir += "/";
        }
        return descDir;
    }

    private static void closeSafely(ZipInputStream zis) {
        if (zis != null) {
            try {
                zis.close();
                zis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
