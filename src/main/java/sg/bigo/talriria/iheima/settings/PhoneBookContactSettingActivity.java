/*
 * Edits an existing phone book contact, or creates one when no contact id is passed, with name,
 * company, position, avatar and a list of phone numbers. In edit mode the combined contact is
 * loaded in onResume, and one row is built per phone, bound to its ContactEntry, whose status
 * becomes 1 (deleted), 2 (new) or 3 (changed) as the user edits. New numbers live in a separate
 * list, and an empty row stays at the bottom. Saving first reads the header fields into the
 * struct, then copies deletions and changes to contacts linked through the sub_phonebook table. It
 * writes every affected contact through PhoneBookHelper and returns the phone the caller was
 * editing. Avatar changes go through PhotoPickUtil, come back in onActivityResult, and are masked
 * into the default icon shape.
 */
package sg.bigo.talriria.iheima.settings;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.ContactTypes;
import sg.bigo.xhalo.iheima.util.PhotoPickUtil;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactGroup;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactStructFactory;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookHelper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * Serves as its own click listener for the done button and avatar area, and as the item-selected
 * listener for every phone-type spinner.
 */
public class PhoneBookContactSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    
    public static final String TAG = "PhoneBookContactSettingActivity";
    /**
     * When this extra is missing, the id defaults to -1, which selects create mode.
     */
    public final static String EXTRA_CONTACT_ID = "contact_id";
    public final static String EXTRA_NEW_PHONE_NUM = "new_phone_num"; // For new phone
    public final static String EXTRA_NEW_EDIT_PHONE = "edit_phone"; // For edit phone
    public final static String EXTRA_NEW_EDIT_UID = "edit_uid"; // For edit uid
    
    //From phonebook.
    public final static String EXTRA_NEW_CONTACT_NAME = "new_contact_name";
    /**
     * These extras are read only in create mode, to prefill the header.
     */
    public final static String EXTRA_NEW_CONTACT_COMPANY = "new_contact_campany";
    public final static String EXTRA_NEW_CONTACT_HEADER = "new_contact_header";
    public final static String EXTRA_NEW_CONTACT_GENDER = "new_contact_gender";

    public final static int ACTION_DELETE = 0;
    public final static int ACTION_SAVE = 1;
    public final static int ACTION_CANCEL = 2;
        
    /**
     * True when no contact id was given; in that mode nothing is loaded from the database and a
     * new contact is created on save.
     */
    private boolean mIsCreateModel = false;
    private long mContactId;
    private int mEditType = 0; //0: Nothing; 1:Delete; 3:Changed
    /**
     * Number to prefill in the first new-phone row; null or empty gives a blank row.
     */
    private String mNewPhoneNum;
    /**
     * Phone the caller is editing; it follows edits to that row and may be replaced by another
     * phone of the contact when that row is deleted.
     */
    private String mEditPhone;   
    /**
     * Assigned only when a registered replacement phone is found after a delete; otherwise its
     * default 0 is returned to the caller.
     */
    private int mEditUid;  
    
    private String mDbName;
    private String mDbCompany;
    /**
     * Comma-joined numbers of the loaded contact, for example "111,222".
     */
    private String mDbFormatPhones;
    private List<ContactEntry> mPhones; //Original phones, containing deleted and changed phones.
    private List<ContactEntry> mNewPhones = new ArrayList<ContactEntry>();   //Newly added phones in this activity.
    /**
     * Null in edit mode until onResume finds the contact; mPhones aliases its items list, so row
     * edits change this struct directly.
     */
    private ContactGroup mCombPhoneStruct;  //Original struct
    /**
     * Deep copy of the loaded items, taken before any edit, so the sync step can look up each
     * phone's old number by index.
     */
    private ContactGroup mCombinedPhoneStructCopy;
    
    //top bar
    private MutilWidgetRightTopbar mTopbar;
    private RelativeLayout mTopbarRightLayout;
    private ImageView mTopbarRightView;
    
    //phones lists
    private LinearLayout mLLContainerAllPhone;
    private LayoutTransition mTransitioner; 
    
    //head icon, name, company
    private RelativeLayout mRLEditHeadIcon;
    private YYAvatar mAvatar;
    private TextView mEditAvatar;
    private EditText mETName, mETCompany, mETPosition;
    
    /**
     * Scratch file shared by the photo pick, copy and crop steps.
     */
    private File mTempPhotoFile = null;
    /**
     * Path of the cropped avatar; non-null means a new photo is pending, and it is cleared after
     * the first successful write.
     */
    private String mSaveHeadPhotoPath = null;
    /**
     * Set by every kind of edit; saving writes nothing unless it is true.
     */
    private boolean mHasChanged = false;
    /**
     * Holds rows for existing phones only, so onResume can remove and rebuild them without
     * touching new-phone rows.
     */
    private List<View> mPhoneItemList = new ArrayList<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_phone_book_contact_setting);
        
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        //init topbar
        View topbarRightViewGroup = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_mutil_widget, null);
        mTopbarRightLayout = (RelativeLayout) topbarRightViewGroup.findViewById(R.id.right_mutil_layout);
        mTopbarRightLayout.setOnClickListener(this);
        mTopbarRightView = (ImageView) topbarRightViewGroup.findViewById(R.id.img_right);
        mTopbarRightView.setImageResource(R.drawable.talriria_btn_done);
        mTopbar.addRightView(topbarRightViewGroup, true);
        
        mLLContainerAllPhone = (LinearLayout) findViewById(R.id.ll_container_all_phone);
        
        //Head icon, name, company
        mRLEditHeadIcon = (RelativeLayout) findViewById(R.id.rl_edit_head_icon);
        mRLEditHeadIcon.setOnClickListener(this);        
        mAvatar = (YYAvatar) findViewById(R.id.image_avatar);
        mEditAvatar = (TextView) findViewById(R.id.edit_avatar);
        mETName = (EditText) findViewById(R.id.et_name);
        mETCompany = (EditText) findViewById(R.id.et_company);
        mETPosition = (EditText)findViewById(R.id.et_postion);
        
        mContactId = getIntent().getLongExtra(EXTRA_CONTACT_ID, -1);
        mNewPhoneNum = getIntent().getStringExtra(EXTRA_NEW_PHONE_NUM);
        mEditPhone = getIntent().getStringExtra(EXTRA_NEW_EDIT_PHONE);
        // A missing id (-1) means create mode; edit mode defers loading to onResume.
        mIsCreateModel = (mContactId == -1);
        if (mIsCreateModel) {
            mTopbar.setTitle(R.string.talriria_contact_setting_title_create);
            // Starts empty and is never filled in create mode, so new phones there have no rowId
            // to borrow.
            mPhones = new ArrayList<ContactEntry>();

            mCombPhoneStruct = new ContactGroup();
            performNewContactHeader();
            // Adds the first new-phone row, prefilled with the passed number if any.
            this.addNewPhoneItem(mNewPhoneNum);
            
            mETName.requestFocus();
        } else {
            // Hides only the edit label; the click handler checks read-only again before offering
            // a photo.
            if (ContactManager.getInstance().isReadOnlyContact(mContactId)) {
                mEditAvatar.setVisibility(View.GONE);
            }
            mTopbar.setTitle(R.string.talriria_contact_setting_title_edit);
        }
            
        int currentapiVersion = Build.VERSION.SDK_INT;
        // LayoutTransition needs API level 11, so animated row changes are enabled only above 10.
        if (currentapiVersion > 10) {
            performTransition();
        }
        // The temp photo file is resolved once here and reused by every photo request.
        mTempPhotoFile = StorageDirs.getCacheFile(AppContext.getContext(), ".temp_photo").file;
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        YYGlobals.isBound();
        mTopbar.refresh(); 
    }
    @Override
    public void onResume() {
        super.onResume();
        
        // The contact is loaded on resume until it is found, so later resumes keep the edits. Existing
        // phone rows are removed and rebuilt, so they are not duplicated. Rows for new phones are not
        // in mPhoneItemList and survive.
        if (!mIsCreateModel && mCombPhoneStruct == null) {
            // If this returns null the struct stays null, so the next resume retries the load.
            mCombPhoneStruct = ContactManager.getInstance().getCombinedContact(mContactId);
            if (mCombPhoneStruct != null) {

                mDbName = mCombPhoneStruct.title;  
                mDbCompany = mCombPhoneStruct.pinyin;
                // The group copy gets its own item list, with each ContactEntry copied, so later
                // edits to mPhones do not reach the snapshot.
                mCombinedPhoneStructCopy = new ContactGroup(mCombPhoneStruct);
                
                List<ContactEntry> items = new ArrayList<ContactEntry>();
                List<ContactEntry> dbItems = mCombPhoneStruct.items;
                if (dbItems != null) {
                    for(ContactEntry item : dbItems) {
                        items.add(new ContactEntry(item));
                    }
                    mCombinedPhoneStructCopy.items = items;
                }
                
                // This is the same list object as the struct's items, not a copy.
                mPhones = mCombPhoneStruct.items;
                if (mPhones != null) {
                    StringBuilder sbAll = new StringBuilder();
                    for(ContactEntry entry : mPhones) {
                        sbAll.append(entry.phone).append(","); 
                    }
                    // Drops the trailing comma: for phones 111 and 222 the builder holds
                    // "111,222," and the field gets "111,222".
                    if (sbAll.length() > 0) {
                        mDbFormatPhones = sbAll.substring(0, sbAll.length() - 1);
                    }
                    
                    performHeader();
                    // Removes rows left from an earlier load before rebuilding them from the
                    // model.
                    for (View vItem : mPhoneItemList) {
                        mLLContainerAllPhone.removeView(vItem);
                    }
                    performPhoneItem();
                    // The trailing new-phone row is added only once, even across several loads.
                    if (mNewPhones.size() == 0) {
                        addNewPhoneItem(mNewPhoneNum);
                    }
                   
                }
            } else {
                // Without a loaded contact there is no snapshot, so syncing falls back to each
                // entry's current number.
                mCombinedPhoneStructCopy = null;
            }
        }
    }    

    private void performTransition() {
        mTransitioner = new LayoutTransition();
        mLLContainerAllPhone.setLayoutTransition(mTransitioner);
    }
    
    /**
     * Returns the first code in ContactTypes.contactTypeCodes that no original or new phone uses.
     * For codes [A, B, C], with A on an existing phone and B on a new one, it returns C. When all
     * codes are taken, it falls back to the first code.
     */
    private int getNoUsedPhoneType() {
        boolean contains = false;
        for(int code : ContactTypes.contactTypeCodes) {
            contains = false;
            for(ContactEntry entry : mCombPhoneStruct.items) {
                if (entry.type == code) {
                    contains = true;
                    break;
                }
            }
            
            if (!contains) {
                for(ContactEntry entry : mNewPhones) {
                    if (entry.type == code) {
                        contains = true;
                        break;
                    }
                }
            }
            
            if (!contains) {
                return code;
            }
        }
        
        return ContactTypes.contactTypeCodes[0];
    }
    
    /**
     * Builds a blank phone that borrows the rowId of the first existing phone. With no existing
     * phones, as in create mode, rowId keeps its default and an error is logged.
     */
    private ContactEntry createEmptyPhone() {
        ContactEntry entry = new ContactEntry();
        if (mPhones.size() > 0) {
            entry.rowId =mPhones.get(0).rowId;
        } else {
            Logger.e(TAG, "Phone list empty. May no create new phone!");
        }
        entry.type = getNoUsedPhoneType();
        entry.phone = "";
        return entry;
    }
    
    /**
     * Views of one phone row; isEditingPhone marks the row whose number equals the phone the
     * caller asked to edit.
     */
    final class PhoneItemHolder{
        public View rowView;
        public EditText phoneEdit;
        public ImageButton deleteButton;
        public boolean isEditingPhone = false;
    }
    
    /**
     * Create mode only: fills name, company and avatar from the intent extras, where a missing
     * extra gives null.
     */
    private void performNewContactHeader() {
        String name = getIntent().getStringExtra(EXTRA_NEW_CONTACT_NAME);
        String company = getIntent().getStringExtra(EXTRA_NEW_CONTACT_COMPANY);
        String header = getIntent().getStringExtra(EXTRA_NEW_CONTACT_HEADER);
        String gender = getIntent().getStringExtra(EXTRA_NEW_CONTACT_GENDER);
        mETName.setText(name);
        mETCompany.setText(company);
        mAvatar.setAvatarImage(header, gender);
    }
    
    /**
     * Fills the name, company and position fields from the struct's title, pinyin and letter. It
     * then picks the avatar in this order: the pending cropped photo, the head icon URL from the
     * contact info, then the stored contact photo.
     */
    private void performHeader() {
        final ContactInfoStruct info = ContactStructFactory.toContactInfo(PhoneBookContactSettingActivity.this, mCombPhoneStruct);
        mETName.setText(mCombPhoneStruct.title);
        mETCompany.setText(mCombPhoneStruct.pinyin);
        mETPosition.setText(mCombPhoneStruct.letter);
        
        String headIcon = null;
        if (info != null) {
            headIcon = info.headIconUrl;
        }
        
        if (mSaveHeadPhotoPath != null) {
            Bitmap bitmap = getAvatarBitmap();
            if (bitmap != null) {
                mAvatar.setImageBitmap(bitmap);
            }
        }else if (headIcon != null) {
            mAvatar.setImageUrl(headIcon);
        }else{
            // A cached photo is returned directly; otherwise the listener supplies it later.
            // Either path falls back to the default avatar for the contact's gender.
            BitmapDrawable photo = ContactManager.getInstance().loadContactPhoto(mContactId, new ContactPhotoLoader.ContactPhotoListener() {
                @Override
                public void onContactPhotoDecoded(long contactId, BitmapDrawable drawable) {
                    if (drawable != null) {
                        mAvatar.setImageDrawable(drawable);
                    } else {
                        mAvatar.setAvatarImage(null, info == null? null : info.gender);
                    }
                }
            });    
                
            if (photo != null) {
                mAvatar.setImageDrawable(photo);
            } else {
                mAvatar.setAvatarImage(null, info == null? null : info.gender);
            }                     
        }
    }
    
    /**
     * Builds one editable row per original phone at positions 0 to n-1, so existing phones stay
     * above the new-phone rows appended at the end.
     */
    private void performPhoneItem() {
        int index = 0;
        for(final ContactEntry phone : mPhones) {
            final PhoneItemHolder holder = this.createPhoneItem(phone);
            //Mark the phone the caller is editing
            if (mEditPhone != null && mEditPhone.equals(phone.phone)) {
                holder.isEditingPhone = true;
            }                                  
            
            // The listener is attached after createPhoneItem has already set the text, so filling
            // the row does not count as a change.
            holder.phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }     
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                 public void afterTextChanged(Editable s) {
                    phone.phone = s.toString();
                    // Status 3 marks the entry as changed, so save updates it and syncs it to
                    // linked contacts.
                    phone.status = 3;
                    if (holder.isEditingPhone) {
                        // Keeps mEditPhone equal to the current text, so the new number is what
                        // the caller gets back.
                        mEditPhone = phone.phone;
                        mEditType = 3;
                    }
                    setHasChanged();
                 }
             });
            
             holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry stays in mPhones with status 1, so the save still sends it as a
                    // deletion even though its row is gone.
                    phone.status = 1;
                    mLLContainerAllPhone.removeView(holder.rowView);
                    // Dropped from the list so a rebuild in onResume does not try to remove it
                    // again.
                    mPhoneItemList.remove(holder.rowView);
                    if (holder.isEditingPhone) {
                        mEditType = 1;
                    }
                    setHasChanged();
                }
             });
            mLLContainerAllPhone.addView(holder.rowView, index);
            mPhoneItemList.add(holder.rowView);
            index++;
        }
    }
    
    /**
     * Inflates one phone row and binds it to its entry without attaching any listeners, which
     * callers add. The spinner and the text field both carry the entry as their tag.
     */
    private PhoneItemHolder createPhoneItem(ContactEntry phone) {
        View phoneRowView = View.inflate(this, R.layout.talriria_item_contact_phone_editor, null);
        Spinner typeSelection = (Spinner) phoneRowView.findViewById(R.id.sp_phone_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.talriria_spinner_item, ContactTypes.getAllLabels());                
        typeSelection.setAdapter(adapter);
        // The initial selection callback sees the entry's current type and, because of the type
        // comparison in onItemSelected, does not mark a change.
        typeSelection.setOnItemSelectedListener(PhoneBookContactSettingActivity.this);
        typeSelection.setTag(phone);  
        typeSelection.setSelection(ContactTypes.indexOfType(phone.type));
        
        //Phone num
        EditText phoneEdit = (EditText) phoneRowView.findViewById(R.id.edit_phone);
        phoneEdit.setText(phone.phone);
        phoneEdit.setTag(phone);
        
        ImageButton deleteButton = (ImageButton) phoneRowView.findViewById(R.id.btn_delete);
        PhoneItemHolder holder = new PhoneItemHolder();
        holder.rowView = phoneRowView;
        holder.phoneEdit = phoneEdit;
        holder.deleteButton = deleteButton;
                
        return holder;
    }
    
    private void addNewPhoneItem() {
        addNewPhoneItem("");
    }
    
    /**
     * Appends a row for a new phone at the bottom and tracks its entry in mNewPhones. Typing into
     * the last new row appends another blank row, so an empty row is always available.
     */
    private void addNewPhoneItem(String phoneNum) {
        final ContactEntry newPhone = createEmptyPhone();
        mNewPhones.add(newPhone);
        final PhoneItemHolder holder = this.createPhoneItem(newPhone);
        // Hidden until something is typed, so the trailing blank row cannot be deleted.
        holder.deleteButton.setVisibility(View.GONE);
        holder.phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.phoneEdit.setTextColor(PhoneBookContactSettingActivity.this.getResources().getColor(R.color.colore0a8af2));
                } else {
                    holder.phoneEdit.setTextColor(PhoneBookContactSettingActivity.this.getResources().getColor(R.color.color5f5f5f));
                }
            }
        });
        holder.phoneEdit.addTextChangedListener(new TextWatcher() {
           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
           }     
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count,
                   int after) {
           }
           @Override
           public void afterTextChanged(Editable s) {
               if (s.toString().length() > 0) {
                   // Only the newest row spawns a blank row; typing in older new rows adds
                   // nothing.
                   if (mNewPhones.get(mNewPhones.size() - 1) == newPhone) {
                       addNewPhoneItem();
                   }
               }     
               holder.deleteButton.setVisibility(View.VISIBLE);
               newPhone.phone = s.toString();
               newPhone.status = 3;
               setHasChanged();
            }
        });
       holder.deleteButton.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               // Removing the entry from mNewPhones keeps it out of the save.
               mNewPhones.remove(newPhone);
               mLLContainerAllPhone.removeView(holder.rowView);
               
           }
        });
       mLLContainerAllPhone.addView(holder.rowView, mLLContainerAllPhone.getChildCount());
       // setText here fires the watcher above, so for "123" a blank row is appended and the status
       // set to 3. The next lines then reset the status to 2, marking it as new.
       if (!TextUtils.isEmpty(phoneNum)) {
            holder.phoneEdit.setText(phoneNum);
            newPhone.phone = phoneNum;
            newPhone.status = 2;
            holder.phoneEdit.requestFocus();            
            setHasChanged();            
       }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {            
            case R.id.right_mutil_layout:
                // Saving needs WRITE_CONTACTS and a non-empty name; otherwise a toast explains why
                // and the screen stays open.
                if (checkWritePermission()) {
                    if (!TextUtils.isEmpty(mETName.getText())) {
                        SaveChanged();
                    } else {
                        ToastUtil.showToast(AppContext.getContext().getString(
                                R.string.talriria_username_can_not_empty), 0);
                    }
                }
                
                break;
            case R.id.rl_edit_head_icon:
                boolean isReadOnly = ContactManager.getInstance().isReadOnlyContact(mContactId);
                
                // Photos can be changed in create mode or on writable contacts; read-only contacts
                // ignore the tap.
                if (mIsCreateModel || ! isReadOnly) {
                    PhotoPickUtil.showPhotoSourceDialog(PhoneBookContactSettingActivity.this, mTempPhotoFile, null);
                }
                break;
        }
    }
    
    
    /**
     * Finds the ids of other contacts that share this contact's linked_raw_contact_id in
     * sub_phonebook and loads each combined contact. It returns an empty list when the database is
     * unavailable, the contact is not found, or a linked contact cannot be loaded.
     */
    private List<ContactGroup> getMergedContactList() {
        long contactId = this.mContactId;
        SQLiteDatabase db = ContactManager.getInstance().getDatabase();
        //Contacts linked to the same raw contact
        List<Long> relatedIds = null;
        if (db != null) {
            Cursor cursor = db.rawQuery("select contact_id from sub_phonebook where linked_raw_contact_id = ( select linked_raw_contact_id from sub_phonebook where contact_id = ? limit 1 ) GROUP BY contact_id",
                    new String[]{String.valueOf(contactId)});
            if (cursor != null) {
                relatedIds = new ArrayList<Long>();
                while (cursor.moveToNext()) {
                    relatedIds.add(cursor.getLong(0));
                }
                cursor.close();
            }
        }
        List<ContactGroup> phoneStructList = new ArrayList<ContactGroup>();
        if (relatedIds != null) {
            for(Long id : relatedIds) {
                // Compares by numeric value after unboxing, so this contact itself is excluded.
                if (id != mContactId) {
                    ContactGroup phoneStruct = ContactManager.getInstance().getCombinedContact(id);
                    if (phoneStruct != null) {
                        phoneStructList.add(phoneStruct);
                    }
                }
            }
        }
        return phoneStructList;
    }
    
    /**
     * Copy name, company and changed phones to a related contact
     */
    private void syncContactStructChanged(ContactGroup from, ContactGroup destContact) {
        if (from.isStarred) {
            destContact.title = from.title;
            destContact.isStarred = true;
        }
        
        if (from.isPinned) {
            destContact.pinyin = from.pinyin;
            destContact.isPinned = true;
        }
        
        //items
        List<ContactEntry> entries = from.items;
        if (entries == null) return;
        List<ContactEntry> destEntries = null;
        int index = -1;
        for(ContactEntry entry : entries) {
            index++;
            // New phones (status 2) are skipped here; makeCombinedPhoneStructToUpdate adds them to
            // each linked contact separately.
            if (entry.status != 1 && entry.status != 3) { //Only deleted and changed phones are synced.
                continue;
            }
            String oldPhone = entry.phone;
            // The source items begin with the original entries in their original order, so the
            // same index in the snapshot gives the number before editing. If index 0 was "111" and
            // is now "222", the linked entry "111" becomes "222" with status 3.
            if (mCombinedPhoneStructCopy != null && mCombinedPhoneStructCopy.items != null
                    && index < mCombinedPhoneStructCopy.items.size()) {
                oldPhone = mCombinedPhoneStructCopy.items.get(index).phone;
            }
            destEntries = destContact.items;
            for(ContactEntry destEntry : destEntries) {
                // Only the first linked entry with the old number is updated.
                if (TextUtils.equals(oldPhone, destEntry.phone)) {
                    destEntry.status = entry.status;
                    destEntry.phone = entry.phone;
                    break;
                }
            }
        }
    }

    /**
     * Returns a copy of the group whose new item list holds the original entries followed by every
     * non-empty new phone marked status 2. The blank trailing row is dropped, and the passed
     * group's own list is left unchanged.
     */
    private ContactGroup makeCombinedPhoneStructToUpdate(ContactGroup origPhoneStruct) {
        List<ContactEntry> entries = new ArrayList<ContactEntry>(origPhoneStruct.items);
        //Combine original items with new items
        for(ContactEntry newItem : mNewPhones) {
            if (!TextUtils.isEmpty(newItem.phone)) {
                newItem.status = 2;
                entries.add(newItem);
            }
        }
                
        ContactGroup ogigPhone = new ContactGroup(origPhoneStruct);
        ogigPhone.items = entries;
        return ogigPhone;
    }
    
    /**
     * Writes the edits only if something changed. The edited contact is added to the list last and
     * the loop runs backwards, so it is written first, followed by its linked contacts.
     */
    private void SaveChanged() {
        // Must run first: header edits only set mHasChanged here.
        storeDataFromView();
        if(mHasChanged) {   
            ContactGroup originComStruct = makeCombinedPhoneStructToUpdate(mCombPhoneStruct);
            
            //Other contacts linked to the origin contact.
            List<ContactGroup> relatedContactList = getMergedContactList();
            List<ContactGroup> modifiedList = new ArrayList<ContactGroup>();
            for(ContactGroup element : relatedContactList) {
                // Syncing must happen before wrapping, so the linked contact's existing entries
                // carry the changes before new phones are appended.
                syncContactStructChanged(originComStruct, element);
                modifiedList.add(makeCombinedPhoneStructToUpdate(element));
            }
            modifiedList.add(originComStruct);
            
            boolean hasPhone = false;
            String firstPhone = "";
            boolean hasFound = false;
            ContactGroup contactList;
            List<ContactEntry> phoneList;
            int size = modifiedList.size();
            for (int i = size - 1; i >= 0; i--) {
                contactList = modifiedList.get(i);
                // After a deletion, the first other phone seen becomes the fallback. The first
                // registered phone becomes the replacement, and its uid is stored. Once a
                // replacement is found, later contacts are not searched.
                if (mEditType == 1) { //delete phone
                    //Find another phone to report instead of the deleted one
                    phoneList = contactList.items;
                    if (!hasFound && phoneList != null) {
                        for (ContactEntry item : phoneList) {
                            if (item.phone == null) continue;
                            
                            if (!item.phone.equals(mEditPhone)) {
                                if (!hasPhone) {
                                    firstPhone = item.phone;
                                    hasPhone = true;
                                }
                                
                                if (!hasFound && ContactManager.getInstance().isRegisteredPhone(item.phone)) {
                                    mEditPhone = item.phone;
                                    mEditUid = ContactManager.getInstance().getUidByPhone(item.phone);
                                    hasFound = true;
                                }
                            }
                        }     
                    }
                }
                
                if (mIsCreateModel) {
                    // Creation is refused with a toast when the contact has no phone; the screen
                    // stays open.
                    if (contactList.items == null || contactList.items.size() == 0) {
                        ToastUtil.showToast(R.string.talriria_contact_setting_phone_empty, 0);
                        return;
                    }
                    
                    byte[] headImage = null;
                    if (!TextUtils.isEmpty(mSaveHeadPhotoPath)) {
                        // The photo is decoded per contact, but the path is cleared after the
                        // first successful write, so only the first contact written gets it.
                        headImage = ImageUtil.toPngBytes(BitmapFactory.decodeFile(mSaveHeadPhotoPath));
                    } 
                    boolean ret = PhoneBookHelper.createContact(PhoneBookContactSettingActivity.this, contactList, headImage);
                    // On failure the method returns at once; contacts written earlier in the loop
                    // keep their changes and the screen stays open.
                    if (!ret) {
                        ToastUtil.showToast(R.string.talriria_contact_setting_save_failed, 1);
                        return;
                    } else {
                        logCreateContact(contactList);
                        mSaveHeadPhotoPath = null;
                    }                    
                } else {
                    byte[] headImage = null;
                    if (!TextUtils.isEmpty(mSaveHeadPhotoPath)) {
                        headImage = ImageUtil.toPngBytes(BitmapFactory.decodeFile(mSaveHeadPhotoPath));
                    }
                    boolean ret = PhoneBookHelper.updateContacts(PhoneBookContactSettingActivity.this, contactList, headImage);
                    if(!ret) {
                        ToastUtil.showToast(R.string.talriria_contact_setting_save_failed, 1);
                        return;
                    } else {
                        logUpdateContact(contactList);
                        mSaveHeadPhotoPath = null;
                    }
                }
            }
            ToastUtil.showToast(R.string.talriria_contact_setting_save_success, 0);
            Intent intent = new Intent();
            
            // Without a registered replacement, the first other phone is returned, or "" if none
            // exists.
            if (mEditType == 1 && hasFound == false) {
                mEditPhone = firstPhone;
            }
            
            if (mEditType == 3) {
                intent.putExtra(EXTRA_NEW_EDIT_PHONE, mEditPhone);
                intent.putExtra(EXTRA_NEW_EDIT_UID, mEditUid);
            } else if(mEditType == 1) {
                intent.putExtra(EXTRA_NEW_EDIT_PHONE, mEditPhone);
                intent.putExtra(EXTRA_NEW_EDIT_UID, mEditUid);
            }
            
            // Result code 1 tells the caller a save happened; the extras are set only when the
            // edited phone was changed or deleted.
            this.setResult(1, intent);
            finish();
        } else {
            ToastUtil.showToast(R.string.talriria_contact_setting_no_changed, 0);
        }
    }
    
    private void logCreateContact(ContactGroup contact) {
    }
    
    private void logUpdateContact(ContactGroup contact) {
    }
    
    /**
     * Copies the trimmed header fields into the struct and sets the matching change flag. It does
     * nothing before a contact is loaded, because mPhones is still null then.
     */
    private void storeDataFromView() {
        if (mPhones != null) {
            String newName = mETName.getText().toString().trim();
            String newCompany = mETCompany.getText().toString().trim();
            String newPosition = mETPosition.getText().toString().trim();
            
            String oldName = mCombPhoneStruct.title;
            
            boolean hasChanged = false;
            // A null old name always counts as a change.
            if (oldName == null || !oldName.equals(newName)) {
                mCombPhoneStruct.title = newName;
                mCombPhoneStruct.isStarred = true;
                hasChanged = true;
            }
            
            // Compared only when the old or new company is non-empty, so a null stored value and
            // an empty field are not a change.
            if ((!TextUtils.isEmpty(mCombPhoneStruct.pinyin) || !TextUtils.isEmpty(newCompany))) {
                if (!newCompany.equals(mCombPhoneStruct.pinyin)) {
                    mCombPhoneStruct.pinyin = newCompany;
                    mCombPhoneStruct.isPinned = true;
                    hasChanged = true;
                }
            }
            
            // The position uses the same rule and is flagged with isHidden.
            if ((!TextUtils.isEmpty(mCombPhoneStruct.letter) || !TextUtils.isEmpty(newPosition))) {
                if (!newPosition.equals(mCombPhoneStruct.letter)) {
                    mCombPhoneStruct.letter = newPosition;
                    mCombPhoneStruct.isHidden = true;
                    hasChanged = true;
                }
            }
            
            // A pending cropped photo counts as a change even when no text changed.
            if (!TextUtils.isEmpty(mSaveHeadPhotoPath)) {
                hasChanged = true;
            }
            
            if (hasChanged) {
                setHasChanged();
            }           
        }    
    }
    
    /**
     * The selected item view's parent is the Spinner, whose tag is the row's ContactEntry. The
     * entry is marked changed only when the chosen code differs from its type, so the initial
     * selection callback is ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null && view.getParent() != null && view.getParent() instanceof View 
                && (View)view.getParent() != null ) {
            
            View rootView = (View)view.getParent();
            if (rootView != null && rootView.getTag() != null && rootView.getTag() instanceof ContactEntry) {
                ContactEntry entry = (ContactEntry)rootView.getTag();
                // Guards against a label position that has no matching type code.
                if (entry != null && position < ContactTypes.contactTypeCodes.length 
                        && entry.type !=  ContactTypes.contactTypeCodes[position]) {
                    entry.type = ContactTypes.contactTypeCodes[position];
                    entry.status = 3;
                    setHasChanged();
                }
            }
        }              
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {     
    }
    
    private void setHasChanged() {
        mHasChanged = true;
    }
    
    /**
     * Checks that the app package holds WRITE_CONTACTS, and shows a toast when it does not.
     */
    private boolean checkWritePermission() {
        PackageManager pm = getPackageManager();
        int result = pm.checkPermission("android.permission.WRITE_CONTACTS", getPackageName());
        result = pm.checkPermission("android.permission.WRITE_CONTACTS", getPackageName());
        if(result !=PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast(R.string.talriria_contact_setting_no_write_permission,0);
            return false;
        }
        return true;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 512 means the image step failed; an alert is shown and the result data is
        // ignored.
        if (resultCode == 512) {
            showCommonAlert(0, R.string.talriria_error_set_head_ico_failed, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    hideCommonAlert();
                }});
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // These request codes come from the photo dialog and crop steps; 3344 crops the
                // temp file as it is.
                case 3344:                    
                    PhotoPickUtil.startImageClip(PhoneBookContactSettingActivity.this, mTempPhotoFile);
                    break;
                // Copies the picked content into the temp file before cropping; if the copy fails,
                // the crop is skipped, and the streams are closed in every case.
                case 3345:              
                    InputStream is = null;                      
                    FileOutputStream fos = null;
                    try {
                        is   = getContentResolver().openInputStream(data.getData());
                        fos = new FileOutputStream(mTempPhotoFile);      
                        byte[] buffer = new byte[1024];      
                        int len = 0;      
                        while ((len = is.read(buffer)) != -1) {      
                          fos.write(buffer, 0, len);      
                        }      
                    } catch (Exception e) {                        
                        Logger.e(TAG, "failed to copy image");
                        return;
                    } finally {
                        try{
                            if (is != null) is.close();
                        } catch(Exception e) {}
                        
                        try{
                            if(fos != null)fos.close();
                        } catch (Exception e) {}
                        
                    }
                    PhotoPickUtil.startImageClip(PhoneBookContactSettingActivity.this, mTempPhotoFile);
                    break;  
                // The crop returns its output path in "image_path", which becomes the pending
                // avatar used by performHeader and the save.
                case 4400:
                    mSaveHeadPhotoPath = data.getStringExtra("image_path");
                    Bitmap bitmap = getAvatarBitmap();
                    if (bitmap!=null) {
                        mAvatar.setImageBitmap(bitmap);
                    }
                    break;      
            }
        }
    }
    
    /**
     * Draws the default contact icon, then draws the chosen photo scaled into the same rectangle
     * with SRC_IN, so the photo shows only where the icon is opaque. The output has the icon's
     * size. It returns null if either image fails to decode.
     */
    private Bitmap getAvatarBitmap() {   
        Bitmap photo = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.talriria_default_contact_icon);
        Bitmap headIco = BitmapFactory.decodeFile(mSaveHeadPhotoPath);
        if (headIco != null && photo != null) {
            Paint paint = new Paint();   
            paint.setAntiAlias(true);   
            Rect rect = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = photo.getWidth();
            rect.bottom = photo.getHeight();
            Bitmap output = Bitmap.createBitmap(photo.getWidth(),photo.getHeight(), Bitmap.Config.ARGB_8888);   
            Canvas canvas = new Canvas(output);        
            canvas.drawBitmap(photo, 0, 0, paint);        
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));        
            canvas.drawBitmap(headIco, null, rect, paint);        
            return output;   
        }
        return null;
    }
}
