/*
 * Shows the device's pictures in one content container, switching among a browser of one album, a
 * list of albums and a single-picture preview. Loading starts in onYYCreate with QueryPicsTask,
 * which reads images from the media store, groups them by parent directory and attaches thumbnails
 * and orientations. Its onPostExecute refills mAlbumsDatas, puts an all-pictures album built on
 * mPicDatas at index 0 and gives that album to the browser fragment. The album and preview
 * fragments replace the browser on the back stack. Picking an album pops back and passes the
 * chosen album and its index to the browser.
 */
package sg.bigo.talriria.iheima.live.setting;

import android.content.ContentResolver;
import android.content.ContentUris;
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
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.message.picture.AlbumBean;
import sg.bigo.talriria.iheima.chat.message.picture.AlbumFragment;
import sg.bigo.talriria.iheima.chat.message.picture.ImageBean;
import sg.bigo.xhalolib.iheima.image.ImageLoader2;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalo.iheima.live.setting.PreviewPicFragment;

/**
 * Acts as the browser fragment's listener, so album-button and picture clicks from it arrive in
 * onClickAlbumBtn and onPicItemClick.
 */
public class AllPicBrowserDisplayActivity extends BaseActivity implements AllPicBrowserFragment.PicBrowserListener {
    public static final String KEY_SELECT_PATH = "key_select_path";
    private static final String TAG = AllPicBrowserDisplayActivity.class.getSimpleName();
    private AllPicBrowserFragment mAllPicBrowserFragment;
    /**
     * Albums from the last load, newest modified first, with the all-pictures album at index 0
     * once pictures exist; the same list object is handed to AlbumFragment and is cleared and
     * refilled in place, not replaced.
     */
    private ArrayList<AlbumBean> mAlbumsDatas = new ArrayList<>();
    /**
     * Pictures from the last non-empty load, newest modified first; the all-pictures album uses
     * this list itself as its images.
     */
    private ArrayList<ImageBean> mPicDatas = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.talriria_activity_pic_browser);
        this.mAllPicBrowserFragment = AllPicBrowserFragment.getInstance();
        // The listener is registered before the fragment is added, and the browser is put in the
        // container that the album and preview fragments later replace.
        this.mAllPicBrowserFragment.setOnClickAlbumBtnListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_pic_browser_content, this.mAllPicBrowserFragment).commit();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Until the task's onPostExecute gives it an album, the browser fragment has nothing to
        // show.
        loadPics();
    }

    private void loadPics() {
        new QueryPicsTask().execute(new Void[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared image loader, obtained here with the application context.
        ImageLoader2.getInstance(getApplicationContext()).release();
    }

    @Override
    public void onClickAlbumBtn() {
        gotoImageAlbumFragment();
    }

    @Override
    public void onPicItemClick(View view, int albumIndex, int picPosition) {
        PreviewPicFragment previewPicFragment = PreviewPicFragment.getInstance(null);
        previewPicFragment.setPosition(picPosition);
        // albumIndex selects the album in mAlbumsDatas, and picPosition is the picture's position within that album.
        previewPicFragment.setAlbumBean(this.mAlbumsDatas.get(albumIndex));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out, R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
        // Replacing the browser and adding to the back stack means Back returns to the browser at
        // its current album.
        transaction.replace(R.id.fl_pic_browser_content, previewPicFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    private void gotoImageAlbumFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AlbumFragment albumFragment = AlbumFragment.getInstance(null);
        albumFragment.setOnAlbumItemClickListener(new AlbumFragment.OnAlbumItemClickListener() {
            @Override
            public final void onAlbumItemClick(int albumIndex) {
                Log.v("TAG", "");
                // An index at or past the list's size is ignored, so a click on an album the list
                // no longer holds does nothing.
                if (AllPicBrowserDisplayActivity.this.mAlbumsDatas != null && albumIndex < AllPicBrowserDisplayActivity.this.mAlbumsDatas.size()) {
                    AllPicBrowserDisplayActivity.this.switchOtherAlbum(AllPicBrowserDisplayActivity.this.mAlbumsDatas.get(albumIndex), albumIndex);
                }
            }
        });
        // Hands over mAlbumsDatas itself, whose indices are the ones reported back through
        // onAlbumItemClick.
        albumFragment.setAlbumDatas(this.mAlbumsDatas);
        transaction.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out, R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
        transaction.replace(R.id.fl_pic_browser_content, albumFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * albumIndex is the album's index in mAlbumsDatas and is passed on to the browser fragment unchanged.
     */
    private void switchOtherAlbum(AlbumBean albumBean, int albumIndex) {
        // Popping removes the album list so the browser fragment beneath it is shown again; that
        // same fragment object then gets the chosen album.
        getSupportFragmentManager().popBackStack();
        this.mAllPicBrowserFragment.setAlbumBean(albumBean, albumIndex);
    }

    /**
     * The albums reach onPostExecute through the field mQueriedAlbums, the pictures through
     * doInBackground's return value.
     */
    final class QueryPicsTask extends AsyncTask<Void, Void, List<ImageBean>> {
        /**
         * Stays null when queryImages returns early, which onPostExecute takes as a sign to leave
         * the album list alone.
         */
        private ArrayList<AlbumBean> mQueriedAlbums;

        @Override
        public final List<ImageBean> doInBackground(Void... params) {
            return queryImages();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(List<ImageBean> result) {
            List<ImageBean> list = result;
            super.onPostExecute(list);
            // A non-null but empty mQueriedAlbums still clears the old albums.
            if (mQueriedAlbums != null) {
                AllPicBrowserDisplayActivity.this.mAlbumsDatas.clear();
                AllPicBrowserDisplayActivity.this.mAlbumsDatas.addAll(mQueriedAlbums);
            }
            // A null or empty result leaves the current pictures as they were, and no
            // "all pictures" album is added.
            if (list != null && !list.isEmpty()) {
                AllPicBrowserDisplayActivity.this.mPicDatas.clear();
                AllPicBrowserDisplayActivity.this.mPicDatas.addAll(list);
                // The cover comes from the newest picture, preferring its thumbnail: a first
                // picture with thumbPath set uses that thumbnail, one without falls back to its
                // own path.
                AlbumBean albumBean = new AlbumBean();
                albumBean.images = AllPicBrowserDisplayActivity.this.mPicDatas;
                albumBean.name = AppContext.getContext().getString(R.string.talriria_chat_send_pic_all);
                albumBean.coverPath = TextUtils.isEmpty(AllPicBrowserDisplayActivity.this.mPicDatas.get(0).thumbPath) ? AllPicBrowserDisplayActivity.this.mPicDatas.get(0).path : AllPicBrowserDisplayActivity.this.mPicDatas.get(0).thumbPath;
                albumBean.coverUri = TextUtils.isEmpty(AllPicBrowserDisplayActivity.this.mPicDatas.get(0).thumbUriPath) ? AllPicBrowserDisplayActivity.this.mPicDatas.get(0).uriPath : AllPicBrowserDisplayActivity.this.mPicDatas.get(0).thumbUriPath;
                // Inserting at 0 shifts every directory album up by one, so indices the fragments
                // report count this album as 0.
                AllPicBrowserDisplayActivity.this.mAlbumsDatas.add(0, albumBean);
                AllPicBrowserDisplayActivity.this.mAllPicBrowserFragment.setAlbumBean(albumBean, 0);
            }
        }

        // Reads the images from the media store, groups them into albums by parent directory
        // and attaches thumbnails and orientations. Returns null when the task is cancelled
        // or the image query yields no cursor.
        private List<ImageBean> queryImages() {
            // images keeps query order, imagesById lets the thumbnail pass find an image by media
            // id, and albumsByPath groups images by parent directory.
            ArrayList<ImageBean> images = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = AllPicBrowserDisplayActivity.this.getContentResolver();
            HashMap<Integer, ImageBean> imagesById = new HashMap<>();
            Map<String, AlbumBean> albumsByPath = new HashMap<>();
            Cursor cursor = null;
            try {
                String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "image/x-ms-bmp"};
                // The four placeholders take the four mime types in order; rows come newest
                // modified first, so every list built below, and the first image of each album,
                // follow that order.
                cursor = contentResolver.query(uri, null, "mime_type in ( ?,?,?,? ) ", mimeTypes, "date_modified DESC");
                // Returning here skips the assignment of mQueriedAlbums, so onPostExecute changes
                // neither list.
                if (cursor == null) {
                    return null;
                }
                while (cursor.moveToNext()) {
                    // Checked once per row; returning null here also leaves mQueriedAlbums unset.
                    if (isCancelled()) {
                        return null;
                    }
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int size = cursor.getInt(cursor.getColumnIndex("_size"));
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (long) id);
                    // Rows whose path is empty or whose file no longer exists are skipped and
                    // appear in no album.
                    if (isExistingFile(path)) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.id = id;
                        imageBean.displayName = title;
                        imageBean.addedTime = dateAdded;
                        imageBean.size = size;
                        imageBean.modifiedTime = dateModified;
                        imageBean.path = path;
                        imageBean.parentPath = new File(path).getParent();
                        imageBean.uriPath = contentUri.toString();
                        if (!albumsByPath.containsKey(imageBean.parentPath)) {
                            AlbumBean albumBean = new AlbumBean();
                            ArrayList<ImageBean> albumImages = new ArrayList<>();
                            albumImages.add(imageBean);
                            // The cover is chosen here, before the thumbnail pass below has set
                            // any thumbPath from the media store.
                            albumBean.coverPath = TextUtils.isEmpty(imageBean.thumbPath) ? imageBean.path : imageBean.thumbPath;
                            albumBean.coverUri = TextUtils.isEmpty(imageBean.thumbUriPath) ? imageBean.uriPath : imageBean.thumbUriPath;
                            // The name is the last path segment, e.g. "/storage/DCIM/Camera" gives
                            // "Camera"; with no "/" lastIndexOf gives -1, so the whole text is
                            // kept.
                            albumBean.name = imageBean.parentPath.substring(imageBean.parentPath.lastIndexOf("/") + 1, imageBean.parentPath.length());
                            albumBean.images = albumImages;
                            albumBean.lastModified = imageBean.modifiedTime;
                            albumsByPath.put(imageBean.parentPath, albumBean);
                        } else {
                            AlbumBean existingAlbum = albumsByPath.get(imageBean.parentPath);
                            // lastModified becomes the newest time in the directory, e.g. images
                            // at 100 and 250 give 250, the value the albums are sorted by.
                            existingAlbum.lastModified = Math.max(existingAlbum.lastModified, imageBean.modifiedTime);
                            existingAlbum.images.add(imageBean);
                        }
                        images.add(imageBean);
                        imagesById.put(id, imageBean);
                    }
                }
            } catch (SecurityException e) {
                Log.e(AllPicBrowserDisplayActivity.TAG, e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            HashMap<Integer, Integer> orientations = new HashMap<>();
            Cursor orientationCursor = null;
            try {
                // Orientation of every image, keyed by media id, for use in the thumbnail pass.
                orientationCursor = AllPicBrowserDisplayActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "orientation"}, null, null, null);
                while (orientationCursor.moveToNext()) {
                    orientations.put(orientationCursor.getInt(orientationCursor.getColumnIndex("_id")), Integer.valueOf(orientationCursor.getInt(orientationCursor.getColumnIndex("orientation"))));
                }
            } catch (SecurityException e2) {
                Log.e(AllPicBrowserDisplayActivity.TAG, e2.getMessage(), e2);
            } finally {
                if (orientationCursor != null) {
                    orientationCursor.close();
                }
            }
            Uri thumbnailsUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
            ContentResolver thumbnailResolver = AllPicBrowserDisplayActivity.this.getContentResolver();
            Cursor thumbnailCursor = null;
            try {
                // Rows come in image-id order; when an image has several existing thumbnails, each
                // row overwrites the previous, so the last one wins.
                thumbnailCursor = thumbnailResolver.query(thumbnailsUri, new String[]{"image_id", "_data"}, null, null, "image_id ASC");
                if (thumbnailCursor == null) {
                    // With no thumbnail cursor the images keep no thumbnails, and the albums are
                    // still built below.
                    Log.w(AllPicBrowserDisplayActivity.TAG, "thumbnail query returned no cursor");
                }
                while (thumbnailCursor != null && thumbnailCursor.moveToNext()) {
                    String thumbnailPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex("_data"));
                    if (isExistingFile(thumbnailPath)) {
                        int imageId = thumbnailCursor.getInt(thumbnailCursor.getColumnIndex("image_id"));
                        Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (long) imageId);
                        // Only images with a thumbnail row here get an orientation; the rest keep
                        // whatever orientation ImageBean starts with.
                        if (imageId > 0 && !TextUtils.isEmpty(thumbnailPath)) {
                            ImageBean imageBean = imagesById.get(imageId);
                            if (imageBean != null) {
                                imageBean.thumbPath = thumbnailPath;
                                // Built from imageId, so this is the content uri of the image
                                // itself, equal to its uriPath.
                                imageBean.thumbUriPath = imageUri.toString();
                                Integer orientation = orientations.get(imageId);
                                if (orientation != null) {
                                    imageBean.orientation = orientation.intValue();
                                }
                            }
                        }
                    }
                }
            } catch (SecurityException e3) {
                Log.e(AllPicBrowserDisplayActivity.TAG, e3.getMessage(), e3);
            } finally {
                if (thumbnailCursor != null) {
                    thumbnailCursor.close();
                }
            }
            // Albums leave the map in hash order, so the sort below is what gives them a defined
            // order.
            ArrayList<AlbumBean> albums = buildAlbums(albumsByPath);
            mQueriedAlbums = albums;
            if (albums != null) {
                // Most recently modified albums first
                Collections.sort(albums, new Comparator() {
                    @Override
                    public final int compare(Object lhs, Object rhs) {
                        AlbumBean first = (AlbumBean) lhs;
                        AlbumBean second = (AlbumBean) rhs;
                        // Newer lastModified sorts first, e.g. 250 before 100; equal times keep
                        // their hash-map order because Collections.sort is stable.
                        if (first.lastModified < second.lastModified) {
                            return 1;
                        }
                        if (first.lastModified > second.lastModified) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            // Returned even when empty, in which case onPostExecute adds no all-pictures album.
            return images;
        }

        private ArrayList<AlbumBean> buildAlbums(Map<String, AlbumBean> map) {
            // queryImages always passes its own non-null map, so this branch is not reached from
            // there.
            if (map == null) {
                return null;
            }
            ArrayList<AlbumBean> albums = new ArrayList<>();
            for (String key : map.keySet()) {
                albums.add(map.get(key));
            }
            return albums;
        }

        private boolean isExistingFile(String path) {
            // Null or empty paths count as missing; otherwise each call checks the file system,
            // once per image row and once per thumbnail row.
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            return new File(path).exists();
        }

        @Override
        public final String getTaskName() {
            // A fixed name, the same for every instance of this task.
            return "AllPicBrowserDisplayActivity##QueryPicsTask";
        }
    }
}
