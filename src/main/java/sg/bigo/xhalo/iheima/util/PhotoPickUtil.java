package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.io.File;

import sg.bigo.common.ToastUtil;
import sg.bigo.files.FileUtils;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;

/**
 * The avatar picking steps the screens share. The camera answers on REQUEST_CAMERA with the photo
 * in the temp file, the gallery on REQUEST_ALBUM with the picture's uri, the clip screen on
 * REQUEST_CLIP with the clipped file's path in the "image_path" extra.
 */
public final class PhotoPickUtil {
    public static final int REQUEST_CAMERA = 3344;
    public static final int REQUEST_ALBUM = 3345;
    public static final int REQUEST_CLIP = 4400;

    private PhotoPickUtil() {
    }

    /** An action sheet (titled when title is not empty): take a photo into tempFile, or pick one. */
    public static void showPhotoSourceDialog(final Activity activity, final File tempFile, String title) {
        CommonDialog dialog = new CommonDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.addItem(R.string.talriria_photo_source_camera);
        dialog.addItem(R.string.talriria_photo_source_album);
        dialog.setOnItemClickListener(new CommonDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onItemClick(int item) {
                if (item == 0) {
                    takePhoto(activity, tempFile);
                } else {
                    pickFromAlbum(activity);
                }
            }
        });
        dialog.show();
    }

    private static void takePhoto(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without external storage the camera writes through the internal storage provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? InternalStorageContentProvider.CONTENT_URI : FileUtils.getUriForFile(activity, file));
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.talriria_open_camera_failed, 0);
        }
    }

    private static void pickFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.talriria_setting_profile_cannot_open_gallery, 0);
        }
    }

    public static void startImageClip(Activity activity, File file) {
        activity.startActivityForResult(clipIntent(activity, file), REQUEST_CLIP);
    }

    public static void startImageClip(Fragment fragment, File file) {
        fragment.startActivityForResult(clipIntent(fragment.getActivity(), file), REQUEST_CLIP);
    }

    private static Intent clipIntent(Activity activity, File file) {
        return new Intent(activity, ClipImageActivity.class).putExtra(ClipImageActivity.EXTRA_IMAGE_PATH, file.getPath());
    }
}
