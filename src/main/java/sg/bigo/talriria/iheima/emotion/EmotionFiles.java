/*
 * Downloads an emotion's zip, unpacks it, checks the unpacked frames and turns them into
 * drawables. downloadEmotionZip writes the archive to a local path, unzip extracts it into a
 * directory, and deleteIncompleteResources empties and removes a non-empty directory whose file
 * count or frame files disagree with the EmotionInfo. The readers find frames under the unzip
 * directory for EmotionManager's current configVersion, in a subfolder named enName followed by
 * id, with each frame named enName_id_index.png. The two build methods turn a frame range into an
 * AnimationDrawable, and loadFrameDrawable crops each frame to its central square.
 */
package sg.bigo.talriria.iheima.emotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import sg.bigo.xhalolib.HttpClientHolder;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Holds only static helpers; the private constructor at the end keeps it from being instantiated.
 */
public class EmotionFiles {
    private static final String TAG = EmotionFiles.class.getSimpleName();

    /**
     * Returns the number of entries in the zip file, or 0 if it can't be read.
     */
    public static int countZipEntries(File zipFile) {
        int count = 0;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            // ZipFile.size() counts every entry, directory entries included, so a folder inside
            // the archive adds one to the count.
            count = zip.size();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open the archive, such as a missing or corrupt file, yields 0; the
            // finally block still closes a ZipFile that did open.
            count = 0;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * Checks the emotion's unzipped resources and deletes them if the file count doesn't match
     * or a frame is missing. A plain file at the path is deleted. Always returns false.
     */
    public static boolean deleteIncompleteResources(String dir, EmotionInfo emotionInfo){
        File f = new File(dir);
        // A path that does not exist is left alone and the method returns false at once.
        if (f.exists()) {
            boolean needToDeleteAllResources = false;
            Logger.v("TAG", "");
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                // An unlistable or empty directory returns early and is kept, so an empty folder
                // is never treated as incomplete here.
                if (files != null && files.length != 0) {
                    // Every entry in the folder is counted, so an extra file or subfolder also
                    // triggers deletion. Example: totalImageCount 12 with 11 files present deletes
                    // everything.
                    if (files.length != emotionInfo.totalImageCount) {
                        needToDeleteAllResources = true;
                    } else {
                        // check icon
                        File iconFile = new File(dir + File.separator + emotionInfo.enName + "_" + emotionInfo.id + "_" + emotionInfo.iconImageIndex + ".png");
                        // The icon name is enName_id_iconImageIndex.png; for example, enName
                        // smile, id 3 and index 0 give smile_3_0.png.
                        if(!iconFile.exists()) {
                            needToDeleteAllResources = true;
                        }

                        // check animation frames
                        if (!needToDeleteAllResources) {
                            // A range is checked only when end is strictly above start, so a
                            // single-frame range with end equal to start is not looked for.
                            if (emotionInfo.animationIndexEnd > emotionInfo.animationIndexStart) {
                                int animationImageSize = emotionInfo.animationIndexEnd - emotionInfo.animationIndexStart + 1;
                                if (animationImageSize > 0) {
                                    // The loop includes animationIndexEnd, and the first missing
                                    // frame ends the scan.
                                    for (int i = emotionInfo.animationIndexStart; i < emotionInfo.animationIndexEnd + 1; i++) {
                                        File animateFile = new File(dir + File.separator + emotionInfo.enName + "_" + emotionInfo.id + "_" + i + ".png");
                                        if (!animateFile.exists()) {
                                            needToDeleteAllResources = true;
                                            break;
                                        }
                                    }
                                } else {
                                    Logger.d(TAG, "check emotion resource , animationImageSize: " + animationImageSize);
                                }
                            } else {
                                Logger.d(TAG, "no animate frame");
                            }
                        }

                        // check result frames
                        if (!needToDeleteAllResources) {
                            // Result frames use the same file naming and the same inclusive range
                            // as the animation frames.
                            if (emotionInfo.resultIndexEnd > emotionInfo.resultIndexStart) {
                                int resultImageSize = emotionInfo.resultIndexEnd - emotionInfo.resultIndexStart + 1;
                                if (resultImageSize > 0) {
                                    for (int i = emotionInfo.resultIndexStart; i < emotionInfo.resultIndexEnd + 1; i++) {
                                        File animateFile = new File(dir + File.separator + emotionInfo.enName + "_" + emotionInfo.id + "_" + i + ".png");
                                        if (!animateFile.exists()) {
                                            needToDeleteAllResources = true;
                                            break;
                                        }
                                    }
                                } else {
                                    Logger.d(TAG, "check emotion resource , resultImageSize: " + resultImageSize);
                                }
                            } else {
                                Logger.v("TAG", "");
                            }
                        }
                    }

                    // Each listed entry is deleted before the directory itself, because
                    // File.delete removes a directory only when it is empty.
                    if (needToDeleteAllResources) {
                        for (File file : files) {
                            file.delete();
                        }
                        f.delete();
                    }
                } else {
                    return false;
                }
            } else {
                f.delete();
            }
        }
        return false;
    }

    /**
     * Fetches resourceUrl with a blocking GET on the shared OkHttp client, so it has to run off
     * the main thread. It returns true once the whole body has been written to localZipPath, and
     * false on any failure after removing any partial file.
     */
    public static boolean downloadEmotionZip(String localZipPath, EmotionInfo emotionInfo){
        try {
            Logger.d(TAG, "start download emotion zip. emotion:id=" + emotionInfo.id
                    + ", name=" + emotionInfo.enName);
            Request okRequest = new Request.Builder().url(emotionInfo.resourceUrl)
                    .method("GET", null).build();
            Call call = HttpClientHolder.getInstance().getClient().newCall(okRequest);
            Response response = call.execute();
            // A status outside 2xx closes the body and throws, which leads into the same catch
            // that deletes the file.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("download emotion zip failed, code: " + response.code());
            }
            // contentLength is -1 when the server sends no length; the value is only logged and is
            // not used to check the download.
            long len = response.body().contentLength();

            Logger.d(TAG, "emotion file length:" + len
                    + ". emotion:id=" + emotionInfo.id
                    + ", name=" + emotionInfo.enName);
            // FileOutputStream truncates any existing file at localZipPath, so an earlier archive
            // is overwritten.
            BufferedSink sink = Okio.buffer(Okio.sink(new FileOutputStream(localZipPath)));
            BufferedSource source = response.body().source();
            try {
                sink.writeAll(source);
                sink.flush();
            } finally {
                // The nested finally closes the source even if writeAll fails, and closes the sink
                // even if closing the source throws.
                try {
                    source.close();
                } finally {
                    sink.close();
                }
            }
            Logger.d(TAG, "end download emotion zip. emotion:id=" + emotionInfo.id
                    + ", name=" + emotionInfo.enName);
            return true;
        } catch (Exception e) {
            //发生异常删除文件
            Logger.d(TAG, String.format("downloadEmotionZip fail,del zipFile[emotion:id:%s name:%s]", emotionInfo.id, emotionInfo.enName), e);
            // Removing the partial file has its own try, so a failure there cannot escape; the
            // method still returns false.
            try {
                File zipFile = new File(localZipPath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Extracts every entry of zipFile beneath dirToUnZip and creates that directory first if
     * needed. Errors are logged, not thrown, and files written before an error stay on disk.
     */
    public static void unzip(File zipFile, String dirToUnZip) {
        File dir = new File(dirToUnZip);
        boolean dirReady = dir.exists();
        if (!dirReady) {
            dirReady = dir.mkdirs();
        }
        // Returns without extracting if the directory can't be created, and also if the path
        // exists but is a plain file.
        if (!dirReady) {
            return;
        }
        if (!dir.isDirectory()) {
            Logger.d(TAG, "zipFile not a directory");
            return;
        }

        // extract files
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            Logger.v("TAG", "");
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(fileInputStream);

            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                Logger.v("TAG", "");

                // Entry names may hold subfolders and resolve against dirToUnZip. The canonical
                // prefix check below appends a separator, so a sibling such as emo2 does not count
                // as inside emo.
                File targetFile = new File(dirToUnZip, zipEntry.getName());
                // skip entries that would end up outside the target directory
                if (!targetFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // A directory entry only creates its folder and writes no data.
                if (zipEntry.isDirectory()) {
                    Logger.d(TAG, "unzip entry is directory");
                    if (!targetFile.exists()) {
                        targetFile.mkdirs();
                    }
                    continue;
                }

                Logger.v("TAG", "");

                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }

                // FileOutputStream truncates an existing file, so unzipping again overwrites
                // earlier frames.
                outputStream = new FileOutputStream(targetFile);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                byte[] buffer = new byte[8 * 1024];
                int readBytes = 0;
                // read returns -1 at the end of the current entry, not at the end of the archive,
                // so each file is copied in 8 KB chunks.
                while ((readBytes = zipInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, readBytes);
                    bufferedOutputStream.flush();
                }
                // Each entry's streams are closed inside the loop; the finally block only matters
                // for the pair left open when an exception interrupts an entry.
                zipInputStream.closeEntry();
                bufferedOutputStream.close();
                outputStream.close();
            }
        } catch (Exception e) {
            Logger.w(TAG, "unzip", e);
        } finally {
            Logger.v("TAG", "");
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the path of the emotion's icon image,
     * or null if the icon image doesn't exist.
     */
    public static String getEmotionImagePath(EmotionInfo emotionInfo) {
        String imagePath = null;
        // Only type ordinals strictly between INVALID and SVGA, meaning GIF and GIF_WITH_RESULT,
        // get a path; SVGA, SLOT_MACHINE and null return null.
        if (emotionInfo != null && emotionInfo.type > EmotionInfo.TYPE.INVALID.ordinal()
                && emotionInfo.type < EmotionInfo.TYPE.SVGA.ordinal()) {
            File dir = FileUtils.getUnzipDirectory(EmotionManager.getInstance().configVersion);
            if (dir != null && dir.isDirectory()) {
                // Builds <unzipDir>/<enName><id>/<enName>_<id>_<iconImageIndex>.png; for example,
                // enName smile, id 3 and icon 0 give .../smile3/smile_3_0.png.
                String iconPath = dir.getAbsolutePath() + File.separator + emotionInfo.enName
                        + emotionInfo.id + File.separator + emotionInfo.enName + "_" + emotionInfo.id + "_" + emotionInfo.iconImageIndex + ".png";
                File imageFile = new File(iconPath);
                if (imageFile.exists() && imageFile.isFile()) {
                    imagePath = imageFile.getAbsolutePath();
                }
            }
        }
        return imagePath;
    }

    /**
     * Adds frames animationIndexStart..animationIndexEnd, both inclusive, repeatCount times.
     * Returns null for a null or non-GIF emotion, for a missing or empty unzip directory, or when
     * no frame file exists. Example: start 0, end 9 and repeatCount 2 add up to 20 frames.
     */
    public static AnimationDrawable buildAnimationDrawable(EmotionInfo emotionInfo) {
        if (emotionInfo == null) {
            return null;
        }

        if (emotionInfo.type != EmotionInfo.TYPE.GIF.ordinal() && emotionInfo.type != EmotionInfo.TYPE.GIF_WITH_RESULT.ordinal()) {
            return null;
        }

        File unZipDir = FileUtils.getUnzipDirectory(EmotionManager.getInstance().configVersion);
        // Only the top-level unzip folder is checked for content; if the emotion's own subfolder
        // is absent, every frame is skipped and null is returned.
        if (unZipDir == null || !unZipDir.isDirectory() || unZipDir.listFiles() == null
                || unZipDir.listFiles().length <= 0) {
            return null;
        }

        AnimationDrawable dynamicEmotionDrawable = null;
        // Float division spreads the pass over end-start intervals. For example, 1000 / (10 - 0)
        // gives 100 ms per frame, but 11 frames are added, so one pass lasts 1100 ms. When end
        // equals start the single frame is shown for the whole animationDuration.
        float frameDuration = (emotionInfo.animationIndexEnd - emotionInfo.animationIndexStart) != 0
                ? emotionInfo.animationDuration/(emotionInfo.animationIndexEnd - emotionInfo.animationIndexStart)
                : emotionInfo.animationDuration;
        Logger.d(TAG, "animation frame duration: " + frameDuration);
        for (int i = 0; i < emotionInfo.repeatCount; ++i) {// 循环repeatCount次
            for (int j = emotionInfo.animationIndexStart; j <= emotionInfo.animationIndexEnd; ++j) {
                String fileName = unZipDir.getAbsolutePath() + File.separator + emotionInfo.enName
                        + emotionInfo.id + File.separator + emotionInfo.enName + "_" + emotionInfo.id + "_" + j + ".png";
                File file = new File(fileName);
                // A missing frame is skipped without changing the duration of the other frames, so
                // that pass simply gets shorter.
                if (!file.exists() || !file.isFile()) {
                    continue;
                }

                String frameImagePath = file.getAbsolutePath();
                Logger.d(TAG, "add animation frame: " + frameImagePath);
                // The drawable is created at the first existing file, so null means no frame file
                // was found, while frames that fail to decode can leave it with fewer frames or
                // none.
                if (dynamicEmotionDrawable == null) {
                    dynamicEmotionDrawable = new AnimationDrawable();
                }

                Drawable frameDrawable = loadFrameDrawable(frameImagePath);
                if (frameDrawable != null) {
                    // The cast truncates; for example, a duration of 1000 over 3 intervals gives
                    // 333.33 ms, stored as 333.
                    dynamicEmotionDrawable.addFrame(frameDrawable, (int) frameDuration);
                }
            }
        }
        return dynamicEmotionDrawable;
    }

    /**
     * Builds the same frames as buildAnimationDrawable, then adds the frame at resultIndex once
     * after all repeats, shown for resultDuration ms. If no animation frame exists but the result
     * frame does, the drawable holds only that frame.
     */
    public static AnimationDrawable buildAnimationDrawableWithResult(EmotionInfo emotionInfo, int resultIndex) {
        if (emotionInfo == null) {
            return null;
        }

        if (emotionInfo.type != EmotionInfo.TYPE.GIF.ordinal() && emotionInfo.type != EmotionInfo.TYPE.GIF_WITH_RESULT.ordinal()) {
            return null;
        }

        File unZipDir = FileUtils.getUnzipDirectory(EmotionManager.getInstance().configVersion);
        if (unZipDir == null || !unZipDir.isDirectory() || unZipDir.listFiles() == null
                || unZipDir.listFiles().length <= 0) {
            return null;
        }

        AnimationDrawable dynamicEmotionDrawable = null;
        // Frame timing uses the same formula as buildAnimationDrawable, explained there.
        float frameDuration = (emotionInfo.animationIndexEnd - emotionInfo.animationIndexStart) != 0
                ? emotionInfo.animationDuration/(emotionInfo.animationIndexEnd - emotionInfo.animationIndexStart)
                : emotionInfo.animationDuration;
        Logger.d(TAG, "animation frame duration: " + frameDuration);
        for (int i = 0; i < emotionInfo.repeatCount; ++i) {// 循环repeatCount次
            for (int j = emotionInfo.animationIndexStart; j <= emotionInfo.animationIndexEnd; ++j) {
                String fileName = unZipDir.getAbsolutePath() + File.separator + emotionInfo.enName
                        + emotionInfo.id + File.separator + emotionInfo.enName + "_" + emotionInfo.id + "_" + j + ".png";
                File file = new File(fileName);
                if (!file.exists() || !file.isFile()) {
                    continue;
                }

                String frameImagePath = file.getAbsolutePath();
                Logger.d(TAG, "add animation frame: " + frameImagePath);
                if (dynamicEmotionDrawable == null) {
                    dynamicEmotionDrawable = new AnimationDrawable();
                }

                Drawable frameDrawable = loadFrameDrawable(frameImagePath);
                if (frameDrawable != null) {
                    dynamicEmotionDrawable.addFrame(frameDrawable, (int) frameDuration);
                }
            }
        }
        // resultIndex is used as given and is not compared with resultIndexStart..resultIndexEnd.
        String fileName = unZipDir.getAbsolutePath() + File.separator + emotionInfo.enName
                + emotionInfo.id + File.separator + emotionInfo.enName + "_" + emotionInfo.id + "_" + resultIndex + ".png";
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            String frameImagePath = file.getAbsolutePath();
            Logger.d(TAG, "has result frame: " + frameImagePath);
            if (dynamicEmotionDrawable == null) {
                dynamicEmotionDrawable = new AnimationDrawable();
            }

            Drawable frameDrawable = loadFrameDrawable(frameImagePath);
            if (frameDrawable != null) {
                dynamicEmotionDrawable.addFrame(frameDrawable, emotionInfo.resultDuration);
            }
        }
        return dynamicEmotionDrawable;
    }

    /**
     * Decodes the central square of the image at imagePath into a BitmapDrawable, or returns null
     * when the region decoder can't be created or the region decode fails.
     */
    private static Drawable loadFrameDrawable(String imagePath) {
        //获取原图片的属性
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight and returns null, so result holds no
        // bitmap yet.
        Bitmap result = BitmapFactory.decodeFile(imagePath, options);

        //选用口字形图片
        int startPx = options.outWidth / 4;
        int endPx = options.outWidth / 4 * 3;
        Logger.v("TAG", "");

        //BitmapRegionDecoder解析图片局部bitmap
        try {
            Logger.v("TAG", "");
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(imagePath, false);

            Rect rect = new Rect();
            rect.top = startPx;
            rect.left = startPx;
            rect.right = endPx;
            rect.bottom = endPx;

            BitmapFactory.Options anotherOptions = new BitmapFactory.Options();
            anotherOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Only the cropped area is decoded, at ARGB_8888; a rect that falls outside the image
            // throws IllegalArgumentException, which the catch below turns into null.
            result = regionDecoder.decodeRegion(rect, anotherOptions);

            regionDecoder.recycle();
        } catch (IOException e) {
            Logger.w(TAG, " IOException ", e);
            result = null;
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, " IllegalArgumentException ", e);
            result = null;
        }

        if (result == null) {
            return null;
        }

        return new BitmapDrawable(result);
    }

    private EmotionFiles(){};
}
