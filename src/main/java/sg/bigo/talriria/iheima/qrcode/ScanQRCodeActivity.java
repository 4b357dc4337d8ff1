/*
 * Reads QR codes from the live camera preview or from a gallery image the user picks, then opens
 * the screen that matches the decoded text. onCreate wires the views, then posts a runnable that
 * runs after layout: it opens the camera if needed, maps the visible scan window onto preview
 * coordinates and starts the sweeping scan-light animation. onResume and onPause open and close
 * the camera, and mInitCameraCalled keeps the camera from being opened twice within one resume
 * cycle. Decoded text from onQRCodeRead or onActivityResult goes to handleResult, which sorts it
 * by URL prefix, parsed type or business-card format, and then usually finishes the activity.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.settings.GroupQrCodeOverDueActivity;
import sg.bigo.xhalo.iheima.contact.GroupInfoActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ActivationCodeActivity;
import sg.bigo.talriria.iheima.widget.QRCodeReaderView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;

/**
 * 二维码扫描界面
 */
public final class ScanQRCodeActivity extends BaseActivity implements
		View.OnClickListener, QRCodeReaderView.QRCodeReadListener {
    /**
     * Tag passed to Logger for this screen's info and error lines.
     */
    private static final String LOG_TAG = "ScanQRCodeActivity";

	private MutilWidgetRightTopbar mTopbar;
	private Button mPickAlbumBtn, mMyQRCodeBtn;
	private QRCodeReaderView mQRCodeView;
	private FrameLayout mSurfaceFrameLayout;
	private CheckBox mFlashCb;
	private ImageView mLightView;
	private View mSizeView;
	/**
	 * Built only inside the posted layout runnable, and only after the camera opened and reported
	 * a preview size, so it can still be null in onDestroy.
	 */
	private TranslateAnimation mAnim;

	/**
	 * Request code for the gallery chooser; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * Starts true. cameraOpenFailed sets it false and cameraOpened sets it true; the posted
	 * runnable skips crop and animation setup while it is false.
	 */
	private AtomicBoolean mOpenCameraSuccess = new AtomicBoolean(true);
	/**
	 * Whichever of the posted runnable and onResume runs first calls openCamera; the other sees
	 * true and skips it. onPause resets it so the next resume reopens the camera.
	 */
	private AtomicBoolean mInitCameraCalled = new AtomicBoolean(false);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_scan_qrcode);
		getWindow().setBackgroundDrawable(null);
		mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_title_scan_qrcode);
		mPickAlbumBtn = (Button) findViewById(R.id.btn_pick_from_album);
		mPickAlbumBtn.setOnClickListener(this);
		mMyQRCodeBtn = (Button) findViewById(R.id.btn_my_qrcode);
		mMyQRCodeBtn.setOnClickListener(this);

		mQRCodeView = (QRCodeReaderView) findViewById(R.id.qrcode_view);
		mQRCodeView.setOnQRCodeReadListener(this);
		final int rotation = getWindowManager().getDefaultDisplay().getRotation();
		mQRCodeView.setRotation(rotation);

		mFlashCb = (CheckBox) findViewById(R.id.cb_flash);
        // A missing camera manager means the reader view has no camera. The alert is requested
        // before finish() so that cameraOpenFailed's isFinishing guard does not suppress it.
        if (mQRCodeView.getCameraManager() == null) {
            cameraOpenFailed(R.string.talriria_qrcode_scan_failed, R.string.talriria_check_camera_permission);
            finish();
            return;
        }
        // If the camera is not open yet, the checkbox keeps its layout state until cameraOpened
        // sets it by flash support.
        if (mQRCodeView.getCameraManager().isOpen()) {
            if (mQRCodeView.getCameraManager().isFlashSupported()) {
                mFlashCb.setEnabled(true);
            } else {
                mFlashCb.setEnabled(false);
            }
        }
		mFlashCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Toggles made while the camera is closed change only the checkbox, not the
					// flash.
					if (mQRCodeView.getCameraManager().isOpen()) {
						if (isChecked) {
							mQRCodeView.getCameraManager().turnOnFlash();
						} else {
							mQRCodeView.getCameraManager().turnOffFlash();
						}
					}
			}
		});

		mLightView = (ImageView) findViewById(R.id.iv_scan_light);
		mSizeView = findViewById(R.id.view_for_size);
		// Posting defers this work until after layout, so getWidth and getHeight return real sizes
		// for the crop ratios below.
		mSizeView.post(new Runnable() {

			@Override
			public void run() {
				// Covers the case where this runnable runs before onResume has opened the camera.
				if (!mInitCameraCalled.get()) {
					mInitCameraCalled.set(true);
					mQRCodeView.openCamera();
				}
				if (!mOpenCameraSuccess.get()) {
					return;
				}
				// Preview resolution in camera pixels; every crop edge below is a screen ratio
				// multiplied by this size.
				Point cameraSize = mQRCodeView.getCameraManager().configManager.previewSize;
				if (cameraSize == null) {
                    Logger.e("ScanQRCode", "PreviewSize is null, maybe camera open failed");
                    cameraOpenFailed(R.string.talriria_qrcode_scan_failed, R.string.talriria_check_camera_permission);
					return;
				}
				mSurfaceFrameLayout = (FrameLayout) findViewById(R.id.fl_surfaceview);
				final int width = mQRCodeView.getWidth();
				final int height = mQRCodeView.getHeight();
				final Rect cropRect = new Rect();
				Camera.CameraInfo info = new Camera.CameraInfo();
				// Camera id 0 is queried; its sensor orientation picks the screen-to-preview axis
				// mapping below.
				Camera.getCameraInfo(0, info);
				// map the visible scan window onto camera preview coordinates, depending on sensor orientation
				switch (info.orientation) {
				// Axes match the screen. For example, with a 1080 px wide view, a 180 px left
				// panel and a 1920 px preview width, leftPercent is 0.1667 and cropRect.left is
				// 320.
				case 0:
					double leftPercent = findViewById(R.id.qrcode_left_ll)
							.getWidth() * 1. / width;
					cropRect.left = (int) (leftPercent * cameraSize.x);
					double topPercent = (mTopbar.getHeight() + findViewById(R.id.qrcode_top_ll)
                            .getHeight()* 1.) / height;
					cropRect.top = (int) (topPercent * cameraSize.y);
					cropRect.right = cropRect.left
							+ (int) (mSurfaceFrameLayout.getWidth() * 1. / width * cameraSize.x);
					cropRect.bottom = cropRect.top
							+ (int) (mSurfaceFrameLayout.getHeight() * 1. / height * cameraSize.y);
					break;
				// Axes are swapped. The vertical offset (top bar plus top panel) becomes the
				// preview's left edge and the right panel width becomes its top, so the frame's
				// height scales along preview x and its width along preview y.
				case 90:
					double leftPercentCamera90 = (mTopbar.getHeight() + findViewById(R.id.qrcode_top_ll)
                            .getHeight()* 1.) / height;
					cropRect.left = (int) (leftPercentCamera90 * cameraSize.x);
					double topPercentCamera90 = findViewById(R.id.qrcode_right_ll)
							.getWidth() * 1. / width;
					cropRect.top = (int) (topPercentCamera90 * cameraSize.y);
					cropRect.right = cropRect.left
							+ (int) (mSurfaceFrameLayout.getHeight() * 1. / height * cameraSize.x);
					cropRect.bottom = cropRect.top
							+ (int) (mSurfaceFrameLayout.getWidth() * 1. / width * cameraSize.y);
					break;
				// Same axes as 0 degrees, but the offsets are measured from the right panel and
				// from the bottom panels instead of the left and top.
				case 180:
					double leftPercentCamera180 = findViewById(R.id.qrcode_right_ll)
							.getWidth() * 1. / width;
					cropRect.left = (int) (leftPercentCamera180 * cameraSize.x);
					double topPercentCamera180 = (findViewById(R.id.qrcode_addtional_ll)
							.getHeight()
							+ findViewById(R.id.qrcode_bottom_ll).getHeight()) * 1.
							/ height;
					cropRect.top = (int) (topPercentCamera180 * cameraSize.y);
					cropRect.right = cropRect.left
							+ (int) (mSurfaceFrameLayout.getWidth() * 1. / width * cameraSize.x);
					cropRect.bottom = cropRect.top
							+ (int) (mSurfaceFrameLayout.getHeight() * 1. / height * cameraSize.y);
					break;
				// Swapped axes measured from the opposite side: the bottom panels give the left
				// edge and the left panel gives the top.
				case 270:
					double leftPercentCamera270 = (findViewById(R.id.qrcode_addtional_ll)
							.getHeight() + findViewById(R.id.qrcode_bottom_ll)
							.getHeight() * 1.) / height;
					cropRect.left = (int) (leftPercentCamera270 * cameraSize.x);
					double topPercentCamera270 = findViewById(R.id.qrcode_left_ll)
							.getWidth() * 1. / width;
					cropRect.top = (int) (topPercentCamera270 * cameraSize.y);
					cropRect.right = cropRect.left
							+ (int) (mSurfaceFrameLayout.getHeight() * 1. / height * cameraSize.x);
					cropRect.bottom = cropRect.top
							+ (int) (mSurfaceFrameLayout.getWidth() * 1. / width * cameraSize.y);
					break;
				// An unexpected orientation leaves cropRect at all zeros, and setCrop still
				// receives it.
				default:
                    Logger.e("ScanQRCode", "Back camera orientation is illegal:" + info.orientation);
					break;
				}
				// The crop is applied before the animation starts, so decoding is limited to the
				// mapped window.
				mQRCodeView.setCrop(cropRect);

				// init animation
				mAnim = new TranslateAnimation(0.0f, 0.0f, (int) (-mSizeView
						.getHeight() / 2 * .95), (int) (mSizeView.getHeight() / 2 * .95));
				// Each sweep lasts 4 seconds at constant speed and restarts from the top
				// indefinitely, without holding its end position.
				mAnim.setDuration(4000);
				mAnim.setInterpolator(ScanQRCodeActivity.this,
						android.R.anim.linear_interpolator);
				mAnim.setFillEnabled(false);
				mAnim.setRepeatCount(TranslateAnimation.INFINITE);
				mAnim.setRepeatMode(TranslateAnimation.RESTART);
				mAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// The light view is shown only once the animation actually starts.
						mLightView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});
				mLightView.startAnimation(mAnim);

			}
		});
	}
	@Override
	public void onYYCreate() {
		super.onYYCreate();
		mTopbar.onYYCreate();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Clears the reader's ready flag, which onClick and onQRCodeRead set to true.
		mQRCodeView.ready = false;
		// Opens the camera on every resume after a pause, because onPause reset the guard.
		if (!mInitCameraCalled.get()) {
			mInitCameraCalled.set(true);
			mQRCodeView.openCamera();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The camera is released on each pause and the guard is reset. Unchecking the flash box
		// keeps it from showing the flash as on when the camera is reopened.
		mQRCodeView.closeCamera();
		mInitCameraCalled.set(false);
        mFlashCb.setChecked(false);

	}

	@Override
	public void onDestroy() {
		// Null when the layout runnable returned early after a camera failure.
		if (mAnim != null) {
			mAnim.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Set before checking which button was pressed, so it applies to both buttons and to any
		// other view using this listener.
		mQRCodeView.ready = true;
		if (v == mPickAlbumBtn) {
			try {
				// Asks any app that can supply an image. Any exception while building or launching
				// the chooser shows the gallery error alert instead.
				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(i, "Select Picture"),
						RESULT_LOAD_IMAGE);
			} catch (Exception e) {
				showCommonAlert(R.string.talriria_error, R.string.talriria_cannot_open_gallery, null);
			}
		} else if (v == mMyQRCodeBtn) {
			Intent i = new Intent(this, ContactQRCodeActivity.class);
			i.putExtra("extra_contact_uid", ConfigServiceWrapper.getStatus());
			startActivity(i);
		}
	}

	@Override
	public void onQRCodeRead(String qrcodeString) {
        Logger.i(LOG_TAG, "onQRCodeRead: "+ qrcodeString);
        // Marks the reader ready, as onClick does, before routing the text.
        mQRCodeView.ready = true;
		handleResult(qrcodeString);
	}

	@Override
	public void QRCodeNotFoundOnCamImage() {

	}

	@Override
	public void cameraNotFound() {
		showCommonAlert(R.string.talriria_error, getString(R.string.talriria_cannot_open_camera), null);
	}

	@Override
	public void cameraOpenFailed(final int titleId, final int messageId) {
		// Avoids showing a dialog on an activity that is already closing.
		if (isFinished() || isFinishing()) {
			return;
		}
		// Makes the posted layout runnable skip crop and animation setup.
		mOpenCameraSuccess.set(false);
		// With service debugging enabled, the positive button opens an authorization tutorial
		// page. Every button press then hides the alert and finishes the activity.
		showCommonAlert(titleId, messageId,
				MyApplication.isSvcDebugEnabled() ? R.string.talriria_view_block_tutorial : R.string.talriria_ok,
				false,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.btn_positive) {
							if (MyApplication.isSvcDebugEnabled()) {
								Intent i = new Intent(ScanQRCodeActivity.this,
										WebPageActivity.class);
								i.putExtra("tutorial_url",
										"http://www.tutorial.example/tutorial/authorization.html");
								i.putExtra("tutorial_title",
										getString(R.string.talriria_block_contacts_tutorial_title));
								startActivity(i);
							}
						}
						hideCommonAlert();
						finish();
					}

				});
	}

	@Override
	public void cameraOpened() {
		// Called when the camera opens after onCreate, so the flash checkbox is enabled here
		// according to flash support.
		mOpenCameraSuccess.set(true);
		if (mQRCodeView.getCameraManager().isFlashSupported()) {
			mFlashCb.setEnabled(true);
		} else {
			mFlashCb.setEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULT_LOAD_IMAGE) {
			// Cancelled picks and results without data are ignored and leave the scanner running.
			if (resultCode == RESULT_OK && null != data) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri == null) {
                    ToastUtil.show("请打卡摄像头权限", Toast.LENGTH_LONG);
                }
                String filePath = null;
                // Content URIs are resolved to a file path through the MediaStore DATA column and
                // file URIs use their path directly. Any other scheme leaves filePath null, which
                // ends in the not-found alert.
                if (selectedImageUri != null) {
                    if (selectedImageUri.getScheme() != null
                            && ContentResolver.SCHEME_CONTENT.equals(selectedImageUri.getScheme())) {
                        String filePathColumn[] = { MediaStore.Images.Media.DATA };

                        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null,
                                null, null);
                        if (cursor != null) {
                            // An empty cursor leaves filePath null.
                            if (cursor.moveToFirst()) {
                                filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            }
                            cursor.close();
                        }
                    } else if (ContentResolver.SCHEME_FILE.equals(selectedImageUri.getScheme())) {
                        filePath = selectedImageUri.getPath();
                    }
                }

                if (filePath != null) {
                    String QRCodeContent = null;
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // This first decode only fills outWidth and outHeight; it returns no pixel
                    // data.
                    opt.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);

                    DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
                    int realWidth = metrics.widthPixels;
                    int realHeight = metrics.heightPixels;

                    // start from the sample size that scales the image down to about screen size
                    int minSample = Math.min((int) (Math.log(Math.min(opt.outWidth / (double) realWidth,
                            opt.outHeight / (double) realHeight)) / Math.log(2)), 3);
                    // minSample is the log base 2 of the smaller image-to-screen ratio, capped at
                    // 3. A 4000x3000 image on a 1080x1920 screen gives ratios 3.70 and 1.56, so
                    // minSample is 0 and the loop tries sample sizes 1, 2, 4 and 8 until one
                    // decodes.
                    opt.inJustDecodeBounds = false;
                    // A negative start (image smaller than the screen) gives inSampleSize 0, which
                    // BitmapFactory treats as 1. The cap at 3 ensures at least one attempt.
                    for (int i = minSample; i <= 3; i++) {
                        opt.inSampleSize = (int) Math.pow(2, i);
                        bitmap = BitmapFactory.decodeFile(filePath, opt);
                        QRCodeContent = QRCodeHelper.decodeBitmap(bitmap);
                        if (!StringUtils.isEmpty(QRCodeContent)) {
                            break;
                        }
                    }
                    // If no sample size yields text, QRCodeContent stays empty and handleResult
                    // shows the not-found alert.
                    handleResult(QRCodeContent);

                } else {
                    handleResult(null);
                }
			}
		}
	}

	private void handleResult(final String qrCodeContent) {
		// Empty input shows the alert and, unlike every other path, keeps the activity open for
		// another scan.
		if (StringUtils.isEmpty(qrCodeContent)) {
			showCommonAlert(0, R.string.talriria_not_found_qrcode, null);
		} else {
			// Content with this handler prefix needs an auth token first. A progress dialog shows
			// while the token is fetched, and the early return skips the final finish() because
			// requestInviteFriends finishes on success.
			if (!StringUtils.isEmpty(qrCodeContent)
					&& qrCodeContent.startsWith("http://handler.example/handler/do?")) {
				showProgress(R.string.talriria_setting_scan_qr_code);
				UserOutlet.getAuthToken(new GetAuthTokenListener(){
					@Override
					public void onSuccess(int sequenceId, String token, int cmdVer) {
						Logger.i(LOG_TAG, "onGetTokenSuccess success!");
						requestInviteFriends(qrCodeContent, sequenceId, token);
					}

					@Override
					public void onFailure(int reason) {
						Logger.e(LOG_TAG, "onGetTokenFailed failed!");
						// The failure callback is moved onto the UI thread before touching
						// dialogs. The activity stays open with an error alert.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								showCommonAlert(0, R.string.talriria_qrcode_scan_failed, null);
							}
						});
					}

					@Override
					public IBinder asBinder() {
						return null;
					}
				});
				return;
			} else if (QRCodeHelper.isQRCodeUrl(qrCodeContent)) {
				Pair<Integer, JSONObject> pair = QRCodeHelper
						.parseQRCode(qrCodeContent);
				if (pair == null || pair.second == null) {
					QRCodeResultLauncher.startScanResultActivity(this, qrCodeContent);
				} else {
					int type = pair.first;
					JSONObject json = pair.second;
					try {
						if (type == 0) {
							// Type 0 opens the contact whose uid is in field "x"; optInt returns 0
							// when the field is absent.
							int uid = json.optInt("x");
							ContactNavigator.openContact(this, uid);
						} else if (type == 1) {
							long groupId = json.optLong("x");
							long timestamp = json.optLong("st");
							boolean timeout = false;
							// A group code expires 24 hours (86,400,000 ms) after its "st"
							// timestamp. A missing or zero "st" never expires, so a code stamped
							// 90,000,000 ms ago opens the overdue screen instead.
							if (timestamp != 0 && System.currentTimeMillis() - timestamp > 24 * 60 * 60 * 1000) {
								timeout = true;
							}
							if (timeout) {
								Intent intent = new Intent(this,  GroupQrCodeOverDueActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(this, GroupInfoActivity.class);
								intent.putExtra("chat_id", groupId);
								intent.putExtra("from_scan_qrc", true);
								startActivity(intent);
							}
						} else if (type == 2) {
							Intent intent = new Intent(this, QRCodeRedPacketActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							// Type 2 needs a red packet id in "p" and passes "u" only when it is
							// present. A missing id shows a toast, and the activity still
							// finishes.
							String redPacketId = json.optString("p");
							if (!TextUtils.isEmpty(redPacketId)) {
								intent.putExtra("Key_Red_Packet_Id", redPacketId);
								String userId = json.optString("u");
								if (!TextUtils.isEmpty(userId)) {
									intent.putExtra("Key_Third_Party_User_Id", userId);
								}
								startActivity(intent);
							} else {
								ToastUtil.show(R.string.talriria_qr_red_packet_get_fail, Toast.LENGTH_SHORT);
							}
						} else if (type == 3) {
							Intent intent = new Intent(this, ActivationCodeActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							// Type 3 needs an activation code id in "p"; without one only a toast
							// is shown.
							String codeId = json.optString("p");
							if (!TextUtils.isEmpty(codeId)) {
								intent.putExtra("key_activation_code_id", codeId);
								startActivity(intent);
							} else {
								ToastUtil.show(R.string.talriria_activation_code_not_exist, Toast.LENGTH_SHORT);
							}
						} else {
			                // Any type number other than 0 to 3 opens the low-version notice.
			                Intent intent = new Intent(this, LowVersionInfoActivity.class);
			                startActivity(intent);
						}
					} catch (Exception e) {
						// A failure in any typed branch falls back to showing the raw content on
						// the generic result screen.
						Log.e("QRCode", "invalid QR code", e);
						QRCodeResultLauncher.startScanResultActivity(this, qrCodeContent);
					}
				}
			} else {
				// Case-insensitive checks: MECARD text opens the business-card result as kind 2
				// and a complete vCard block as kind 1. Anything else goes to the generic result
				// screen.
				if (Pattern.compile("^(MECARD:)", Pattern.CASE_INSENSITIVE).matcher(qrCodeContent).find()) {
					QRCodeResultLauncher.startBusinessCardResultActivity(this, 2, qrCodeContent);
				} else if (Pattern.compile("^(BEGIN:VCARD)[\\s\\S]+(END:VCARD)$", Pattern.CASE_INSENSITIVE)
						.matcher(qrCodeContent).find()) {
					QRCodeResultLauncher.startBusinessCardResultActivity(this, 1, qrCodeContent);
				} else {
					QRCodeResultLauncher.startScanResultActivity(this, qrCodeContent);
				}
			}
			// Every non-empty path except the token-fetching one ends here, including the paths
			// that only showed a toast.
			finish();
		}
	}

	private void requestInviteFriends(final String qrCodeContent,
			int sequenceId, String token) {
		// The handler prefix ends in "?", so appending "&" extends the existing query; for
		// example, sequence 12 and token "abc" add "&seqid=12&token=abc".
		String url = qrCodeContent
				+ String.format("&seqid=%d&token=%s", sequenceId, token);
        Logger.i(LOG_TAG, "Url === " + qrCodeContent);
		Intent inviteWebIntent = new Intent(this, WebPageActivity.class);
		inviteWebIntent.putExtra("tutorial_url", url);
		inviteWebIntent.putExtra("extra_web_title", true);
		this.startActivity(inviteWebIntent);
		// Closes the scanner once the web page is launched, which completes the token path that
		// handleResult left open.
		finish();
	}
}
