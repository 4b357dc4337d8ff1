package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.CallManager2;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Lists a chat room's admins with the owner first and fetches unknown users from the server.
 */
public class ChatRoomAdminsSettingActivity extends BaseActivity {
    private static final int MAX_ADMIN_COUNT = 8;
    static final String TAG = ChatRoomAdminsSettingActivity.class.getSimpleName();
    AdminsAdapter adapter;
    ArrayList<Integer> adminUids = new ArrayList();
    List<SimpleContactStruct> contacts = new ArrayList();
    private CallEventAdapter callListener = new ChatRoomAdminsCallback(this);
    View headerView;
    private View footerView;
    private ListView listView;
    View loadingView;
    int myUid;
    Set<Integer> pendingUids = new HashSet();
    RoomInfo roomInfo;
    private MutilWidgetRightTopbar topbar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_chatroom_admins_setting);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        this.listView = (ListView) findViewById(R.id.list_view);
        this.loadingView = findViewById(R.id.loading_view);
        setupTitle();
        setupListViews();
        readRoomInfo();
        this.adapter = new AdminsAdapter(this);
        this.adapter.setRoomInfo(this.roomInfo);
        this.adapter.setLoadingView(this.loadingView);
        this.listView.setAdapter(this.adapter);
        // The listener is added here only if the service is already bound. onYYCreate adds it once
        // the service comes up.
        if (YYGlobals.isBound()) {
            CallManager2.getInstance(getApplicationContext()).addListener(this.callListener);
        }
    }

    private void setupTitle() {
        this.topbar.setTitle((int) R.string.talriria_chatroom_admin_setting);
    }

    private void setupListViews() {
        this.headerView = View.inflate(this, R.layout.talriria_layout_chatroom_setting_admin_header, null);
        this.listView.addHeaderView(this.headerView);
        this.footerView = View.inflate(this, R.layout.talriria_layout_chatroom_admin_setting_footer, null);
        this.listView.addFooterView(this.footerView);
        this.footerView.setOnClickListener(new AdminsAddClickListener(this));
    }

    private void readRoomInfo() {
        this.roomInfo = (RoomInfo) getIntent().getParcelableExtra("roomInfo");
    }

    /**
     * 8 is GONE and 0 is VISIBLE for the footer's add button.
     */
    final void hideFooterButton() {
        this.footerView.findViewById(R.id.tv_chatroom_admin_setting_footer).setVisibility(8);
    }

    final void showFooterButton() {
        this.footerView.findViewById(R.id.tv_chatroom_admin_setting_footer).setVisibility(0);
    }

    protected void onYYCreate() {
        super.onYYCreate();
        try {
            this.myUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        this.adapter.setMyUid(this.myUid);
        CallManager2.getInstance(getApplicationContext()).addListener(this.callListener);
        CallManager2.getInstance(getApplicationContext()).pullRoomAdmins(this.myUid, this.roomInfo.roomId);
    }

    /**
     * Builds the current user's entry from service data. Fields stay unset if the service is
     * unbound.
     */
    private SimpleContactStruct buildSelfContact() {
        SimpleContactStruct me = new SimpleContactStruct();
        me.uid = this.myUid;
        try {
            me.name = YYServiceHelper.getName();
            me.phone = YYServiceHelper.getPhone();
            me.avatarUrl = YYServiceHelper.getAvatarUrl();
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        return me;
    }

    final void refreshAdmins(List<Integer> uids) {
        // The caller's list is copied, so appending the owner never changes it.
        List<Integer> sortUids = new ArrayList();
        sortUids.addAll(uids);
        Logger.d(TAG, "admins" + sortUids.size());
        this.contacts.clear();
        // When the viewer is the owner, their entry comes from their own profile and is added
        // first. Otherwise the owner uid is appended and resolved like any admin.
        if (this.myUid == this.roomInfo.ownerUid) {
            this.contacts.add(buildSelfContact());
        } else {
            sortUids.add(Integer.valueOf(this.roomInfo.ownerUid));
        }
        // the owner is always shown first; unknown users are pulled from the server
        for (Integer intValue : sortUids) {
            int uid = intValue.intValue();
            SimpleContactStruct simpleContactStruct;
            // Lookup order is the local contact store, then cached contact info. Only uids found
            // in neither are queued for a server pull.
            SimpleContactStruct contact = ContactManager.getInstance().getSimpleContact(uid);
            if (contact != null) {
                if (contact.uid == this.roomInfo.ownerUid) {
                    this.contacts.add(0, contact);
                } else {
                    this.contacts.add(contact);
                }
            } else {
                ContactInfoStruct contactInfo = ContactInfoHelper.getInstance().getContactInfo(uid);
                if (contactInfo != null) {
                    simpleContactStruct = new SimpleContactStruct();
                    simpleContactStruct.copyFrom(contactInfo, null);
                    if (simpleContactStruct.uid == this.roomInfo.ownerUid) {
                        this.contacts.add(0, simpleContactStruct);
                    } else {
                        this.contacts.add(simpleContactStruct);
                    }
                } else {
                    synchronized (this.pendingUids) {
                        this.pendingUids.add(Integer.valueOf(uid));
                    }
                }
            }
        }
        // The check counts every uid in the set, including any left over from an earlier call. The
        // list is shown right away only when nothing is pending.
        if (this.pendingUids.size() > 0) {
            fetchUnknownContacts();
        } else {
            onAdminsLoaded();
        }
    }

    private void fetchUnknownContacts() {
        try {
            UserInfoPuller.getInstance(this).pullUsers(this.pendingUids, new AdminsContactsCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The UI update is posted to the UI handler, so this can be called from callbacks on other
     * threads.
     */
    final void onAdminsLoaded() {
        this.mUIHandler.post(new AdminsUiUpdater(this));
    }

    public void onDestroy() {
        super.onDestroy();
        // The call listener is removed on destroy so no more callbacks reach this activity.
        CallManager2.getInstance(this).removeListener(this.callListener);
    }
}
