/*
 * Lets the user pick images from the device's media store and returns their file paths to the
 * caller. After the storage permission check, QueryPicsTask reads image rows, orientations and
 * thumbnails off the main thread. It groups images into albums by parent folder, sorts them newest
 * first and hands an "all pictures" album to AllPicFragment. Album list, preview and
 * single-picture screens replace one another in the same container, each with a back-stack entry.
 * On send, the static mSelectedDatas selection is copied to cache, and compressed unless the
 * original is kept; the paths go back in the result Intent before the activity finishes.
 */
package sg.bigo.talriria.iheima.chat.message.picture;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.MainThread;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.dialog.DialogHelper;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.xhalolib.iheima.image.ImageLoader2;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

/**
 * Implements both fragment callback interfaces, so AllPicFragment and PreviewFragment report
 * album, item, preview and send clicks back here.
 */
public class AllPicBrowserActivity extends BaseActivity implements AllPicFragment.AllPicFragmentListener, AllPicFragment.SendBtnClickListener {
    private static final String TAG = "pic";
    private AllPicFragment mAllPicFragment;
    /**
     * All queried images; the "all pictures" album uses this very list as its images, so clearing
     * or refilling it also changes that album.
     */
    private ArrayList<ImageBean> mPicDatas = new ArrayList<>();
    /**
     * Replaced in queryPics0 by the folder albums sorted newest first; onPostExecute then inserts
     * the "all pictures" album at index 0, and album indexes passed in by fragments refer to this
     * order.
     */
    private ArrayList<AlbumBean> mAlbumsDatas = new ArrayList<>();

    /**
     * Static, so fragments can read and change the current selection; onCreate resets it and
     * release clears it just before a result is returned.
     */
    public static ArrayList<ImageBean> mSelectedDatas = new ArrayList<>();
    /**
     * Result Intent key for the ArrayList of file paths produced on send.
     */
    public static final String KEY_SELECTED_LIST_PATH = "key_selected_path";
    /**
     * Intent extra giving the most pictures that may be selected; 12 is used when it is absent.
     */
    public static final String KEY_MAX_NUM = "key_max_num";

    /**
     * Reset in onCreate; handleClickSendBtn decides from its own parameter, not from this field.
     */
    public static boolean isUseOriginal = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_pic_browser);

        // The statics outlive earlier instances of this activity, so they are reset here;
        // otherwise a previous session's selection or original-size choice would carry over.
        mSelectedDatas = new ArrayList<>();
        isUseOriginal = false;

        // AllPicFragment is added once; the other screens replace it and are popped off the back
        // stack to return to it.
        mAllPicFragment = AllPicFragment.getInstance();
        mAllPicFragment.setOnClickAlbumBtnListener(this);
        mAllPicFragment.setOnSendBtnClickListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_pic_browser_content, mAllPicFragment).commit();

        // The default is set first so it still holds when there is no Intent; getIntExtra also
        // yields 12 when the extra is missing.
        AllPicFragment.MAX_SELECT_NUM = 12;
        Intent intent = getIntent();
        if (intent != null) {
            AllPicFragment.MAX_SELECT_NUM = intent.getIntExtra(KEY_MAX_NUM, 12);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared image loader once the browser is gone.
        ImageLoader2.getInstance(this.getApplicationContext()).release();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickAlbumBtn() {
        gotoImageAlbumFragment();
    }

    /**
     * albumIndex indexes mAlbumsDatas, where 0 is the "all pictures" album; position is the
     * picture's index inside that album's images.
     */
    @Override
    public void onPicItemClick(View v, int albumIndex, int position) {
        PreviewFragment previewFragment = PreviewFragment.getInstance(null);
        previewFragment.setOnSendBtnClickListener(this);
        previewFragment.setPosition(position);
        previewFragment.setAlbumBean(mAlbumsDatas.get(albumIndex));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so pressing back slides the
        // grid back in from the other side.
        transaction.setCustomAnimations(
                R.anim.talriria_push_left_in, R.anim.talriria_push_left_out,
                R.anim.talriria_push_right_in, R.anim.talriria_push_right_out
        );
        transaction.replace(R.id.fl_pic_browser_content, previewFragment);
        // A back-stack entry lets back return to the previous screen instead of closing the
        // activity.
        transaction.addToBackStack((String)null);
        transaction.commit();
    }

    @Override
    public void onClickPreviewBtn(ArrayList<ImageBean> datas) {
        PreviewFragment previewFragment = PreviewFragment.getInstance(null);
        previewFragment.setOnSendBtnClickListener(this);
        previewFragment.setPosition(0);
        previewFragment.setPreview(true);
        AlbumBean albumBean = new AlbumBean();
        // A shallow copy, so later changes to the caller's list do not change the images this
        // preview shows.
        albumBean.images = (ArrayList<ImageBean>)datas.clone();
        // The title shows position over count; with three pictures selected it reads "1/3".
        albumBean.name = "1/" + datas.size();
        previewFragment.setAlbumBean(albumBean);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.talriria_push_left_in, R.anim.talriria_push_left_out,
                R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
        transaction.replace(R.id.fl_pic_browser_content, previewFragment);
        transaction.addToBackStack((String)null);
        transaction.commit();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Without storage permission the picture query is skipped and a confirm dialog is posted
        // instead; both buttons finish the activity, and the second opens the app settings first.
        if(PermissionUtil.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
           MainThread.post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper
                            .showConfirmDialog(
                                    AllPicBrowserActivity.this,
                                    AppContext.getContext().getString(
                                            R.string.talriria_error_stored),
                                    AppContext.getContext().getString(
                                            R.string.talriria_cancel),
                                    AppContext.getContext().getString(
                                            R.string.talriria_gotoset),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionUtil.openAppSettings(AllPicBrowserActivity.this);
                                            finish();
                                        }
                                    });
                }
            });
            // Returning here means loadPics only runs when the permission is already granted.
            return;
        }
        loadPics();
    }

    private void loadPics() {
        // Runs the media query on a background task; its results reach the UI in
        // QueryPicsTask.onPostExecute.
        new QueryPicsTask().execute(new Void[0]);
    }

    private void release() {
        // Clears the shared selection once a result has been set, just before finish.
        mSelectedDatas.clear();
    }

    private void switchOtherAlbum(AlbumBean album, int position) {
        // Pops the album list off the back stack to uncover AllPicFragment, then shows the chosen
        // album in it; position is the album's index in mAlbumsDatas.
        getSupportFragmentManager().popBackStack();
        mAllPicFragment.setAlbumBean(album, position);
    }

    private void gotoImageAlbumFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AlbumFragment albumFragment = AlbumFragment.getInstance(null);
        albumFragment.setOnAlbumItemClickListener(new AlbumFragment.OnAlbumItemClickListener() {
            @Override
            public void onAlbumItemClick(int position) {
                Log.v("TAG", "");
                // Ignores positions past the end of the list, which can happen while it is short
                // or empty before the query finishes.
                if (mAlbumsDatas == null || position >= mAlbumsDatas.size()) return;
                AlbumBean album = mAlbumsDatas.get(position);
                switchOtherAlbum(album, position);
            }
        });

        // Passes the activity's own list rather than a copy.
        albumFragment.setAlbumDatas(mAlbumsDatas);
        transaction.setCustomAnimations(
                R.anim.talriria_push_left_in, R.anim.talriria_push_left_out,
                R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
        transaction.replace(R.id.fl_pic_browser_content, albumFragment);
        transaction.addToBackStack((String)null);
        transaction.commit();
    }

    @Override
    public void onClickSendBtn(boolean isUseOriginalP) {
        handleClickSendBtn(isUseOriginalP);
    }

    /**
     * Original size copies each picture from its content URI into the cache on a plain thread;
     * otherwise CompressImageTask copies and then recompresses.
     */
    private void handleClickSendBtn(boolean isUseOriginal) {
        if (isUseOriginal) {
            // A snapshot, so the background loop iterates a fixed list even after release clears
            // the static selection.
            final ArrayList<ImageBean> selected = new ArrayList<>(mSelectedDatas);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<String> paths = new ArrayList<>();
                    for (ImageBean bean : selected) {
                        // Each path is added as copyUriToCache returns it, one per selected image,
                        // in selection order.
                        String cachePath = ImageUtil.copyUriToCache(Uri.parse(bean.uriPath));
                        paths.add(cachePath);
                    }
                    // Setting the result and finishing are done back on the main thread.
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra(KEY_SELECTED_LIST_PATH, paths);
                            setResult(RESULT_OK, intent);
                            release();
                            finish();
                        }
                    });
                }
            }).start();
        } else {
            handleSendWithCompressImages();
        }
    }

    /**
     * Shows a progress indicator while compressing, then returns the compressed paths the same way
     * as the original-size branch.
     */
    private void handleSendWithCompressImages() {
        CompressImageTask compressTask = new CompressImageTask(this.getApplicationContext());
        compressTask.listener = new CompressImageTask.CompressListener() {

            @Override
            public void onCompressStart() {
                showProgress(R.string.talriria_chat_send_pic_compressing_picture);
            }

            @Override
            public void onCompressFinished(ArrayList<String> paths) {
                hideProgress();
                // Null comes back when the selection is empty; the progress indicator is hidden
                // but no result is set and the activity stays open.
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra(KEY_SELECTED_LIST_PATH, paths);
                setResult(RESULT_OK, intent);
                release();
                finish();
            }
        };
        // A copy of the selection is passed, so the task does not iterate the static list that
        // release clears.
        ArrayList<ImageBean> list = new ArrayList<>();
        list.addAll(mSelectedDatas);

        compressTask.execute(list);
    }

    /**
     * Static, so it holds the application context passed in rather than the activity; listener
     * must be set before execute for the start and finish callbacks to fire.
     */
    static final class CompressImageTask extends AsyncTask<ArrayList<ImageBean>, Void, ArrayList<String>> {
        private Context context;

        public interface CompressListener {
            void onCompressStart();
            void onCompressFinished(ArrayList<String> filePaths);
        }

        CompressListener listener = null;

        CompressImageTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
               listener.onCompressStart();
            }
        }

        @Override
        public ArrayList<String> doInBackground(ArrayList<ImageBean>[] vs) {
            // Only the first argument is used; a missing or empty list returns null without
            // touching files.
            ArrayList<ImageBean> images = null;
            if (vs.length > 0) {
                images = vs[0];
            }
            if (images == null || images.isEmpty()) {
                return null;
            }
            ArrayList<String> outPaths = new ArrayList<String>();
            for (ImageBean bean : images) {
                // The picture is first copied to the cache, then written as a new timestamped .jpg
                // in the cache "image" subdirectory.
                String cachePath = ImageUtil.copyUriToCache(Uri.parse(bean.uriPath));
                File dir = FileUtils.getCacheSubDirectory(this.context, "image");
                File file = new File(dir, FileUtils.buildTimestampedMsgName(".jpg"));
                // When compression fails the uncompressed cache copy is returned instead, so the
                // output has one path per input, in the same order.
                if (ImageUtil.saveImageCompressed(cachePath, file)) {
                    outPaths.add(file.getAbsolutePath());
                } else {
                    outPaths.add(cachePath);
                }
                Log.v("TAG", "");
            }
            return outPaths;
        }

        @Override
        public void onPostExecute(ArrayList<String> v) {
            super.onPostExecute(v);
            Log.v("TAG", "");
            if (listener != null) {
                listener.onCompressFinished(v);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public String getTaskName() {
            return "AllPicBrowserActivity##CompressImageTask";
        }
    }

    /**
     * An inner class, so it reads the activity's content resolver and writes its album and picture
     * fields.
     */
    final class QueryPicsTask extends AsyncTask<Void, Void, List<ImageBean>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<ImageBean> doInBackground(Void[] params) {
            return queryPics0();
        }

        @Override
        public void onPostExecute(List<ImageBean> v) {
            super.onPostExecute(v);
            // A null or empty result, from a failed query, a cancel or no pictures at all, leaves
            // the grid empty and adds no "all pictures" album.
            if (v == null || v.isEmpty()) return;
            mPicDatas.clear();
            mPicDatas.addAll(v);
            // The cover comes from the first picture, which is the most recently modified one
            // given the query's descending sort, and uses its thumbnail when one was found.
            AlbumBean album = new AlbumBean();
            album.images = mPicDatas;
            album.name = AppContext.getContext().getString(
                    R.string.talriria_chat_send_pic_all);
            album.coverPath = TextUtils.isEmpty(mPicDatas.get(0).thumbPath)
                    ? mPicDatas.get(0).path
                    : mPicDatas.get(0).thumbPath;
            album.coverUri = TextUtils.isEmpty(mPicDatas.get(0).thumbUriPath)
                    ? mPicDatas.get(0).uriPath
                    : mPicDatas.get(0).thumbUriPath;
            // Inserted ahead of the folder albums, so index 0 of mAlbumsDatas matches the 0 passed
            // to setAlbumBean.
            mAlbumsDatas.add(0, album);
            mAllPicFragment.setAlbumBean(album, 0);
        }

        /**
         * Runs three media-store queries: image rows, then orientations by id, then thumbnails by
         * image id. Folder albums are written to mAlbumsDatas and the flat picture list is
         * returned.
         */
        private List<ImageBean> queryPics0() {
            ArrayList<ImageBean> filePicList = new ArrayList<ImageBean>();
            Uri sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = getContentResolver();
            Cursor fileBeanCursor = null;
            Cursor thumbBeanCursor = null;
            Cursor orientationBeanCursor = null;
            HashMap<Integer, ImageBean> filePicListHashMap = new HashMap<>();
            Map<String, AlbumBean> mapAlbum = new HashMap<>();
            try {
                // Only JPEG, PNG and BMP MIME types are kept, newest modification time first.
                fileBeanCursor = contentResolver
                        .query(sourceUri, null, MediaStore.Images.Media.MIME_TYPE + " in ( ?,?,?,? ) ", new String[]{"image/jpeg", "image/png", "image/jpg", "image/x-ms-bmp"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                // A null cursor returns null before mAlbumsDatas is replaced.
                if (fileBeanCursor == null) {
                    return null;
                }
                while (fileBeanCursor.moveToNext()) {
                    // Checked on every row so a cancelled task stops early; this return also skips
                    // the album update below.
                    if (isCancelled()) {
                        return null;
                    }
                    String FilePath = fileBeanCursor.getString(fileBeanCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    String fileName = fileBeanCursor
                            .getString(fileBeanCursor
                                    .getColumnIndex(MediaStore.Images.Media.TITLE));
                    long addTime = fileBeanCursor
                            .getLong(fileBeanCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    long modifyTime = fileBeanCursor
                            .getLong(fileBeanCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    int FileId = fileBeanCursor
                            .getInt(fileBeanCursor
                                    .getColumnIndex(MediaStore.Images.Media._ID));
                    int FileSize = fileBeanCursor
                            .getInt(fileBeanCursor
                                    .getColumnIndex(MediaStore.Images.Media.SIZE));
                    // The content URI is built from the row id and later used to copy the image
                    // into the cache.
                    Uri fileUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            FileId);
                    // 只显示磁盘上有的图片
                    if (isExistingFile(FilePath)) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.id = FileId;
                        imageBean.displayName = fileName;
                        imageBean.addedTime = addTime;
                        imageBean.size = FileSize;
                        imageBean.modifiedTime = modifyTime;
                        imageBean.path = FilePath;
                        imageBean.parentPath = new File(FilePath).getParent();
                        imageBean.uriPath = fileUri.toString();
                        // Pictures are grouped by parent directory, and the album name is its last
                        // path segment, e.g. "/sdcard/DCIM/Camera" becomes "Camera". No thumbnail
                        // is set yet, so the cover is the folder's first, newest picture.
                        if (!mapAlbum.containsKey(imageBean.parentPath)) {
                            AlbumBean album = new AlbumBean();
                            ArrayList<ImageBean> beans = new ArrayList<>();
                            beans.add(imageBean);
                            album.coverPath = TextUtils.isEmpty(imageBean.thumbPath) ? imageBean.path : imageBean.thumbPath;
                            album.coverUri = TextUtils.isEmpty(imageBean.thumbUriPath) ? imageBean.uriPath : imageBean.thumbUriPath;
                            album.name = imageBean.parentPath.substring(imageBean.parentPath.lastIndexOf("/") + 1, imageBean.parentPath.length());
                            album.images = beans;
                            album.lastModified = imageBean.modifiedTime;
                            mapAlbum.put(imageBean.parentPath, album);
                        } else {
                            AlbumBean album = mapAlbum.get(imageBean.parentPath);
                            // Keeps the newest modification time seen in the folder; this is the
                            // key for sorting albums below.
                            album.lastModified = Math.max(album.lastModified, imageBean.modifiedTime);
                            mapAlbum.get(imageBean.parentPath).images.add(imageBean);
                        }

                        filePicList.add(imageBean);
                        // Id lookup used later to attach thumbnails and orientation to pictures
                        // already collected.
                        filePicListHashMap.put(FileId, imageBean);
                    }
                }

                // Reads the orientation of every image, with no MIME filter, into an
                // id-to-orientation map.
                orientationBeanCursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.ORIENTATION,
                        },
                        null,
                        null,
                        null);

                HashMap<Integer, Integer> orientationHashMap = new HashMap<Integer, Integer>();

                while (orientationBeanCursor != null
                        && orientationBeanCursor.moveToNext()) {
                    int imageId = orientationBeanCursor
                            .getInt(orientationBeanCursor
                                    .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    int orientation = orientationBeanCursor
                            .getInt(orientationBeanCursor
                                    .getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));

                    orientationHashMap.put(imageId, orientation);
                }

                // Only thumbnails whose file exists and whose image id was collected above are
                // applied. thumbUriPath gets the original image's content URI, and orientation is
                // only set for pictures that have such a thumbnail.
                Uri thumbUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                String[] thumbProj = {
                        MediaStore.Images.Thumbnails.IMAGE_ID,
                        MediaStore.Images.Thumbnails.DATA,
                };
                thumbBeanCursor = getContentResolver()
                        .query(thumbUri,
                                thumbProj,
                                null,
                                null,
                                MediaStore.Images.Thumbnails.IMAGE_ID + " ASC"
                        );
                // no thumbnail table: the pictures keep their own paths and the albums are still built
                while (thumbBeanCursor != null && thumbBeanCursor.moveToNext()) {
                    String thumbPath = thumbBeanCursor
                            .getString(thumbBeanCursor
                                    .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    if (isExistingFile(thumbPath)) {
                        int imageId = thumbBeanCursor
                                .getInt(thumbBeanCursor
                                        .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
                        Uri fileUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                imageId);
                        if (imageId > 0
                                && !TextUtils.isEmpty(thumbPath)) {
                            ImageBean pictureBean = filePicListHashMap
                                    .get(imageId);
                            if (pictureBean != null) {
                                pictureBean.thumbPath = thumbPath;
                                pictureBean.thumbUriPath = fileUri.toString();
                                Integer orientation = orientationHashMap
                                        .get(imageId);
                                if (orientation != null) {
                                    pictureBean.orientation = orientation;
                                }
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException stops the reading, but execution continues past the finally
                // block, so pictures and albums gathered up to that point are still used.
                Log.v("TAG", "");
            } finally {
                // Closing in finally covers the normal path, the early returns and the exception.
                if (fileBeanCursor != null) {
                    fileBeanCursor.close();
                }
                if (orientationBeanCursor != null) {
                    orientationBeanCursor.close();
                }
                if (thumbBeanCursor != null) {
                    thumbBeanCursor.close();
                }
            }
            // Every folder album found so far replaces the list; toAlbumList only returns null for
            // a null map, which mapAlbum never is here.
            mAlbumsDatas = toAlbumList(mapAlbum);
            if (mAlbumsDatas != null) {
                // Larger lastModified sorts first: an album at 500 comes before one at 300, and
                // equal values keep their order because Collections.sort is stable.
                Collections.sort(mAlbumsDatas, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        AlbumBean l = (AlbumBean) lhs;
                        AlbumBean r = (AlbumBean) rhs;
                        if (l.lastModified < r.lastModified) {
                            return 1;
                        } else if (l.lastModified > r.lastModified) {
                            return -1;
                        }
                        return 0;
                    }
                });

            }
            return filePicList;
        }

        /**
         * HashMap iteration order is unspecified, which is why the caller sorts the result
         * afterwards.
         */
        private ArrayList<AlbumBean> toAlbumList(Map<String, AlbumBean> map) {
            if (map == null) {
                return null;
            }
            ArrayList<AlbumBean> result = new ArrayList<>();
            for (String path : map.keySet()) {
                result.add(map.get(path));
            }
            return result;
        }

        @Override
        public String getTaskName() {
            return "AllPicBrowserActivity##QueryPicsTask";
        }
    }

    /**
     * False for null or empty paths, otherwise true only when the file is present on disk.
     */
    private static boolean isExistingFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

}
