/*
 * Runs on the emotion work thread and makes sure each listed emotion has an unpacked resource
 * directory. Items of unknown type, or whose paths escape their directory, are skipped, and
 * complete resources are left alone. Otherwise the zip is checked against its expected entry
 * count, downloaded again if missing or wrong, and unpacked.
 */
package sg.bigo.talriria.iheima.emotion;

import java.io.File;
import java.io.IOException;
import java.util.List;

final class EmotionDownloadTask implements Runnable {

    final EmotionManager manager;
    final List emotions;
    final File zipDir;
    final File unzipDir;

    EmotionDownloadTask(EmotionManager batchDownloading, List emotionInfoList, File zip, File unzip) {
        manager = batchDownloading;
        emotions = emotionInfoList;
        zipDir = zip;
        unzipDir = unzip;
    }

    public final void run() {
        int len = emotions.size();
        for (int i = 0; i < len && i < Short.MAX_VALUE; i++) {
            EmotionInfo itemInfo = (EmotionInfo) emotions.get(i);
            // 这样检测所有的未知类型
            boolean isValidEmotion = itemInfo.type > EmotionInfo.TYPE.INVALID.ordinal()
                    && itemInfo.type < EmotionInfo.TYPE.SVGA.ordinal();
            if (!isValidEmotion) {
                continue;
            }
            String zipPath = zipDir.getAbsolutePath() + File.separator + itemInfo.enName + itemInfo.id + ".zip";
            String unzipPath = unzipDir.getAbsolutePath() + File.separator + itemInfo.enName + itemInfo.id;
            // Names come from server data, so an enName such as ../x that resolves outside the
            // directory causes the item to be skipped.
            if (!isInsideDir(zipDir, zipPath) || !isInsideDir(unzipDir, unzipPath)) {
                continue;
            }
            boolean completeResource = EmotionFiles.deleteIncompleteResources(unzipPath, itemInfo);
            if (completeResource) {
                continue;
            }
            File zipFile = new File(zipPath);
            boolean corruptedZip = true;
            if (zipFile.exists()) {
                int count = EmotionFiles.countZipEntries(zipFile);
                // For example, 12 entries against a totalImageCount of 12 keeps the zip, while 11
                // deletes it for a fresh download.
                corruptedZip = count != itemInfo.totalImageCount;
                if (corruptedZip) {
                    zipFile.delete();
                }
            }
            if (corruptedZip) {
                EmotionFiles.downloadEmotionZip(zipPath, itemInfo);
            }
            // Checked again because the download may not leave a file behind.
            if (zipFile.exists()) {
                EmotionFiles.unzip(zipFile, unzipPath);
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and links are resolved first. The trailing
     * separator keeps a sibling such as zip2 from matching zip. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
