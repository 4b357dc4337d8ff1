/*
 * Edits the signed-in user's own profile: text fields, location, hometown, birthday, gender, and a
 * photo grid whose slot 0 is the avatar and whose later slots are album photos. A picture travels
 * from the gallery or camera into the shared temp file, then through ClipImageActivity, then to an
 * HTTP upload, and finally to a server call that binds the uploaded URLs. Each stage is a
 * startActivityForResult round trip, and the request code chosen at one stage tells the next stage
 * which flow it belongs to. Grid slot p (p ≥ 1) is tied to saveCreatetime entry p-1, so every add,
 * delete or replace must keep that list in step with the grid.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.files.FileUtils;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.cache.ImCacheCleaner;
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2;
import sg.bigo.xhalo.iheima.chatroom.randomroom.RandomRoomPrefs;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.settings.common.GpsLocationDialog;
import sg.bigo.xhalo.iheima.settings.contact.ModifyInterestActivity;
import sg.bigo.xhalo.iheima.settings.contact.NameSettingActivity;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.gridview.PhotoGridItem;
import sg.bigo.xhalo.iheima.widget.wheelview.DistrictPickerDialog;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.PhotoInfo;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.StorageDirs;
import sg.bigo.talriria.iheima.contact.view.ModifySignActivity;

/**
 * Profile edit screen for the current user. It shows the profile fields and a photo grid where
 * position 0 is the avatar and later positions are album photos. Edits are saved through
 * ContactInfoUpdater, UserOutlet and GroupLetOutlet.
 */
public class ContactEditFragment extends BaseFragment implements View.OnClickListener,
																 ContactInfoModel.ContactLoadListener {

    /**
     * Tag for Logger.e and Logger.i calls; the verbose calls below pass the literal "TAG" instead.
     */
    public static final String TAG = ContactEditFragment.class.getSimpleName();

	/**
	 * Final-stage codes. ClipImageActivity is started with one of these three codes, and its
	 * image_path result is then uploaded as the avatar, a new album photo, or a replacement photo.
	 */
	public static final int ACTION_FOR_CHANGE_AVATAR = 1000;
	public static final int ACTION_FOR_ADD_PHOTO = 1001;
	public static final int ACTION_FOR_UPDATE_PHOTO = 1002;
	/**
	 * Intermediate codes for camera and gallery intents. cropPhoto maps 1003 and 1005 to 1001, and
	 * 1004 and 1006 to 1002. The avatar flow uses the literals 3344 (camera) and 3345 (gallery)
	 * instead.
	 */
	public static final int ACTION_TAKE_PHOTO_FOR_ADD = 1003;
	public static final int ACTION_TAKE_PHOTO_FOR_UPDATE = 1004;
	public static final int ACTION_SELECT_FROM_ALBUM_FOR_ADD = 1005;
	public static final int ACTION_SELECT_FROM_ALBUM_FOR_UPDATE = 1006;

	/**
	 * Codes for the text editors, handled in onActivityResult. They are kept apart from the photo
	 * codes, which are handled in handleActivityResult.
	 */
	public static final int REQUEST_CODE_SET_PERSONAL_STATUS = 1;
	public static final int REQUEST_CODE_SET_NAME = 2;
	public static final int REQUEST_CODE_SET_INTEREST = 3;
	/**
	 * Upload watchdog delay in milliseconds (10 000 = 10 s). It is re-armed after each progress
	 * callback that is not yet complete.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private DatePickerDialogFragment mDatePicker; // 生日选择
	private GpsLocationDialog mLocationDialog; // 现居地dialog
	private DistrictPickerDialog mHomeTownDialog; // 老家选取dialog
	private SimpleItemView mItemName; // 昵称、备注
	private SimpleItemView mItemPersonalStatus; // 个性签名
	private SimpleItemView mItemInterest; // 兴趣
	private SimpleItemView mItemAddress; // 现居地
	private SimpleItemView mItemHometown; // 老家
	private SimpleItemView mItemBirthday; // 生日
	private SimpleItemView mItemGender; // 性别
	private DragPhotoGridView mPhotoGridView; // 个人相册

	/**
	 * Single scratch file shared by every flow. The camera writes into it, gallery picks are
	 * copied into it, and its path is what ClipImageActivity receives. It is deleted only after an
	 * avatar is stored successfully.
	 */
	private File mTempPhotoFile; // 照相选择返回的文件存放地址
	/**
	 * Own copy of the user's record, loaded by uid through ContactInfoUtils. Avatar uploads write
	 * their URLs into it, and the gender choice compares against it before sending.
	 */
	private ContactInfoStruct mContactInfoStruct;
	/**
	 * Grid slot chosen for "replace photo". It must survive the picker and crop round trips, which
	 * is why it is also saved in instance state.
	 */
	private int mPhotoClickPosition;
	/**
	 * Uid from ConfigServiceWrapper.getStatus(), read in onYYCreate; it can also be restored from
	 * instance state.
	 */
	private int mUid;
	public void onInfoCompletedRateChange() {

	}

    /**
     * Inflates the layout and wires click listeners for every item except gender, whose listener
     * updateContent sets only while the gender is still unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.v("TAG", "");
		View view = inflater.inflate(R.layout.talriria_fragment_contact_edit, container, false);
		
		mItemPersonalStatus = (SimpleItemView) view.findViewById(R.id.item_personal_status);
		mItemPersonalStatus.setOnClickListener(this);
		mItemAddress = (SimpleItemView) view.findViewById(R.id.item_address);
		mItemAddress.setOnClickListener(this);
		mItemHometown = (SimpleItemView) view.findViewById(R.id.item_hometown);
		mItemHometown.setOnClickListener(this);
		mItemBirthday = (SimpleItemView) view.findViewById(R.id.item_birthday);
		mItemBirthday.setOnClickListener(this);
		mItemGender = (SimpleItemView) view.findViewById(R.id.item_gender);
		mItemName = (SimpleItemView) view.findViewById(R.id.item_name);
        mItemName.setOnClickListener(this);
        mItemInterest = (SimpleItemView) view.findViewById(R.id.item_interest);
        mItemInterest.setOnClickListener(this);
		mPhotoGridView = (DragPhotoGridView) view.findViewById(R.id.gv_photos);
		// Resolved once per view creation; every later photo step reads and writes this same path.
		mTempPhotoFile = StorageDirs.resolve(AppContext.getContext(), ".temp_photo").file;
        return view;
    }

    @Override
    public void onResume() {
		Logger.v("TAG", "");
        super.onResume();
		// Runs on every resume, so returning from any editor or picker rebuilds the grid and
		// redraws the labels.
		loadGrid();
        updateUi();
    }

	@Override
	public void onPause() {
		Logger.v("TAG", "");
        super.onPause();
    }

	@Override
	public void onDestroy() {
		Logger.v("TAG", "");
        super.onDestroy();
		// Pairs with the addListener call in setInfoModel, so the model stops calling back into a
		// destroyed fragment.
		if (mContactInfoModel != null) {
			mContactInfoModel.removeListener((ContactInfoModel.ContactLoadListener) this);
		}
    }

	/**
	 * Shared data source for the labels and the grid. onContactLoaded is its callback.
	 */
	private ContactInfoModel mContactInfoModel;
	/**
	 * Only the first model given is kept and registered; later calls are ignored, so the listener
	 * is added at most once.
	 */
	public void setInfoModel(ContactInfoModel model) {
		if (mContactInfoModel == null) {
			mContactInfoModel = model;
			mContactInfoModel.addListener(this);
		}
	}

	@Override
	public void onYYCreate() {
		super.onYYCreate();
        // Uid used for the local record load and for cache eviction. The grid itself uses
        // mContactInfoModel.getContactUid().
        mUid = ConfigServiceWrapper.getStatus();
        
		// The record load is posted through MainHandler rather than run inline. mContactInfoStruct
		// stays null until the posted task has run.
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				mContactInfoStruct = ContactInfoUtils.getContactInfo(getActivity(), mUid);
			}
		});
	}
	
	/**
	 * Handles the photo pipeline codes. Every non-OK result is dropped, so a cancelled picker,
	 * camera or crop ends the flow with no change.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v("TAG", "");
        super.handleActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
        
        // Worked flow for adding a photo: gallery returns 1005, the image is copied and cropped
        // with 1001, and crop returns 1001 with image_path, which is then uploaded as a new album
        // photo.
        switch (requestCode) {
            // 3345 is the avatar-from-gallery code set in gotoSelectPhotoFromAlbum; it is cropped
            // with code 1000.
            case 3345: // 从相册选取头像
            case ACTION_SELECT_FROM_ALBUM_FOR_ADD:
            case ACTION_SELECT_FROM_ALBUM_FOR_UPDATE:
            	//选择照片返回
            	if (data == null) return;
            	// Copy to internal storage, the device sometimes cannot crop image from external storage.
            	InputStream input = null;
            	// The picked URI is copied byte by byte, 1 KB at a time, into mTempPhotoFile. If
            	// the copy fails, the method returns and no crop starts. Both streams are closed
            	// in finally whether or not the copy succeeded.
            	FileOutputStream fileOut = null;
				try {
					input = getActivity().getContentResolver().openInputStream(data.getData());
	                fileOut = new FileOutputStream(mTempPhotoFile);
	                byte[] buf = new byte[1024];
	                int len;
	                while ((len = input.read(buf)) != -1) {
	                	fileOut.write(buf, 0, len);
	                }
				} catch (Exception e) {
					Logger.e(TAG, "failed to copy image");
					return;
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {
						}
					}
					if (fileOut != null) {
						try {
							fileOut.close();
						} catch (Exception e) {
						}
					}
				}
				// requestCode is passed through so cropPhoto can pick the matching final-stage
				// code.
				cropPhoto(mTempPhotoFile, requestCode);
				break;
            // The camera has already written to mTempPhotoFile through EXTRA_OUTPUT, so no copy is
            // needed before cropping. 3344 is the avatar camera code set in takePhoto.
            case 3344: // 拍照替换头像
            case ACTION_TAKE_PHOTO_FOR_ADD:
            case ACTION_TAKE_PHOTO_FOR_UPDATE: 
				Logger.v("TAG", "");
				cropPhoto(mTempPhotoFile, requestCode);
				break;
			// Crop result for the avatar. A null intent shows the failure toast. A present path
			// resets retryTimes to 2 before the first attempt, so each new picture gets the full
			// retry budget.
			case ACTION_FOR_CHANGE_AVATAR: 
				Logger.v("TAG", "");
				if (data == null) {
					ToastUtil.show(R.string.talriria_uploading_avatar_failure, 0);
					return;
				}
				// A null image_path ends the flow silently, with no toast.
				String filePath2 = data.getStringExtra("image_path");
				if (filePath2 != null){
					retryTimes = 2;
					this.uploadHeadIcon(filePath2);
				}
				break;
			// Crop result for a new album photo. There is no retry budget here;
			// uploadAddorUpdateAlumPhoto reports failure with a toast.
			case ACTION_FOR_ADD_PHOTO: 
				Logger.v("TAG", "");
				if (data == null) {
					ToastUtil.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", 0);
					return;
				}
				String filePath = data.getStringExtra("image_path");
				if (filePath != null){
					Logger.v("TAG", "");
					uploadAddorUpdateAlumPhoto(filePath,ACTION_FOR_ADD_PHOTO);
				}
				break;
			// Crop result for replacing a photo. The slot being replaced was stored earlier in
			// mPhotoClickPosition.
			case ACTION_FOR_UPDATE_PHOTO:
				
				Logger.v("TAG", "");
				if (data == null) {
					ToastUtil.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", 0);
					return;
				}
				filePath = data.getStringExtra("image_path");
				if (filePath != null){
					Logger.v("TAG", "");
					uploadAddorUpdateAlumPhoto(filePath,ACTION_FOR_UPDATE_PHOTO);
				}
				break;
			default:
				break;
        }
		
    }

	/**
	 * Model callback. Loads that fail, and loads arriving after the activity has finished, do not
	 * touch the UI.
	 */
	@Override
    public void onContactLoaded(boolean success) {
		Logger.v("TAG", "");
		if (isActivityFinished()) {
			return;
		}
		if (success) {
			// Debounce: any pending refresh is cancelled and a new one is queued 60 ms later, so a
			// burst of loads inside that window redraws once.
			mUIHandler.removeCallbacks(mUpdateUiRunnable);
			mUIHandler.postDelayed(mUpdateUiRunnable, 60);
		}
	}

	/**
	 * Kept as a field so removeCallbacks can match the same instance.
	 */
	private Runnable mUpdateUiRunnable = new Runnable() {
		@Override
		public void run() {
			updateUi();
		}
	};
	
	/**
	 * Guard for callbacks that arrive after the screen has finished; updateContent then reads the
	 * model.
	 */
	protected void updateUi() {
		if (isActivityFinished()) {
			return;
		}
		Logger.v("TAG", "");
		updateContent();
	}

	/**
	 * 通用profile 内容刷新方法
	 */
	private void updateContent() {
		// Needs both the model and an attached activity; without either, the labels keep their
		// previous text.
		Logger.v("TAG", "");
		if (mContactInfoModel == null) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		mItemPersonalStatus.getRightTextView().setText(mContactInfoModel.getSignature());
		String address = mContactInfoModel.getAddress();
		Logger.v("TAG", "");
		if (address == null || address.length() == 0) {
			mItemAddress.getRightTextView().setText("");
		} else {
			mItemAddress.getRightTextView().setText(address);
		}
		
		// The hometown comes from the business card, and an empty card clears the label.
		if (mContactInfoModel.isBusinessCardEmpty()) {
			mItemHometown.getRightTextView().setText("");
		} else {
			String hometown = mContactInfoModel.getBusinessCard().hometown;
			mItemHometown.getRightTextView().setText(hometown);
		}
		
		// Birthday and gender are redrawn only when the model holds contact info; otherwise they
		// keep their previous text.
		ContactInfoStruct userInfo = mContactInfoModel.getContactInfo();
		if (userInfo != null) {
			String birthdayStr = userInfo.birthday;
			mItemBirthday.getRightTextView().setText(birthdayStr);
			
			// Gender "1" is shown as female and "0" as male. Any other value, including null,
			// leaves the label empty and makes the item editable.
			boolean gender_editable = false;
			if ("1".equals(userInfo.gender)) {
				mItemGender.getRightTextView().setText(R.string.talriria_female);
			} else if ("0".equals(userInfo.gender)) {
				mItemGender.getRightTextView().setText(R.string.talriria_male);
			} else {
			    mItemGender.getRightTextView().setText("");
                gender_editable = true;
			}
			// Once a gender is set, the item is made non-editable and loses its click listener, so
			// showGenderChoice is reachable only while the gender is unset.
			mItemGender.setItemEditable(gender_editable);
            mItemGender.setOnClickListener(gender_editable ? this : null);
		}

        // Empty or null interest text is shown as "".
        String interest = mContactInfoModel.getCardDesc();
        if (!StringUtils.isEmpty(interest)) {
            mItemInterest.getRightTextView().setText(interest);
        } else {
            mItemInterest.getRightTextView().setText("");
        }
		mItemName.getRightTextView().setText(mContactInfoModel.getRemark());
	}
	
	/**
	 * Builds the slot-0 avatar item. With a remote URL, an empty thumbnail falls back to that URL.
	 * Without one, a placeholder URL is chosen by gender ("1", "0", or anything else) and used for
	 * both fields.
	 */
	PhotoGridItem getHeadItem(String remotUrl, String thumbUrl, String gender) {
		PhotoGridItem item = null;
		if (!TextUtils.isEmpty(remotUrl)) {
			if (TextUtils.isEmpty(thumbUrl)) {
				thumbUrl = remotUrl;
			}
		} else {
			if ("1".equals(gender)) {
				remotUrl = "fake://avatar_female";
			} else if ("0".equals(gender)) {
				remotUrl = "fake://avatar_male";
			} else {
				remotUrl = "fake://avatar_unknown";
			}
			thumbUrl = remotUrl;
		}
		// The third argument true is the head flag, the same one used wherever slot 0 is rebuilt
		// below.
		item = new PhotoGridItem(remotUrl, thumbUrl, true);
		return item;
	}

    /**
     * 加载目标用户相册
     * 第一张图片是头像
     */
    private void loadGrid() {
		// Skipped when finished, before a model is set, or before the view exists. onResume calls
		// this again later.
		if (isActivityFinished()) {
			return;
		}
		if (mContactInfoModel == null) {
			return;
		}
		if (mPhotoGridView == null) {
			return;
		}
		// One list is shared by the head step and loadAlbum, so the avatar is always appended
		// first and becomes slot 0.
		final List<PhotoGridItem> items = new ArrayList<PhotoGridItem>();
        //显示头像
        UserInfoLoader.getInstance();
        // Looks up the model's contact uid in the UserInfoLoader cache. A hit builds the head
        // synchronously; a miss falls back to the posted local load below.
        ContactInfoStruct friendInfo = UserInfoLoader.getContactInfoFromCache(mContactInfoModel.getContactUid());
        if (friendInfo == null) {
        	// Cache miss: the record is loaded for mUid through MainHandler, then handed back
        	// through mUIHandler to build the head and fetch the album. This also refreshes
        	// mContactInfoStruct.
        	MainHandler.getHandler().post(new Runnable() {
				@Override
				public void run() {
					mContactInfoStruct = ContactInfoUtils.getContactInfo(getActivity(), mUid);
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							// If the local record is missing, no head item is added, so album
							// photos start at slot 0.
							if (mContactInfoStruct != null) {
								PhotoGridItem headItem = getHeadItem(
										mContactInfoStruct.headIconUrl, mContactInfoStruct.headIconUrlBig, mContactInfoStruct.gender);
								items.add(headItem);
							}
							loadAlbum(items);
						}
					});
				}
			});
        } else {
			PhotoGridItem headItem = getHeadItem(friendInfo.headIconUrl, friendInfo.headIconUrlBig, friendInfo.gender);
			items.add(headItem);
			loadAlbum(items);
		}
        
        // Runs immediately on both paths, so the grid's listeners are in place before the album
        // arrives.
        performGridView();
        
    }
    
    /**
     * Fetches the album for the model's contact uid and replaces the grid's contents with items
     * followed by the photos in server order. A YYServiceUnboundException is only printed, and the
     * grid keeps its old contents.
     */
    private void loadAlbum(final List<PhotoGridItem> items) {
		try {
			// The listener is an inline implementation with asBinder returning null; only onAlbum
			// acts, and onResult ignores its code.
			GroupLetOutlet.pullRdUserAlbum(mContactInfoModel.getContactUid(), new IGetRdUserAlbumListener() {
	            @Override
	            public void onAlbum(List images) {
					Logger.v("TAG", "");
	                // cache count
	                ImCacheCleaner.setAlbumCount(images.size());
					// Rebuilt from scratch on each load. An entry is added only when an item is
					// added, so entry i always belongs to grid slot i+1.
					saveCreatetime.clear();
	                // Each PhotoInfo.info is a JSON string whose "turl" and "url" fields give the
	                // two URLs. An entry that fails to parse is skipped for both the grid and
	                // saveCreatetime, which keeps them aligned.
	                for (PhotoInfo info : (List<PhotoInfo>) images) {
						try {
							JSONObject itemJson = new JSONObject(info.info);
							String thumbUrl = itemJson.getString("turl");
							String remoteUrl = itemJson.getString("url");
							// Status 3 builds the four-argument item with true last; that is the
							// isDeleted flag that the rebuild loops below carry forward.
							if (info.status == 3) {
								PhotoGridItem removeItem = new PhotoGridItem(thumbUrl,
										remoteUrl, false, true);
								items.add(removeItem);
							} else {
								PhotoGridItem item = new PhotoGridItem(
										thumbUrl, remoteUrl);
								items.add(item);
							}
							// 存相册createtime
							saveCreatetime.add(info.createtime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                }
	                // The grid is replaced wholesale, so items from an earlier load do not pile
	                // up.
	                mPhotoGridView.setPhotos(items);
	            }

	            @Override
	            public void onResult(int result) {
	            }

	            @Override
	            public IBinder asBinder() {
	                return null;
	            }
	        });
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Puts the grid in edit mode and wires its three listeners. Called on every loadGrid.
	 */
	private void performGridView() {
		mPhotoGridView.setAddEnable(true);
        mPhotoGridView.setIsEdit(true);
		// The add button starts the avatar flow when DragPhotoGridView.needsAvatar says the
		// current photos need one; otherwise it starts the add-photo flow.
		mPhotoGridView.setOnAddClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DragPhotoGridView.needsAvatar(mPhotoGridView.getPhotos())) {
					showSelectPictureOptionDialog(ACTION_FOR_CHANGE_AVATAR);
				} else {
					showSelectPictureOptionDialog(ACTION_FOR_ADD_PHOTO);
				}
			}
		});
        
        // The slot index comes from the clicked view's tag; the cast assumes the grid tags every
        // item view with an Integer.
        mPhotoGridView.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示点击选项
				int position = (Integer) v.getTag();
				showOptionDialog(position);
				
			}
		});
        
        // A drag reorder is only logged. Neither the server nor saveCreatetime is updated, so the
        // slot-to-createtime mapping assumes the order does not change.
        mPhotoGridView.setOnSequenceChangeListener(new DragPhotoGridView.OnSequenceChangeListener() {

			@Override
			public void onSequenceChanged(List<DragPhotoGridView.PhotoItem> photos) {
				for (Object photoGridItem : photos) {
					Logger.v("TAG", "");
				}
			}
		});
		
	}

	/**
	 *  点击照片显示选项
	 * @param position
	 */
	private void showOptionDialog(final int position) {
		// Slot 0 offers view and replace avatar. Any other slot offers replace and delete, and
		// each choice maps to a button index in onButtonClick below.
		if (getActivity() == null) {
			return;
		}
		// Button order matters: onButtonClick reads index 0 and 1 in the order the buttons are
		// added here.
		CommonPopupDialog dlg = new CommonPopupDialog(getActivity());
		
		if (position == 0 ) {
			dlg.addButton("\u67e5\u770b").addButton("\u66ff\u6362\u5934\u50cf").setCancelTextRes(R.string.talriria_cancel);
		} else {
			dlg.addButton("\u66ff\u6362\u7167\u7247").addButton("\u5220\u9664").setCancelTextRes(R.string.talriria_cancel);
		}
		dlg.callback = new CommonPopupDialog.Callback() {
			
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onButtonClick(int index) {
				// Slot 0: index 0 opens the preview and index 1 restarts the avatar flow.
				if (position == 0) {
					if (index == 0) {
						// 查看头像
						previewImage(position);
					} else if (index == 1) {
						//替换头像
						showSelectPictureOptionDialog(ACTION_FOR_CHANGE_AVATAR);
					}
				} else {
					// Other slots: replacing stores the slot first, because the upload several
					// activity results later reads it back from mPhotoClickPosition.
					if (index == 0) {
						// 替换照片
						mPhotoClickPosition = position;
						showSelectPictureOptionDialog(ACTION_FOR_UPDATE_PHOTO);
					} else if (index == 1) {
						//删除照片
						removeImageByPosition(position);
					}
				}
			
			}
		};
		dlg.show();
	}
	
	/**
     * 根据点击的照片位置删除服务器对应照片
     * @param position
     */
	private void removeImageByPosition(final int position) {
		// Deletes album photo `position` on the server using its createtime, then rebuilds the
		// grid without that slot. Nothing changes locally when the call fails.
		try {
			// Positions up to saveCreatetime.size() pass. Example: with 3 stored createtimes, slot
			// 3 reads index 2, and slot 4 returns.
			if (position > saveCreatetime.size()) {
				return;
			}
			// Slot p maps to createtime index p-1 because slot 0 is the avatar.
			GroupLetOutlet.deleteAlbumPhoto(saveCreatetime.get(position -1).intValue(),new ResultListener (){

				@Override
				public void onSuccess() {
					Logger.v("TAG", "");
					// 缓存删除一张相片
					int size = ImCacheCleaner.getAlbumCount(0);
					// Keeps the cached album count in step; getAlbumCount(0) passes 0 as its
					// argument.
					ImCacheCleaner.setAlbumCount(size - 1);
					
					// Rebuilt as new items: slot 0 with the head flag, the deleted slot skipped,
					// and the rest copied with their isDeleted flag.
					List<PhotoGridItem> items = new ArrayList<PhotoGridItem>();
					List<DragPhotoGridView.PhotoItem> datas = mPhotoGridView.getPhotos();
					for (DragPhotoGridView.PhotoItem d : datas) {
						if (datas.indexOf(d) == 0) {
							//添加头像
							PhotoGridItem item = new PhotoGridItem(d.getThumbUrl(),((PhotoGridItem)d).remoteUrl, true);
							items.add(item);
							continue;
						}

						if (datas.indexOf(d) == position) {
							continue;
						}
						PhotoGridItem itemD = (PhotoGridItem) d;
						if (itemD.isDeleted) {
							PhotoGridItem removeItem = new PhotoGridItem(d.getThumbUrl(),itemD.remoteUrl, false, true);
							items.add(removeItem);
						} else {
							PhotoGridItem item = new PhotoGridItem(d.getThumbUrl(), itemD.remoteUrl);
							items.add(item);
						}
					}

					// The createtime is removed after the grid rebuild, so the remaining entries
					// again line up with slots 1..n. Example: [tA,tB,tC] minus slot 2 leaves
					// [tA,tC].
					mPhotoGridView.setPhotos(items);
					if (position <= saveCreatetime.size()) {
						// 更新存的CreateTime
						saveCreatetime.remove(position - 1);
					}

				}

				@Override
				public void onFailure(int err) {
				}

				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e1) {
			e1.printStackTrace();
		}
		
    }
	
	//图片预览 就算头像也进入图片预览
	private void previewImage(int position) {
		// Stops with a toast when the tapped item is flagged deleted. The viewer receives only
		// non-deleted items, and none at all if any item is null or has an empty thumbnail.
		ArrayList<PictureViewerActivityV2.GeneralItem> list = new ArrayList<PictureViewerActivityV2.GeneralItem>();
		if (mPhotoGridView.getPhotos().get(position).isDeleted()) {
			ToastUtil.show(R.string.talriria_album_deleted_message, 0);
			return;
		}
		// Slot 0 is included, so the avatar appears in the viewer alongside album photos.
		for (DragPhotoGridView.PhotoItem item : mPhotoGridView.getPhotos()) {
			PictureViewerActivityV2.GeneralItem image = new PictureViewerActivityV2.GeneralItem();
			if (item == null || TextUtils.isEmpty(item.getThumbUrl())) {
				return;
			}
			PhotoGridItem photoItem = (PhotoGridItem) item;
			if (!photoItem.isDeleted) {
				image.thumbUrl = photoItem.thumbUrl;
				image.remoteUrl = photoItem.remoteUrl;
				list.add(image);
			}
		}
		// Nothing to show once every item is filtered out.
		if (list.size() <= 0) {
			return;
		}
		
		// key_general_default_index is the grid position as passed in.
		Intent intent = new Intent(getActivity(), PictureViewerActivityV2.class);
		intent.putExtra("key_is_start_feedlist", true);
		intent.putExtra("key_general_default_index", position);
		intent.putParcelableArrayListExtra("key_general_items", list);
		getActivity().startActivity(intent);
		 
	}
	
    /**
     * 选择图片
     * @param actionForReq   请求码
     */
    private void showSelectPictureOptionDialog(final int actionForReq) {
		// Two choices, each given the same flow code: index 0 goes to the gallery after the
		// storage permission, and index 1 goes to the camera after a mounted-storage check and the
		// camera permission.
		if (getActivity() == null) {
			return;
		}
		CommonPopupDialog dlg = new CommonPopupDialog(getActivity());
		
		
		dlg.addButton("\u4ece\u624b\u673a\u76f8\u518c\u9009\u53d6").addButton("\u62cd\u7167\u4e0a\u4f20").setCancelTextRes(R.string.talriria_cancel);
		dlg.callback = new CommonPopupDialog.Callback() {
			
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onButtonClick(int index) {
				// Gallery path. The permission request and the activity start both happen in
				// selectPhotoFromAlbum.
				if (index == 0) {
					// 选择调用相册
					selectPhotoFromAlbum(actionForReq);
					return;
				}
				
				// Any index other than 0 or 1 does nothing.
				if (index != 1) {
					return;
				}
					
				// 拍照
				if (!ExternalStorageUtil.isExternalStorageMounted()) {
					// Without mounted external storage the camera path stops here with a toast.
					String toastText = AppContext.getContext().getString(R.string.talriria_no_sdcard_to_take_photo);
					ToastUtil.show(toastText, 0);
					return;
				}
				if (getActivity() != null) {
    				// Denial shows the explanation dialog only when shouldShowRationale is false
    				// and the host is a BaseActivity; otherwise a denied request ends silently.
    				new PermissionRequest(getActivity()).request(PermissionUtil.cameraPerms).subscribe(new Action1<Boolean>() {
    					@Override
    					public void call(Boolean granted) {
    						if (granted.booleanValue()) {
    							Logger.v("TAG", "");
									takePhoto(getActivity(), mTempPhotoFile, actionForReq);
    						} else {
    							if (getActivity() != null) {
    								if (!PermissionUtil.shouldShowRationale(getActivity(),
    										PermissionUtil.cameraPerms)) {
    									if (getActivity() instanceof BaseActivity) {
    										((BaseActivity) getActivity())
    												.showPermissionExplainDialog(
    														PermissionUtil.cameraDesc,
    														R.string.dialog_permission_btn_grant,
    														true, null);
    									}
    								}
    							}
    						}
    					}
    				});
				}
				
			}
		};
		dlg.show();
	}
	
	/**
	 * Launches the camera and maps the flow code to its camera request code: 1000→3344, 1001→1003,
	 * 1002→1004. Any other code starts nothing, and a missing camera app is ignored.
	 */
	private void takePhoto(Activity activity, File f, int actionFor) {
		try {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With mounted storage, the output goes to f through FileUtils.getUriForFile;
			// otherwise it goes to InternalStorageContentProvider.CONTENT_URI. The camera result
			// case in handleActivityResult then crops mTempPhotoFile.
			i.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?FileUtils.getUriForFile(AppContext.getContext(), f):InternalStorageContentProvider.CONTENT_URI);
			i.putExtra("return-data", true);
			if(actionFor == ACTION_FOR_CHANGE_AVATAR ) {
				startActivityForResult(i, 3344);
			} else if (actionFor == ACTION_FOR_ADD_PHOTO) {
				startActivityForResult(i, ACTION_TAKE_PHOTO_FOR_ADD);
			} else if (actionFor == ACTION_FOR_UPDATE_PHOTO) {
				startActivityForResult(i, ACTION_TAKE_PHOTO_FOR_UPDATE);
			}
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
	 * 跳转至图片裁剪界面
	 */
	private void cropPhoto(File f, int actionFor) {
		// The inverse of the takePhoto and gotoSelectPhotoFromAlbum mappings: camera or gallery
		// code back to the final-stage code the crop result will carry. An unknown code starts
		// nothing.
		Intent i = new Intent(getActivity(), ClipImageActivity.class);
		i.putExtra("image_path", f.getPath());
		try {
			if(actionFor == ACTION_TAKE_PHOTO_FOR_ADD || actionFor == ACTION_SELECT_FROM_ALBUM_FOR_ADD) {
				startActivityForResult(i, ACTION_FOR_ADD_PHOTO);
			} else if (actionFor == ACTION_TAKE_PHOTO_FOR_UPDATE || actionFor == ACTION_SELECT_FROM_ALBUM_FOR_UPDATE) {
				startActivityForResult(i, ACTION_FOR_UPDATE_PHOTO);
			} else if (actionFor == 3344 || actionFor == 3345) {
				startActivityForResult(i, ACTION_FOR_CHANGE_AVATAR);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the gallery only after the storage permission is granted. On denial the explanation
	 * dialog appears only when no rationale is due and the host is a BaseActivity.
	 */
	private void selectPhotoFromAlbum(final int actionForReq) {
		if (getActivity() != null) {
		    new PermissionRequest(getActivity()).request(PermissionUtil.storagePerms).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean granted) {
						if (granted.booleanValue()) {
							gotoSelectPhotoFromAlbum(actionForReq);
						} else {
							if (!PermissionUtil.shouldShowRationale(getActivity(), PermissionUtil.storagePerms) 
									&& getActivity() instanceof BaseActivity) {
								((BaseActivity) getActivity()).showPermissionExplainDialog(PermissionUtil.storageDesc, R.string.dialog_permission_btn_ok, true, null);
							}
						}
					}
				});
		   
		}
	}
    
    /**
     * Gallery mapping: 1000→3345, 1001→1005, 1002→1006. Any failure to start shows the
     * cannot-open-gallery toast.
     */
    private void gotoSelectPhotoFromAlbum(int actionForReq) {
		Intent i = new Intent(Intent.ACTION_PICK);
		// FLAG_ACTIVITY_SINGLE_TOP is set on the pick intent.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			if(actionForReq == ACTION_FOR_CHANGE_AVATAR ) {
				startActivityForResult(i, 3345);
			} else if (actionForReq == ACTION_FOR_ADD_PHOTO) {
				startActivityForResult(i, ACTION_SELECT_FROM_ALBUM_FOR_ADD);
			} else if (actionForReq == ACTION_FOR_UPDATE_PHOTO) {
				startActivityForResult(i, ACTION_SELECT_FROM_ALBUM_FOR_UPDATE);
			}
		} catch (Exception e) {
			ToastUtil.show(R.string.talriria_setting_profile_cannot_open_gallery, 0);
		}
    }

    /**
     * Routes profile item taps to an editor activity, a dialog, or a picker. The gender item
     * reaches here only while updateContent keeps this listener on it.
     */
    @Override
    public void onClick(View v) {
        FragmentActivity activity = this.getActivity();
		int id = v.getId();
		if (id == R.id.item_name) {
			if (activity != null) {
				Intent intent = new Intent();
				intent.setClass(activity, NameSettingActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SET_NAME);
			}
		} else if (id == R.id.item_personal_status) {
			if (activity != null) {
				Intent intent = new Intent();
				intent.setClass(activity, ModifySignActivity.class);
				intent.putExtra("sign", mContactInfoModel.getSignature());
				intent.putExtra("random_room_user_info_edit", true);
				FollowContactInfoStruct info = mContactInfoModel.getContactInfo();
				// The signature editor opens only when contact info is loaded; otherwise the tap
				// does nothing.
				if (info != null) {
					intent.putExtra("contact_info", info);
					startActivityForResult(intent, REQUEST_CODE_SET_PERSONAL_STATUS);
				}
			}
		} else if (id == R.id.item_address) {
			//现居地
			selectLocation();
		} else if (id == R.id.item_hometown) {
			//老家
			selectDistrict();
		} else if (id == R.id.item_birthday) {
			//出生年月
			showDatePicker();
		} else if (id == R.id.item_interest) {
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, ModifyInterestActivity.class);
                intent.putExtra("business_card", mContactInfoModel.getBusinessCard());
                intent.putExtra("uid", mContactInfoModel.getContactUid());
                intent.putExtra("input_text", mContactInfoModel.getCardDesc());
                startActivityForResult(intent, REQUEST_CODE_SET_INTEREST);
            }
		} else if (id == R.id.item_gender) {
			showGenderChoice();
		}
		
    }

	/**
	 * Results of the text editors. Each case shows the returned string right away and writes it
	 * into the model with the matching setter. The code assumes data is non-null on RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the label and the model unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CODE_SET_PERSONAL_STATUS:
				String sign = data.getStringExtra("sign");
				mItemPersonalStatus.getRightTextView().setText(sign);
				mContactInfoModel.setSignature(sign);
				break;
			case REQUEST_CODE_SET_NAME:
				String name = data.getStringExtra("name");
				mItemName.getRightTextView().setText(name);
				mContactInfoModel.setRemark(name);
				break;
			case REQUEST_CODE_SET_INTEREST:
				String interest = data.getStringExtra("input_text");
				mItemInterest.getRightTextView().setText(interest);
				mContactInfoModel.setCardDesc(interest);
				break;
			default:
				break;
		}
	}

    /**
     * Two options from R.array.talriria_gender. Index 0 stores "0" and any other index stores "1",
     * matching how updateContent maps those codes to male and female.
     */
    private void showGenderChoice() {
		FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        String[] arr = getResources().getStringArray(R.array.talriria_gender);
        CommonPopupDialog dialog = new CommonPopupDialog(activity);
        dialog.addButton(arr[0]).addButton(arr[1]).setCancelTextRes(R.string.talriria_cancel);
        dialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int index) {
				String gender;
                if (index == 0) {
					gender = "0";
                    mItemGender.getRightTextView().setText(getResources().getStringArray(R.array.talriria_gender)[0]);
				} else {
					gender = "1";
					mItemGender.getRightTextView().setText(getResources().getStringArray(R.array.talriria_gender)[1]);
				}
				
				// The chosen code is first sent through ConfigServiceWrapper.setGender; an unbound
				// service is only printed, and the steps below still run.
				try {
					ConfigServiceWrapper.setGender(gender);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}

				// Updates the model's info so the label logic sees the new code.
				ContactInfoStruct info = mContactInfoModel.getContactInfo();
				if (info != null) {
					info.gender = gender;
				}
				// The basic-info upload and the report run only when the code differs from
				// mContactInfoStruct, so picking the current value sends nothing more.
				if (!TextUtils.equals(gender, mContactInfoStruct.gender)) {
					mContactInfoStruct.gender = gender;
					updateUserBasicInfo(mContactInfoStruct);
					HiidoController.reportEvent(StatConstants.APP_KEY, "ProfileSetGender");
				}
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show();
    }

	// 选择地区
	private void selectDistrict() {
		// The dialog and its listener are built once, on the first call with loaded info. Later
		// calls reuse them, together with the info copy and hometownWasEmpty captured at that
		// first call.
		ContactInfoStruct info = mContactInfoModel.getContactInfo();
		if (mHomeTownDialog == null && info != null) {
			final ContactInfoStruct temp = new ContactInfoStruct();
			temp.copyFrom(info);
			// True when there is no business card or its hometown is empty; the one-time report
			// below uses it.
			final boolean hometownWasEmpty = info.businessCard == null || TextUtils.isEmpty(info.businessCard.hometown);
			String current = info.businessCard == null ? null : info.businessCard.hometown;
			mHomeTownDialog = new DistrictPickerDialog(getActivity(), R.style.AlertDialog, current);
			mHomeTownDialog.onConfirmListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (temp != null) {
						// Edits the copy's card, or a new one when the copy has none, then sends
						// it through ContactInfoUpdater.
						BusinessCard newcard = temp.businessCard == null ? new BusinessCard() : temp.businessCard;
						newcard.hometown = mHomeTownDialog.getSelectedText("-");
						// Reported only the first time a hometown is set from empty, and at most
						// once while the "type_statis_hometown_" flag stays set.
						if (hometownWasEmpty && !TextUtils.isEmpty(newcard.hometown) && !RandomRoomPrefs.getFlag("type_statis_hometown_")) {
							RandomRoomPrefs.setFlag("type_statis_hometown_", true);
							HiidoController.reportEvent(StatConstants.APP_KEY, "RandomRoomUserHometownNew", null);
						}
						ContactInfoUpdater.updateBusinessCard(getActivity(), temp.uid, newcard);
					}
					mHomeTownDialog.dismiss();
				}
			};
		}
		if (mHomeTownDialog != null) {
			mHomeTownDialog.show();
		}
	}
	
	// 选择位置
	private void selectLocation() {
		// Same build-once pattern as selectDistrict: the dialog and its info copy are created on
		// the first call with loaded info and reused afterwards.
		ContactInfoStruct info = mContactInfoModel.getContactInfo();
		if (mLocationDialog == null  && info != null) {
			final ContactInfoStruct temp = new ContactInfoStruct();
			temp.copyFrom(info);
			String location = info.businessCard == null ? null : info.businessCard.location;
			mLocationDialog = new GpsLocationDialog(getActivity(), R.style.AlertDialog, location);
			mLocationDialog.listener = new GpsLocationDialog.OnAddressSelectListener() {
				
				@Override
				public void onAddressSelected(String address, String addressCode) {
					if (temp != null) {
						// Both the display address and its code are written to the card before it
						// is sent.
						BusinessCard newcard = temp.businessCard == null ? new BusinessCard() : temp.businessCard;
						newcard.location = address;
						newcard.locationCode = addressCode;
						ContactInfoUpdater.updateBusinessCard(getActivity(), temp.uid, newcard);
					}
					mLocationDialog.dismiss();
				}
			};
		}
		if (mLocationDialog != null) {
			mLocationDialog.show();
		}
	}
	
	/**
	 * Any previous picker is dismissed and a new one is created, so at most one stays open.
	 */
	private void showDatePicker() {
		if(mDatePicker != null) {
			mDatePicker.dismissAllowingStateLoss();
		}
		mDatePicker = new DatePickerDialogFragment();

		ContactInfoStruct info = mContactInfoModel.getContactInfo();
		if (info != null) {
			// Calendar months are 0-based, so 1 is added. Example: a parsed June date gives month
			// 5 + 1 = 6. A missing or unparseable birthday starts the picker at 1990, 1, 1.
			Calendar calendr = ContactInfoStruct.parseBirthday(info.birthday);
			if(calendr != null) {
				mDatePicker.setInitDate(calendr.get(Calendar.YEAR), 
						calendr.get(Calendar.MONTH) + 1, 
						calendr.get(Calendar.DAY_OF_MONTH));
			} else {
				mDatePicker.setInitDate(1990, 1, 1);
			}
		} else {
			mDatePicker.setInitDate(1990, 1, 1);
		}
		mDatePicker.setDatePickerListener(new DatePickerDialogFragment.OnDateSetListener() {

			@Override
			public void onDateSet(int year, int month, int day) {
				// The chosen date is dropped if the activity is gone or finishing; otherwise
				// ContactInfoUpdater saves it against the model's contact info.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				ContactInfoUpdater.updateBirthday(getActivity(), mContactInfoModel.getContactInfo(), year, month, day);
			}
		});
		mDatePicker.show(getActivity().getSupportFragmentManager(), "choose birthday");
	}
	
	/**
	 * Each uploadHeadIcon call decrements this first, and onUploadFail retries while it is 0 or
	 * more. Starting from 2, that gives three attempts (counter 1, 0, -1) before the failure
	 * alert. The counter is reset for each new picture only, so a retry started from the alert
	 * fails straight back to the alert.
	 */
	private int retryTimes = 2;
	/**
	 * Uploads the cropped avatar file over HTTP, then passes the thumbnail URL to
	 * updateHeadIconUrlToServer. Failures go through onUploadFail, which retries under retryTimes.
	 */
	private void uploadHeadIcon(final String filePath) {
		retryTimes--;
		if (filePath == null) {
			return;
		}
        // With no attached context the network check is skipped and the upload goes ahead.
        if (context() != null && !context().checkNetworkStatOrToast()) {
            return;
        }
		// The file length in bytes is the initial progress maximum. File.length() gives 0 for a
		// missing file.
		final int SIZE = (int) new File(filePath).length();
        if (context() != null) {
            context().showProgress(R.string.talriria_uploading_avatar, SIZE, 0);
        }
		// A null token or an unbound service ends the attempt after hiding the progress, with no
		// retry.
		byte[] token = null;
		try {
			token = ConfigServiceWrapper.getToken();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
            if (context() != null) {
                context().hideProgress();
            }
			return;
		}
		if (token == null) {
			ToastUtil.show("\u7f51\u7edc\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 0);
			if (context() != null) {
				context().hideProgress();
			}
			return;
		}
		// The params could not be built. Setting retryTimes to -1 makes onUploadFail skip its
		// retries and go straight to the alert.
		com.loopj.android.http.RequestParams params = AsyncHttpUtil.buildFileParams(filePath);
		if (params == null) {
			retryTimes = -1;
			onUploadFail(9, filePath);
            if (context() != null) {
                context().hideProgress();
            }
			return;
		}
		// Watchdog: after TIMEOUT with no callback, r marks the flag and fails the attempt with
		// status 13. Any callback arriving later sees the flag and returns, so one attempt is
		// never finished twice.
		final AtomicBoolean alreadyTimeOut = new AtomicBoolean(false);
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				alreadyTimeOut.set(true);
				onUploadFail(13, filePath);
			}
		};
		mUIHandler.postDelayed(r, TIMEOUT);
		// Every callback removes the watchdog before acting.
		AsyncHttpUtil.uploadImage(token, getActivity(), params, new AsyncHttpUtil.ResponseCallback() {

			@Override
			public void onSuccess(int status, String result) {
				Log.e("mark", "upload headicon res:" + status + ", result:" + result);
				mUIHandler.removeCallbacks(r);
				if (alreadyTimeOut.get()) {
					return;
				}
				// The parsed pair is used as first = large image URL and second = thumbnail URL.
				// Missing parts count as a failure with status 9.
				Pair<String, String> urlMd5 = AsyncHttpUtil.parseUrlPair(result);
				if (urlMd5 == null || urlMd5.first == null || urlMd5.second == null) {
					onUploadFail(9, filePath);
					return;
				}
				// Without the local record there is nowhere to store the URLs, so the attempt
				// fails with status 9.
				if (mContactInfoStruct != null) {
					mContactInfoStruct.headIconUrl = urlMd5.second;
					mContactInfoStruct.headIconUrlBig = urlMd5.first;
					updateHeadIconUrlToServer(mContactInfoStruct.headIconUrl);
					StatOutlet.reportStat("uploadHeadIconWithThumb.ProfileSetting");
				} else {
					Logger.e(TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
					onUploadFail(9, filePath);
				}
			}

			@Override
			public void onFailure(int status, String content, Throwable error) {
				Log.e("mark", "upload headicon error:" + status + ", result:" + content + ", t:" + error);
				mUIHandler.removeCallbacks(r);
				if (alreadyTimeOut.get()) {
					return;
				}
				// onUploadFail receives the HTTP status, which is reported once retries run out.
				onUploadFail(status, filePath);
				try {
					ChatMessageOutlet.updateMessageState(11, 5, 0, 0);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onProgress(int progress, int max) {
				// Each progress tick re-arms the watchdog until progress equals max. Example:
				// 40/100 re-arms it for 10 s, while 100/100 leaves it off until onSuccess or
				// onFailure arrives.
				mUIHandler.removeCallbacks(r);
				if (alreadyTimeOut.get()) {
					return;
				}
				if (context() != null) {
					context().showProgress(R.string.talriria_uploading_avatar, max, progress);
				}
				if (progress != max) {
					mUIHandler.postDelayed(r, TIMEOUT);
				}
			}
		});
	}
	
	/**
	 * Stores the new avatar thumbnail URL in the user's info under key "data1". On success it
	 * saves the record locally and rebuilds grid slot 0; on failure it shows a retry alert that
	 * resends the same URL.
	 */
	private void updateHeadIconUrlToServer(final String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data1", url);
		try {
			ResultListener listener = new ResultListener() {
				@Override
				public void onSuccess() {
					if (context() != null) {
						context().hideProgress();
					}
	                // Writes mContactInfoStruct, which now holds the new URLs, back to local
	                // storage.
	                ContactInfoUtils.saveContactInfos(getActivity(), new ContactInfoStruct[]{mContactInfoStruct});
					List<PhotoGridItem> items = new ArrayList<PhotoGridItem>();
					// Works on a copy of the grid list: slot 0 is dropped and replaced by a new
					// head item, and the remaining slots keep their deleted flag.
					List<DragPhotoGridView.PhotoItem> oldDatas = new ArrayList<DragPhotoGridView.PhotoItem>(mPhotoGridView.getPhotos());
					if (oldDatas.size() > 0) {
						oldDatas.remove(0);
					}
					PhotoGridItem headItem = new PhotoGridItem(mContactInfoStruct.headIconUrl, mContactInfoStruct.headIconUrlBig, true);
					items.add(headItem);
					
					for (DragPhotoGridView.PhotoItem d : oldDatas) {
						PhotoGridItem itemD = (PhotoGridItem) d;
						if (itemD.isDeleted) {
							PhotoGridItem removeItem = new PhotoGridItem(d.getThumbUrl(),itemD.remoteUrl, false, true);
							items.add(removeItem);
						} else {
							PhotoGridItem item = new PhotoGridItem(d.getThumbUrl(), itemD.remoteUrl);
							items.add(item);
						}
					}

					mPhotoGridView.setPhotos(items);

					// Evicts mUid from UserInfoCache so later lookups do not return the old
					// avatar.
					UserInfoCache.getInstance();
					UserInfoCache.remove(mUid);
					try {
						ConfigServiceWrapper.setStringE(mContactInfoStruct.headIconUrl);
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
					}
					// Also pushes the composed basic info, which carries headIconUrlBig; its
					// success handler rebuilds slot 0 again.
					updateUserBasicInfo(mContactInfoStruct);
					// The scratch file is deleted only on this success path.
					mTempPhotoFile.delete();
					HiidoController.reportEvent(StatConstants.APP_KEY, "ProfileSetHeadIcon");
				}
				@Override
				public void onFailure(int reason) {
					if (context() != null) {
						context().hideProgress();
					}
					View.OnClickListener cancel = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.btn_positive) {
								if (context() != null) {
									context().showProgress(R.string.talriria_uploading_avatar);
								}
								// Retry resends only this URL call; the image is not uploaded
								// again.
								updateHeadIconUrlToServer(url);
							}
							if (context() != null) {
								context().hideCommonAlert();
							}
						}
					};
					if (context() != null) {
						context().showCommonAlert(0, R.string.talriria_uploading_avatar_failure, R.string.talriria_retry,
							R.string.talriria_cancel, cancel);
					}
				}
				@Override
				public IBinder asBinder() {
					return null;
				}
			};

			UserOutlet.updateUserInfo(map, listener);
		} catch (YYServiceUnboundException e) {
			Logger.i(TAG, "update head icon error", e);
		}
	}
	
	/**
	 * Hides the progress and retries immediately while retryTimes is 0 or more. Once the budget is
	 * spent, it reports the status and shows an alert whose positive button starts one more
	 * uploadHeadIcon.
	 */
	private void onUploadFail(int status, final String filePath) {
		if (context() != null) {
			context().hideProgress();
		}
		if (retryTimes >= 0) {
			uploadHeadIcon(filePath);
			return;
		}

		// 上传失败统计
		StatOutlet.reportStatWithValue("uploadHeadIconWithThumb.ProfileSetting", status);
		
		View.OnClickListener cancel = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_positive) {
					uploadHeadIcon(filePath);
				}
				if (context() != null) {
					context().hideCommonAlert();
				}
			}
		};
		if (context() != null) {
			context().showCommonAlert(0, R.string.talriria_uploading_avatar_failure, R.string.talriria_retry,
				R.string.talriria_cancel, cancel);
		}
	}
	
    /**
     * Sends the composed basic-info JSON under key "data2". On success it mirrors gender and
     * head_icon_url_big into the local contact table row for info.uid, rebuilds slot 0, and evicts
     * the cache entry.
     */
    private void updateUserBasicInfo(final ContactInfoStruct info) {
		String basicInfo = ContactJsonUtils.composeContactBasicInfo(info);
		HashMap<String, String> basicInfoMap = new HashMap<String, String>();
		basicInfoMap.put("data2", basicInfo);
		Logger.i(TAG, "update user basic info:" + basicInfo);
		try {
			UserOutlet.updateUserInfo(basicInfoMap, new ResultListener() {
				@Override
				public void onSuccess() {
					Logger.i(TAG, "updateUserBasicInfo success!");
					
					// set gender
					ContentValues values = new ContentValues();
					values.put("gender", info.gender);
					values.put("head_icon_url_big", info.headIconUrlBig);
					// The row is matched by the quoted uid in the selection string, with no
					// selection arguments.
					MyApplication.getAppContext().getContentResolver().update(
							ContactProvider.ContactTable.CONTENT_URI, values, "uid=\"" + info.uid + "\"", null);
					List<PhotoGridItem> items = new ArrayList<PhotoGridItem>();
					List<DragPhotoGridView.PhotoItem> datas = new ArrayList<DragPhotoGridView.PhotoItem>(mPhotoGridView.getPhotos());
					if (datas.size() > 0) {
						datas.remove(0);
					}
					// Slot 0 is rebuilt from mContactInfoStruct rather than from the info
					// argument; every caller in this document passes mContactInfoStruct.
					PhotoGridItem item = new PhotoGridItem(mContactInfoStruct.headIconUrl, mContactInfoStruct.headIconUrlBig, true);
					items.add(item);
					for (DragPhotoGridView.PhotoItem d : datas) {
						PhotoGridItem dd = (PhotoGridItem) d;
						if (dd.isDeleted) {
							item = new PhotoGridItem(d.getThumbUrl(), dd.remoteUrl, false, true);
							items.add(item);
						} else {
							item = new PhotoGridItem(d.getThumbUrl(), dd.remoteUrl);
							items.add(item);
						}
					}
				
					mPhotoGridView.setPhotos(items);

					UserInfoCache.getInstance();
					UserInfoCache.remove(info.uid);

				}
				@Override
				public void onFailure(int reason) {
					Logger.e(TAG, "updateUserBasicInfo failed, error:" + reason);
				}
				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e) {
			Logger.i(TAG, "updateUserBasicInfo error", e);
		}
	}
	
	/**
	 * Album counterpart of uploadHeadIcon, with the same token, params and watchdog steps. There
	 * is no retry budget, and an HTTP failure ends with a toast. `action` decides whether the URLs
	 * are bound as a new photo or replace mPhotoClickPosition.
	 */
	private void uploadAddorUpdateAlumPhoto(final String filePath,final int action) {
		if (filePath == null) {
			return;
		}
		if (context() != null && !context().checkNetworkStatOrToast()) {
			return;
		}

		// The file length in bytes is the initial progress maximum, as in uploadHeadIcon.
		final int SIZE = (int) new File(filePath).length();
		if (context() != null) {
			context().showProgress(R.string.talriria_uploading_avatar, SIZE, 0);
		}
		byte[] token = null;
		try {
			token = ConfigServiceWrapper.getToken();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			if (context() != null) {
				context().hideProgress();
			}
			return;
		}

		// If the params cannot be built, the progress is hidden and nothing else is reported.
		com.loopj.android.http.RequestParams params = AsyncHttpUtil.buildFileParams(filePath);
		if (params == null) {
			if (context() != null) {
				context().hideProgress();
			}
			return;
		}
		// SetFlagRunnable, given this fragment and the flag, is posted as the timeout task. Once
		// alreadyTimeOut reads true, the callbacks below do nothing.
		final AtomicBoolean alreadyTimeOut = new AtomicBoolean(false);
		final Runnable r = new SetFlagRunnable(this, alreadyTimeOut);
		mUIHandler.postDelayed(r, TIMEOUT);
		AsyncHttpUtil.uploadImage(token, getActivity(), params, new AsyncHttpUtil.ResponseCallback() {

			@Override
			public void onSuccess(int status, String result) {
				Log.e("mark", "uploadAddorUpdateAlumPhoto res:" + status + ", result:" + result);
				mUIHandler.removeCallbacks(r);
				if (alreadyTimeOut.get()) {
					return;
				}
				// Both URLs are needed; if either is missing the method returns before any server
				// call.
				Pair<String, String> urlMd5 = AsyncHttpUtil.parseUrlPair(result);
				if (urlMd5 == null || urlMd5.first == null || urlMd5.second == null) {
					return;
				}
				//格式化请求之后的Body
				String req = ContactInfoModel.buildUrlJson(urlMd5.first, urlMd5.second);
				// 1001 binds a new photo and 1002 replaces one; any other action value binds
				// nothing.
				if (action == ACTION_FOR_ADD_PHOTO) {
					updateAddAlumPhotoToServer(req,urlMd5.first,urlMd5.second); 
				} else if (action == ACTION_FOR_UPDATE_PHOTO) {
					updateChangeAlumPhotoToServer(req, urlMd5.first, urlMd5.second);
				}
				
			}

			@Override
			public void onFailure(int status, String content, Throwable error) {
				Log.e("mark", "uploadAddorUpdateAlumPhoto error:" + status + ", result:" + content + ", t:" + error);
				mUIHandler.removeCallbacks(r);
				if (alreadyTimeOut.get()) {
					return;
				}
				if (context() != null) {
					context().hideProgress();
				}
				ToastUtil.show(R.string.talriria_uploading_avatar_failure, 0);
			}

			@Override
			public void onProgress(int progress, int max) {
				// Watchdog handling matches uploadHeadIcon: each tick re-arms it until progress
				// reaches max.
				mUIHandler.removeCallbacks(r);
				if (alreadyTimeOut.get()) {
					return;
				}
				if (context() != null) {
					context().showProgress(R.string.talriria_uploading_avatar, max, progress);
				}
				if (progress != max) {
					mUIHandler.postDelayed(r, TIMEOUT);
				}
				
			}
		});
	}
	
	//证明这个图片就上传成功一张
	private void updateAddAlumPhotoToServer(final String photoStr,final String remoteUrl, final String thumbUrl) {
		// Registers the uploaded photo's JSON and receives its createtime. The new item is
		// appended to the end of the grid, and the createtime to the end of saveCreatetime, so the
		// new slot n maps to index n-1.
		try {
			GroupLetOutlet.bindStringHandle(photoStr, new IntResultListener() {

				@Override
				public void onResult(int createtime) {
					Logger.v("TAG", "");
					if (context() != null) {
						context().hideProgress();
					}
					// add cache count
					int size = ImCacheCleaner.getAlbumCount(0);
					// Keeps the cached album count in step, mirroring the decrement on delete.
					ImCacheCleaner.setAlbumCount(size + 1);
					
					List<PhotoGridItem> items = new ArrayList<PhotoGridItem>();
					// Copies the current grid as new items (slot 0 with the head flag, others with
					// their deleted flag) before appending the new photo.
					List<DragPhotoGridView.PhotoItem> datas = mPhotoGridView.getPhotos();
					for (DragPhotoGridView.PhotoItem d : datas) {
						if (datas.indexOf(d) == 0) {
							//添加头像
							PhotoGridItem item = new PhotoGridItem(d.getThumbUrl(),((PhotoGridItem)d).remoteUrl, true);
							items.add(item);
							continue;
						}
						PhotoGridItem itemD = (PhotoGridItem) d;
						if (itemD.isDeleted) {
							PhotoGridItem removeItem = new PhotoGridItem(d.getThumbUrl(),itemD.remoteUrl, false, true);
							items.add(removeItem);
						} else {
							PhotoGridItem item = new PhotoGridItem(d.getThumbUrl(), itemD.remoteUrl);
							items.add(item);
						}
					}
					PhotoGridItem newItem = new PhotoGridItem(thumbUrl, remoteUrl);
					items.add(newItem);
					// The grid is updated before the createtime is stored, so both lists end one
					// entry longer.
					mPhotoGridView.setPhotos(items);
					//添加成功也要更新saveCreattime
					saveCreatetime.add(createtime);
				}

				@Override
				public void onError(int err) {
					if (context() != null) {
						context().hideProgress();
					}					
				}

				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Server createtime of each album photo, used as the key for delete and replace. Index i
	 * belongs to grid slot i+1.
	 */
	private ArrayList<Integer> saveCreatetime = new ArrayList<Integer>();

	/**
	 * Saves the replace target, the createtime list and the uid, so a replace flow can finish
	 * after the fragment is recreated during the camera or gallery round trip.
	 */
	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		if (state != null) {
			state.putInt("clickPos", mPhotoClickPosition);
			state.putIntegerArrayList("createTime", saveCreatetime);
			state.putInt("myUid", mUid);
		}	
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// The slot defaults to 0 when absent. A missing list keeps the current one, and a
			// stored uid of 0 keeps the current mUid.
			mPhotoClickPosition = savedInstanceState.getInt("clickPos", 0);
			ArrayList<Integer> time = savedInstanceState.getIntegerArrayList("createTime");
			if (time != null) {
				saveCreatetime = time;
			}
			int tempUid = savedInstanceState.getInt("myUid", 0);
			if (tempUid != 0) {
				mUid = tempUid;
			}
		}
	}
	
	/**
	 * Replaces the photo at mPhotoClickPosition on the server, keyed by its createtime at index
	 * mPhotoClickPosition-1, then swaps that slot's URLs in the grid. Example: slot 2 uses
	 * saveCreatetime.get(1).
	 */
	private void updateChangeAlumPhotoToServer(final String photoStr, final String remoteUrl, final String thumbUrl) {
		Logger.v("TAG", "");
		try {
			// The createtime does not change, so saveCreatetime is left as it is after a replace.
			GroupLetOutlet.updateAlbumPhoto(saveCreatetime.get(mPhotoClickPosition - 1).intValue(), photoStr,new ResultListener (){

				@Override
				public void onSuccess() {
					Logger.v("TAG", "");
					if (context() != null) {
						context().hideProgress();
					}

					List<PhotoGridItem> items = new ArrayList<PhotoGridItem>();
					List<DragPhotoGridView.PhotoItem> datas = mPhotoGridView.getPhotos();
					for (DragPhotoGridView.PhotoItem d : datas) {
						if (datas.indexOf(d) == 0) {
							//添加头像
							PhotoGridItem item = new PhotoGridItem(d.getThumbUrl(),((PhotoGridItem)d).remoteUrl, true);
							items.add(item);
							continue;
						}
						// Only the slot whose indexOf equals mPhotoClickPosition receives the new
						// URLs; every other slot is copied with its flags.
						if (datas.indexOf(d) == mPhotoClickPosition) {
							PhotoGridItem newitemPhoto = new PhotoGridItem(thumbUrl,
									remoteUrl);
							items.add(newitemPhoto);
							continue;
						} 
						PhotoGridItem itemD = (PhotoGridItem) d;
						if (itemD.isDeleted) {
							PhotoGridItem removeItem = new PhotoGridItem(d.getThumbUrl(),itemD.remoteUrl, false, true);
							items.add(removeItem);
						} else {
							PhotoGridItem item = new PhotoGridItem(d.getThumbUrl(), itemD.remoteUrl);
							items.add(item);
						}
					}
					mPhotoGridView.setPhotos(items);
				}

				@Override
				public void onFailure(int err) {
					if (context() != null) {
						context().hideProgress();
					}				
				}

				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
}
