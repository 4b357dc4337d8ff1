/*
 * Static file helpers built on java.io and java.nio: copy a file or a stream, read text as UTF-8,
 * parse XML into a DOM, write a string as UTF-8, delete, find external storage and copy a file
 * under a new extension. Most failures are logged through the class's EXLogger. They are reported
 * by return value (-1, 0, false, an empty string or null) instead of thrown.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class FileUtil {
    private static final EXLogger logger = EXLogger.getInstance();

    /**
     * 复制文件
     * @param sourceFile    源文件
     * @param targetPath 目标目录
     * @param name 目标文件名
     */
    public static long copyFile(File sourceFile, File targetPath, String name) {
        // Returns -1 for a missing source, a missing target directory or a null name. It returns
        // the source size in bytes on success and 0 after an exception, which is also what an
        // empty source yields.
        if (sourceFile == null || (!sourceFile.exists())) {
			return -1;
		}
        if (targetPath == null || (!targetPath.exists())) {
			return -1;
		}
        if (name == null) {
			return -1;
		}
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            fis = new FileInputStream(sourceFile);
            inChannel = fis.getChannel();
            // Creates the target or truncates an existing one.
            fos = new FileOutputStream(new File(targetPath, name));
            outChannel = fos.getChannel();
            long size = inChannel.size();

            // 连接两个通道，并且从in通道读取，然后写入out通道
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return size;
        } catch (Exception e) {
            logger.e("Fail to copy file to ", name, e);
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                logger.e("Fail to close resources", e);
            }
        }
        // Reached only after an exception, because the success path returns inside the try.
        return 0;
    }

    /**
     * 拷贝文件
     */
    public static boolean copyFile(InputStream srcFile, String destFile) {
        // destFile is created or overwritten. srcFile is closed here only when reading reaches the
        // end; on an exception it is left open for the caller. false when the copy fails.
        File file = new File(destFile);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[5120];
            int byteRead = 0;
            while ((byteRead = srcFile.read(buffer)) != -1) {
                fos.write(buffer, 0, byteRead);
            }
            srcFile.close();
            fos.flush();
        } catch (Exception e) {
            logger.e("Fail to copyFile to ", destFile, e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 检查文件是否存在
     */
    public static boolean checkFileExist(String fileName) {
        // True for a directory as well as a regular file.
        File file = new File(fileName);
        if (file.exists()) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * 读取文件内容
     * @param filePath
     * @return String  fileData文件内容
    */
    public static String readFile(String filePath) {
        String line = null;
        String fileData = "";
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "utf-8"));
            StringBuffer stringBuffer = new StringBuffer("");
            // readLine drops line terminators and lines are appended without separators, so a file
            // holding "a\nb" is returned as "ab".
            while ((line = bufReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            fileData = stringBuffer.toString();
        } catch (IOException e) {
            logger.e("Fail to readFile ", filePath, e);
            // An unreadable or missing file yields an empty string, the same result as an empty
            // file.
            fileData = "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    logger.e("Fail to close ", filePath, e);
                }
            }
        }
        return fileData;
    }

    /**
     * 读取XML文件
     * @param filePath
     * @return Document doc 返回XML文件内容
     */
    public static Document readXml(String filePath) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document doc = null;
        try {
            factory.setIgnoringElementContentWhitespace(true);
            try {
                // External entities are switched off where the parser supports it, so parsing does
                // not pull in outside resources.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // 解析器不支持这些特性时保持默认设置
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new File(filePath));
        } catch (Exception e) {
           logger.e("Fail to readXml ", filePath, e);
        }
        // Null after any failure, such as a missing file or malformed XML.
        return doc;
    }

    /**
     * 写入文件
     */
    public static boolean writeFile(String filePath, String fileName, String data) {
        // FileOutputStream does not create directories, so filePath must already exist; an
        // existing file is overwritten.
        File file = new File(filePath, fileName);
        OutputStream out = null;
        BufferedWriter fw = null;
        try {
            out = new FileOutputStream(file);
            fw = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
            fw.write(data);
            fw.close();
        } catch (IOException e) {
            logger.e("Fail to writeFile to ", filePath, " ", fileName, e);
            // false when opening, writing or closing the writer fails.
            return false;
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                logger.e("Fail to close ", filePath, " ", fileName, e);
            }
        }
        return true;
    }

    /**
     * 删除文件
     */
    public static boolean delFile(String fileName) {
        File file = new File(fileName);
        // A missing file counts as deleted.
        if (!file.exists()) {
			return true;
		}
        // False when deletion fails, for example on a non-empty directory.
        return file.delete();
    }

    public static String getSDPath() {
        // Only the MEDIA_MOUNTED state counts, so read-only or removed storage yields null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();
		}
        return null;
    }

    public static String changeExtensionName(String pathName, String newExN) {
        File file = new File(pathName);
        // Everything after the last dot of the file name is replaced: "a/b.tmp" with "apk" gives
        // "a/b.apk", and "a/b" gives "a/b.apk".
        int lastloc = pathName.lastIndexOf('.');
        String newPathName = "";
        // A dot before the last separator belongs to a directory name, so "a.d/b" with "apk"
        // becomes "a.d/b.apk" rather than "a.apk".
        if (lastloc < 0 || lastloc < pathName.lastIndexOf(File.separatorChar)) {
			newPathName += pathName + "." + newExN;
		} else {
			newPathName += pathName.substring(0, (lastloc + 1)) + newExN;
		}
        // The original file is kept and copied under the new name. The new path is returned even
        // when the source is missing or the copy fails.
        if (file.exists()) {
            File newFile = new File(newPathName);
            // 父目录
            File parentFile = newFile.getParentFile();
            // getParentFile is null for a bare name such as "b.apk", and then no copy is made.
            if (parentFile != null) {
				FileUtil.copyFile(file, parentFile, newFile.getName());
			}
        }
        return newPathName;
    }
}
