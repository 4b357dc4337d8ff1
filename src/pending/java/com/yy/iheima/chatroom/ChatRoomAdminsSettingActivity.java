/*
 * Shows a room's admins in a list with the room owner first, for a RoomInfo passed in the
 * launching intent. onCreate builds the list with its header, footer and adapter, and registers
 * the call listener if the service is already bound. Once the service binds, the user's uid is
 * read and the room's admins are requested from CallManager2. refreshAdmins turns admin uids into
 * contacts from the avatar cache or ContactInfoManager. It collects uids found in neither into
 * pendingUids and fetches them through CallLogManager, or posts AdminsRefreshRunnable to the
 * handler when none are missing.
 */
package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.contactinfo.ContactInfoManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.CallLogManager;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.talriria.R;

public class ChatRoomAdminsSettingActivity extends BaseActivity{
    static final String TAG = ChatRoomAdminsSettingActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;
    private ListView listView;
    private View footerView; 
    View headerView;
    View loadingView;
    RoomInfo roomInfo;
    RoomAdminsAdapter adapter;
    int myUid;     
    
    /**
     * admins is the ordered list built by refreshAdmins; pendingUids collects uids with no local
     * contact and is handed to CallLogManager.pullContactInfos, so additions are made under its
     * lock.
     */
    List<SimpleContactStruct> admins  = new ArrayList<SimpleContactStruct>();
    ArrayList<Integer> adminUids = new ArrayList<Integer>();
    Set<Integer> pendingUids = new HashSet<Integer>();

    private CallEventListener roomCallListener = new CallStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chatroom_admins_setting);
        
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = findViewById(R.id.loading_view);
        
        setupTopbar();
        setupHeaderAndFooter();
        readRoomInfo();
        
        // Created after readRoomInfo so it receives the room from the intent; the uid is given to
        // it later in onServiceBound.
        adapter = new RoomAdminsAdapter(this);
        adapter.setRoomInfo(roomInfo);
        adapter.setLoadingView(loadingView);
        listView.setAdapter(adapter);
        
        // Registers here only when the service is already bound; otherwise onServiceBound
        // registers the listener.
        if (ServiceStatus.isBound()) {
            CallManager2.getInstance(getApplicationContext()).addListener(roomCallListener);
        }
    }

    private void setupTopbar() {
        topbar.setTitle(R.string.chatroom_admin_setting);
    }

    private void setupHeaderAndFooter() {
        headerView = View.inflate(this, R.layout.layout_chatroom_setting_admin_header, null);
        listView.addHeaderView(headerView);

        footerView = View.inflate(this, R.layout.layout_chatroom_admin_setting_footer, null);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(new FooterClickListener(this));
    }

    private void readRoomInfo() {
        // The launching intent must carry this extra, as onServiceBound and refreshAdmins read its
        // roomId and ownerUid.
        roomInfo = getIntent().getParcelableExtra("roomInfo");
    }

    /**
     * Hides only the hint text inside the footer; the footer row stays attached to the list and
     * keeps its click listener.
     */
    final void hideFooterHint() {
        View footer = footerView.findViewById(R.id.tv_chatroom_admin_setting_footer);
        footer.setVisibility(View.GONE);
    }
    
    final void showFooterHint() {
        View footer = footerView.findViewById(R.id.tv_chatroom_admin_setting_footer);
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // If the uid cannot be read, myUid keeps its previous value (0 on the first bind) and that
        // value is still passed to the adapter and the admin request.
        try {
            myUid = AccountOutlet.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        adapter.setMyUid(myUid);
        CallManager2.getInstance(getApplicationContext()).addListener(roomCallListener);
        // Requests the admin list for roomInfo.roomId with the current uid.
        CallManager2.getInstance(getApplicationContext()).pullRoomAdmins(myUid, roomInfo.roomId);
    }

    private SimpleContactStruct buildSelfContact() {
        SimpleContactStruct self = new SimpleContactStruct();
        // type carries the uid here, which is also the field refreshAdmins compares against
        // ownerUid.
        self.type = myUid;
        try {
            self.signature = AccountOutlet.getSignature();
            self.displayName = AccountOutlet.getDisplayName();
            self.extraInfo = AccountOutlet.getExtraInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return self;
    }

    private void refreshAdmins(List<Integer> uids) {
        // Copied so appending the owner uid leaves the caller's list unchanged.
        List<Integer> targetAdmins = new ArrayList<Integer>();
        targetAdmins.addAll(uids);
        SdkLog.debug(TAG, "admins" + targetAdmins.size());
        admins.clear();
        if (myUid == roomInfo.ownerUid) {
            admins.add(buildSelfContact());
        } else {
            targetAdmins.add(roomInfo.ownerUid);
        }

        // the owner is always listed first; unknown uids are fetched afterwards
        ContactInfoStruct c = null;
        SimpleContactStruct s = null;
        for (int uid : targetAdmins) {
            s = ContactAvatarCache.getInstance().getContact(uid);
            if (s != null) { 
                if (s.type == roomInfo.ownerUid) {
                    admins.add(0, s);
                } else {
                    admins.add(s);
                }
                continue;
            } 
            
            // Cache miss: fall back to the full contact record and convert it to the simple form.
            c = ContactInfoManager.getInstance().getContactInfo(uid);
            if (c != null) {
                s = new SimpleContactStruct();
                s.fillFrom(c, null);
                if (s.type == roomInfo.ownerUid) {
                    admins.add(0, s);
                } else {
                    admins.add(s);
                }
                continue;
            } 
            
            synchronized (pendingUids) {
                pendingUids.add(uid);
            }
        }

        // With any unknown uid a contact fetch is started instead of posting the refresh here.
        if (pendingUids.size() > 0) {
            fetchUnknownContacts();
        } else {
            notifyAdminsChanged();
        }
    }

    private void fetchUnknownContacts() {
        try {
            CallLogManager.getInstance(this).pullContactInfos(pendingUids, new AdminsFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void notifyAdminsChanged() {
        handler.post(new AdminsRefreshRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener calls in onCreate and onServiceBound.
        CallManager2.getInstance(this).removeListener(roomCallListener);
    }

}
