/*
 * Static image helpers with no shared state. They decode files with downsampling, undo EXIF
 * rotation, round corners, re-encode to JPEG under about 100 KB, copy images into app directories
 * and register them in MediaStore, resolve URIs to file paths, and snapshot views.
 * saveImageCompressed decodes a sampled bitmap, passes it through rotateByExif and then
 * compressToFile. saveBitmapToCache and saveBitmapToWeihui pick a directory and hand off to
 * saveBitmapToDir, which calls compressToFile and then addImageToGallery. copyFileToWeihui copies
 * raw bytes and then also calls addImageToGallery. The sampled captureView builds on the
 * single-argument captureView.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * bitmap utils
 */
public final class ImageUtil {
    /**
     * Encodes the bitmap losslessly as PNG and returns the bytes; the quality value of 100 has no
     * effect for PNG, and the bitmap must be non-null.
     */
    public static byte[] toPngBytes(final Bitmap bitmap) {
        final ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
        return bs.toByteArray();
    }

    /**
     * 此方法仅适用于没有压缩过的图片文件, 而且默认压缩成匹配手机的分辨率, 保证输出的图片不比
     * 手机高宽中任何一个更大.
     * @param fileName 源文件, 最好是一个没有被压缩过的图片
     * @param out 生成压缩后的图片文件, 此文件不会自动删除, 请外部代码自行处理
     *
     * @return 是否成功保存
     */
    public static boolean saveImageCompressed(String fileName, File out) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置为true,不加载图片到内存,仅仅取边框参数
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight; the returned
        // bitmap is null and is replaced by the real decode below.
        bitmap = BitmapFactory.decodeFile(fileName, options);
        options.inJustDecodeBounds = false;
        
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Only the longer side is checked, against 480 for landscape or 800 for portrait; a
        // 1920x1080 image gives 1920/480 = 4.0, so inSampleSize is 4. A square image matches
        // neither branch and is decoded at full size.
        if (srcWidth > srcHeight && srcWidth > 480) {
            float ratio = options.outWidth / 480f;
            inSampleSize = (int) ratio;
        } else if (srcWidth < srcHeight && srcHeight > 800) {
            float ratio = options.outHeight / 800f;
            inSampleSize = (int) ratio;
        }
        // The cast truncates, so 600/480 = 1.25 becomes 1; the guard also covers an unreadable
        // file, where outWidth and outHeight stay at 0 or -1 and no branch runs.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        // The second decode uses the computed sample size and RGB_565, which halves memory
        // compared with ARGB_8888 but drops alpha.
        bitmap = BitmapFactory.decodeFile(fileName, options);       // load image from sdcard according to the path.
        if (bitmap != null) {
            // 保存到文件是则检查是否有旋转要处理哈
            bitmap = rotateByExif(fileName, bitmap);
            return compressToFile(bitmap, out);
        } else {
            return false;
        }
    }

    /**
     * 为图片添加圆角
     * @param src 源图片
     * @param roundPx 圆角的度数
     *
     * @return 圆角图片
     */
    public static Bitmap toRoundedBitmap(Bitmap src, float roundPx) {
        // A null source returns null before createRoundedBitmap, which would otherwise fail
        // reading the source size.
        Bitmap result = null;
        if (src == null) {
            return null;
        }
        // Passing the source's own size keeps the dimensions, so only the corners change.
        result = createRoundedBitmap(src, src.getWidth(), src.getHeight(), roundPx);
        return result;
    }
    
    public static Bitmap decodeRoundedBitmap(String fileName, float roundPx) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        // Decodes at full resolution with no sampling; a missing or undecodable file gives null,
        // which toRoundedBitmap passes through as null.
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, opt);
        return toRoundedBitmap(bitmap, roundPx);
    } 
    
    /**
     * 根据输入的宽度和高度创建对应长宽的图，并且还能添加圆角，注意若src很大时，会使用
     * 非常非常多的内存，这时需要特别注意，以免out of memory出现。
     * @param src 源图
     * @param newWidth 新的宽
     * @param newHeight 新的长
     * @param roundPx 圆角，若传0就没圆角，一般用8.0F
     * @return 输出后的结果图
     */
    public static Bitmap createRoundedBitmap(Bitmap src, int newWidth, int newHeight, float roundPx) {
        // Non-positive target sizes return null; src itself must be non-null because its size is
        // read below.
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        // The result is always ARGB_8888 at the target size, taking 4 bytes per pixel; 1000x1000
        // needs about 4 MB on top of the source.
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        final Rect src_rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final Rect rect = new Rect(0, 0, newWidth, newHeight);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so the area outside the rounded rectangle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Draws the rounded rectangle as an opaque mask; its color never shows because SRC_IN
        // below keeps only the source pixels.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN, the source is drawn only where the mask already has pixels, and it is
        // scaled from src_rect to rect. A roundPx of 0 gives a plain rectangle, which is a simple
        // resize.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, src_rect, rect, paint);
        return result;
    }

    /**
     * Decodes the file sampled down so that its height is close to the given height.
     * @param fileName image file
     * @param thumbnailHeight wanted height
     * @return Bitmap
     */
    public static Bitmap decodeSampledByHeight(String fileName, int thumbnailHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        // The sample size is the rounded ratio of the real height to the wanted height: 1000/300 =
        // 3.33 rounds to 3. thumbnailHeight must be positive.
        options.inSampleSize = Math.round(options.outHeight / ((float) thumbnailHeight));
        options.inDither = false;

        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Decodes the file sampled down so that its width is close to the given width.
     * @param fileName image file
     * @param thumbnailWidth wanted width
     * @return Bitmap
     */
    public static Bitmap decodeSampledByWidth(String fileName, int thumbnailWidth) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        // Same calculation as decodeSampledByHeight, but on width: a 2000-wide image with a wanted
        // width of 640 gives 3.125, which rounds to 3.
        options.inSampleSize = Math.round(options.outWidth / ((float) thumbnailWidth));
        options.inDither = false;

        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Take photo will rotate original bitmap in JPEG case. This method could rotate the bitmap
     * back to original degree.
     * @param fileName image file holding the EXIF orientation
     * @param bitmap decoded bitmap
     * @return rotate bitmap
     */
    public static Bitmap rotateByExif(String fileName, Bitmap bitmap) {
        // A null bitmap is returned as is, so callers can chain this after a decode that may have
        // failed.
        if (bitmap == null) {
            return bitmap;
        }
        try {
            ExifInterface ei = new ExifInterface(fileName);
            // A missing tag reads as 0. Only the three pure rotation values are mapped below; any
            // other value, including the mirrored ones, leaves the bitmap unchanged.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            int rotate = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }
            if (rotate != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // Builds a new rotated bitmap, so for 90 and 270 the width and height swap. The
                // input bitmap is not recycled here.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    private static boolean compressToFile(Bitmap bitmap, File out) {
        // 将图片大小压缩到100K以下
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode at quality 100 decides whether the loop runs at all: output of 100 KB
        // or less is written as is.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int qualityRatio = 100;
        // Integer division means anything under 101 KB counts as small enough. Each pass
        // re-encodes at qualityRatio and then lowers it by 10, so the qualities tried are 100, 90,
        // down to 10. Once qualityRatio reaches 0 the loop stops, and the last encode is written
        // even if it is still over the limit.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩 
            if (qualityRatio > 0) {
                baos.reset();// 重置baos即清空baos  
                bitmap.compress(Bitmap.CompressFormat.JPEG, qualityRatio, baos);// 这里压缩quality% 把压缩后的数据存放到baos中 (100表示不压缩,0表示压缩到最小) 
                qualityRatio -= 10;// 每次都减少10
            } else {
                break;
            }
        }
        
        FileOutputStream fos = null;
        try {
            // Creates or truncates the target file; the caller owns it and must delete it. A
            // missing parent directory makes this throw FileNotFoundException, which returns
            // false.
            fos = new FileOutputStream(out);
            fos.write(baos.toByteArray());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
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
    }

    /**
     * 保存一副图片到目录并加入图库
     * @param context 上下文
     * @param dir 保存到的目录
     * @param bitmap 要保存的图片
     * @param fileName 文件名
     * @return 保存到的地方
     */
    private static String saveBitmapToDir(Context context, File dir, Bitmap bitmap, String fileName) {
        // A null context or bitmap, or an empty file name, returns null before anything touches
        // the disk.
        if (context == null || bitmap == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (!FileUtils.isExternalStorageMounted()) {
            return null;
        }

        // Creates the directory when needed; if creation fails, the problem shows up later as
        // compressToFile returning false.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        String ext = ".jpg";
        // The extension check ignores case, so "a.JPG" is kept as is while "a.png" becomes
        // "a.png.jpg". The content is always JPEG.
        if (!fileName.toLowerCase().endsWith(ext)) {
            fileName += ext;
        }
        File file = new File(dir, fileName);
        
        if (compressToFile(bitmap, file)) {
            // The image is only added to the gallery after the file is fully written; the returned
            // path points at the app file, not at the MediaStore copy.
            addImageToGallery(file.getAbsolutePath(), context);
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * save bitmap as XXX.jpg into the app's cache storage dir
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String fileName) {
        // Only the given context's external cache dir is checked for null; the target directory
        // itself comes from StorageDirs using the application context.
        if (context == null || context.getExternalCacheDir() == null) {
            return null;
        }

        return saveBitmapToDir(context,StorageDirs.getCacheDir(AppContext.getContext(),  "").dir, bitmap, fileName);
    }
    /**
    * 保存大的图片到用户手机上Weihui/
    * @param context
    * @param bitmap
    * @param fileName
    * @return
    **/
    public static String saveBitmapToWeihui(Context context, Bitmap bitmap, String fileName) {
        // The directory comes from StorageDirs with the application context; the context argument
        // is only used inside saveBitmapToDir for its checks and the gallery insert.
        File dir = StorageDirs.getFilesDir(AppContext.getContext(), "/Weihui").dir;
        // Logs the resolved directory path at error level on every call.
        Logger.e("saveBitmapToWeihui",dir.getAbsolutePath());
        return saveBitmapToDir(context, dir, bitmap, fileName);
    }
    
    /**
      * copy file to {external files dir}/Weihui/XXX.jpg
      * @param context
      * @param filePath
      * @param fileName
      * @return copy path
      */
    public static String copyFileToWeihui(Context context, String filePath, String fileName) {
        if (context == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        
        if (!FileUtils.isExternalStorageMounted()) {
            return null;
        }
        
        // A null external files dir means no usable external storage, so this returns null before
        // any path is built.
        if (context.getExternalFilesDir(null) == null) {
            return null;
        }
        
        String dir = context.getExternalFilesDir(null).getAbsolutePath() + "/Weihui";
        File sd = new File(dir);
        File frm = new File(filePath);
        
        if (!sd.exists()) {
            sd.mkdirs();
        }
        
        // Unlike saveBitmapToDir, this check is case-sensitive: "photo.JPG" becomes
        // "photo.JPG.jpg". The bytes are copied unchanged whatever their format.
        if (!fileName.endsWith(".jpg")) {
            fileName = fileName + ".jpg";
        }
        
        File to = new File(sd, fileName);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        boolean success = true;
        byte[] buffer = null;
        int count = 0;
        try {
            // Any existing file with the same name is truncated by the output stream, so repeated
            // copies overwrite each other.
            to.createNewFile();
            fis = new FileInputStream(frm);
            fos = new FileOutputStream(to);
            buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1; a zero-length source gives an
            // empty target.
            while ((count = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
        } catch (FileNotFoundException xe) {
            xe.printStackTrace();
            success = false;
        } catch (IOException e) {
        	e.printStackTrace();
            success = false;
        } finally {
            // Close errors are ignored here and do not change success, so a copy counts as done
            // once every write has returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception xe) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception xe) {
                }
            }
        }
        
        // The gallery copy is made only when the whole copy succeeded; on failure null is
        // returned.
        if (success) {
            addImageToGallery(to.getAbsolutePath(), context);
            return to.getAbsolutePath();
        } else {
            return null;
        }
    }

    private static void addImageToGallery(final String filePath, final Context context) {
        // The last path segment becomes both the display name and the title:
        // "/sdcard/Weihui/a.jpg" gives "a.jpg".
        String[] path = filePath.split("/");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, path[path.length - 1]);
        values.put(MediaStore.Images.ImageColumns.TITLE, path[path.length - 1]);

        Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver resolver = context.getContentResolver();
        Uri newAdd = null;
        try {
            // A failed insert is logged and leaves newAdd null, so nothing is written and the
            // method returns quietly.
            newAdd = resolver.insert(url, values);
        } catch (Exception e) {
            Logger.error("BitmapUtil", "addImageToGallery", e);
        }

        if (newAdd != null) {
            OutputStream outStream = null;
            InputStream in = null;
            try {
                // The file bytes are streamed into the new MediaStore entry, which stores a second
                // copy of the image rather than pointing at the existing file.
                outStream = resolver.openOutputStream(newAdd);
                in = new FileInputStream(filePath);
                byte[] buffer = new byte[1024];
                int c;
                while ((c = in.read(buffer)) != -1) {
                    outStream.write(buffer, 0, c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed on its own, so a failure closing the output stream does
                // not skip closing the input.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 返回一个uri的实际文件路径，如果上传的是照片，还会应该uri得到一个本地路径
     */
    public static String getPathFromUri(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }

        // 如果就是一个file路径就直接返回
        File file = new File(uri.getPath());
        if (file.isFile()) {
            return file.getPath();
        }

        // media路径要解析再返回，不然不准确
        if (uri.toString().indexOf("file://") == 0) {
            return unescapeFilePath(uri.toString().substring(7));
        } else {
            // Any other scheme is resolved through the content resolver's DATA column; ctx must be
            // non-null here. A provider without that column or row ends with null.
            Cursor http_url = ctx.getContentResolver().query(uri, new String[] {
                MediaStore.Images.Media.DATA
            }, null, null, null);

            if (http_url != null && http_url.moveToFirst()) {
                String result = unescapeFilePath(http_url.getString(0));
                // The cursor is closed on both the found and the not-found paths before returning.
                http_url.close();
                return result;
            }

            if (http_url != null) {
                http_url.close();
            }
        }

        return null;
    }

    // url内容中可能存在中文的，如果被转义了（%XXX）就要转回来，不然路径不对
    private static String unescapeFilePath(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return filepath;
        }

        // Decodes only when a '%' is present, so paths without escapes are returned unchanged.
        return filepath.indexOf('%') != -1 ? Uri.decode(filepath) : filepath;
    }

    /**
     * this method can capture a view to bitmap.
     * @param view view to capture
     * @return a copy of the view's drawing cache, or null
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view == null) {
            return bitmap;
        }

        // 保留原始的cache属性
        final boolean willNotCache = view.willNotCacheDrawing();
        final boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        final int color = view.getDrawingCacheBackgroundColor();

        // 强制cache一次
        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        // A non-zero cache background color discards any existing cache so that getDrawingCache
        // rebuilds it.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        // 保存快照，注意要得到一个新的Bitmap.保存就否则scrollview可能会保存一大片空白
        try {
            // The drawing cache bitmap belongs to the view and is destroyed at the end of this
            // method. Encoding it to PNG and decoding again produces a separate bitmap that stays
            // valid afterwards.
            Bitmap viewBitmap = view.getDrawingCache(true);
            if (viewBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                viewBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, baos);
                // Config.ARGB_8888配置的图片quality比较高，但是占内存也比较大
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] byte_array = baos.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(byte_array, 0, byte_array.length, options);
                baos.close();
            }
        } catch (Exception xe) {
            xe.printStackTrace();
        }

        // 恢复原始cache属性
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.setWillNotCacheDrawing(willNotCache);
        view.destroyDrawingCache();
        
        //call gc to release memory for low memory phone
        System.gc();

        return bitmap;
    }
    
    /**
     * Below Honeycomb the input is returned unchanged. Otherwise it is stretched to exactly the
     * platform's large notification icon size, so the aspect ratio is not kept and no filtering is
     * used.
     */
    public static Bitmap scaleToNotificationIcon(Context context, Bitmap bmp) {
        Bitmap resBmp = bmp;
        // on honeycomb and above, resize it to Notification Image Size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Resources res = context.getResources();
            int maxHeight = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
            int maxWidth = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
            resBmp = Bitmap.createScaledBitmap(bmp, maxWidth, maxHeight, false);
        }
        return resBmp;
    }
    
    // Copies the content behind the uri into the "mediastore" storage dir,
    // named after the uri's last path segment plus ".jpg".
    public static String copyUriToCache(Uri uri) {
        // 得到一个新的文件名吧
        String[] tmp = uri.toString().split("/");
        String fileName = tmp[tmp.length - 1] + ".jpg";
        
        File dir = StorageDirs.getFilesDir(AppContext.getContext(), "mediastore").dir;
        if (!dir.exists()) {
            boolean mkdir = dir.mkdirs();
            if (!mkdir) {
                // If the directory cannot be created, the result is the empty string, the same as
                // a failed copy.
                return "";
            }
        }
        
        File file = new File(dir.getPath() + File.separator + fileName);
        
        ParcelFileDescriptor parcelFileDescriptor = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean success = false;
        
        try {
            // Opens the content read-only through a file descriptor; a null descriptor leaves
            // success false.
            parcelFileDescriptor = AppContext.getContext().getContentResolver().openFileDescriptor(uri, "r");
            
            if (parcelFileDescriptor != null) {
                in = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];

                while (true) {
                    int len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    
                    out.write(buffer, 0, len);
                }
                success = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input stream, the output stream and the descriptor are each closed separately,
            // and close errors on the streams are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception xe) {}
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception xe) {}
            }
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // An empty string is returned when opening or copying failed.
        return success ? file.getPath() : "";
    }
    
    // content://media/...
    public static boolean isMediaStoreUri(String uri) {
        // Always false before Android Q, where uri may even be null; from Q on, uri must be
        // non-null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q 
                && uri.startsWith("content://media/");
    }
    
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // A BitmapDrawable with a bitmap returns that same bitmap, ignoring width and height;
        // callers must not recycle it while the drawable is in use.
        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        Bitmap bitmap;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // When either requested size is not positive, the drawable's intrinsic size is used.
            // It must be positive, because Bitmap.createBitmap rejects zero or negative sizes such
            // as the -1 of a color drawable.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Changes the drawable's bounds to fill the new bitmap as a side effect, so a drawable
        // shared with a view keeps these bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * recycle imageview bitmap.
     * @param image
     */
    public static void recycleImageViewBitmap(ImageView image) {
        if (image == null) {
            return;
        }
        
        if (image.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) image.getDrawable();
            // Detaches the drawable before recycling, so the view does not try to draw a recycled
            // bitmap.
            image.setImageDrawable(null);
            if (bd != null) {
                Bitmap bmp = bd.getBitmap();
                if (bmp != null) {
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * Captures the view like captureView(View), scaled down by sampleSize (1 keeps the size, 2
     * halves each side); null when nothing could be captured.
     */
    public static Bitmap captureView(View view, int sampleSize) {
        // Reuses the single-argument captureView, so the view's cache flags are restored the same
        // way.
        Bitmap full = captureView(view);
        // A sampleSize of 1 or less returns the full capture unchanged.
        if (full == null || sampleSize <= 1) {
            return full;
        }
        // Integer division is clamped to at least 1: a 1080x1920 capture with sampleSize 2 gives
        // 540x960, and a 3-pixel width with sampleSize 4 gives 1 rather than 0.
        int w = Math.max(1, full.getWidth() / sampleSize);
        int h = Math.max(1, full.getHeight() / sampleSize);
        Bitmap scaled = Bitmap.createScaledBitmap(full, w, h, true);
        // createScaledBitmap can return the same instance when the size does not change, so the
        // full capture is recycled only when a new bitmap was made.
        if (scaled != full) {
            full.recycle();
        }
        return scaled;
    }
}
