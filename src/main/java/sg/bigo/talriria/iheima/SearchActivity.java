/*
 * Hosts a screen that searches rooms and users by one typed keyword and shows both kinds of result
 * in a single list. The activity only hosts SearchFragment, which does the work. A search first
 * reports a stat event and shows progress, then requests rooms and, once they arrive, requests
 * users. mUserListener merges both results into the adapter and switches between the initial,
 * empty and result views. Tapping a room enters it through RoomEnterManager, and tapping a user
 * opens that contact. The fragment lifecycle calls forward to RoomEnterManager so its
 * entering-room state survives recreation.
 */
package sg.bigo.talriria.iheima;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.ChatRoomListAdapter;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberCache;
import sg.bigo.xhalo.iheima.chatroom.InRoomBar;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.search.MainSearchView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;

/**
 * 搜索界面。
 */
public class SearchActivity extends BaseActivity {
    private SearchFragment mSearchFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_search);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SearchFragment()).commit();
        }

    }

    /**
     * The fragment owns the search UI, runs the two-step room-then-user search and reacts to the
     * search view's close, clear and search events.
     */
    public static class SearchFragment extends BaseFragment
            implements MainSearchView.SearchEventListener {

        private ListView mListView;
        /**
         * This placeholder view is shown before any search and again after the field is cleared.
         */
        private View talriria_item_init;
        /**
         * This view is shown when a finished search found neither rooms nor users.
         */
        private View talriria_item_empty;

        private InputMethodManager mInputManager;
        private ChatRoomListAdapter adepter;

        private MainSearchView mSearchView;
        /**
         * Holds the rooms from the latest room search until the user search finishes, when both
         * are handed to the adapter together.
         */
        List<RoomInfo> mRooms = new ArrayList<RoomInfo>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // mModel is needed by onYYCreate, onStart, onResume and the click handlers, so it is
            // created here first; its enter callbacks are empty, so this screen takes no action
            // when entering completes or is cancelled.
            mModel = new RoomEnterManager((BaseActivity) getActivity(),
                    new RoomEnterManager.RoomEnterCallback() {
                        @Override
                        public void onEnterCompleted() {
                        }

                        @Override
                        public void onEnterCancelled() {
                        }
                    });
            // Restores the entering-room state saved by onSaveInstanceState.
            RoomEnterManager.restoreEnteringRoom(savedInstanceState);
        }

        @Override
        protected void onYYCreate() {
            // This registration is paired with unregisterCallListener in onDestroy.
            mModel.registerCallListener();
            super.onYYCreate();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Saves the entering-room state so that onCreate and onActivityCreated can restore it
            // after recreation.
            RoomEnterManager.saveEnteringRoom(outState);
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            RoomEnterManager.restoreEnteringRoomFromState(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            // initOwnerUid runs on every start, not only the first one.
            mModel.initOwnerUid();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.talriria_dialog_main_search_view, container, false);
            DefaultRightTopBar title = (DefaultRightTopBar) v.findViewById(R.id.topbar);
            title.setRightVisible(false);
            mInRoomBar = (InRoomBar) v.findViewById(R.id.inRoomBar);
            // Rooms entered from the in-room bar go through the same RoomEnterManager as rooms
            // tapped in the list.
            mInRoomBar.setIEnterRoom(new InRoomBar.EnterRoomListener() {
                @Override
                public void enterRoom(RoomInfo room, boolean fromSecret, int from) {
                    mModel.enterGameLiveRoomNotFromList(room, fromSecret, from);
                }
            });
            mSearchView = (MainSearchView) v.findViewById(R.id.MainSearchView);
            // The fragment itself receives the close, clear and search events from the search
            // view.
            mSearchView.setISearchViewEvent(this);
            mListView = (ListView) v.findViewById(R.id.lv_search_result);
            View footer = inflater.inflate(R.layout.talriria_view_item_style, null);
            footer.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            // The footer is not selectable and has null data, and it is added before setAdapter,
            // which older Android versions require.
            mListView.addFooterView(footer, null, false);
            adepter = new ChatRoomListAdapter(getActivity());
            mListView.setAdapter(adepter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // A lookup on the footer yields its null data, so such taps are ignored.
                    ChatRoomListAdapter.ListItem room =
                            (ChatRoomListAdapter.ListItem) arg0.getItemAtPosition(arg2);
                    if (room == null) {
                        return;
                    }

                    // Section rows are headings only and lead nowhere.
                    if (room.isSection) {
                        return;
                    }

                    // Room rows enter the room with fromSecret false and a from value of 0, while
                    // contact rows open the contact by its uid.
                    if (room.data instanceof RoomInfo) {
                        RoomInfo info = (RoomInfo) room.data;
                        mModel.enterGameLiveRoomNotFromList(info, false, 0);
                    } else if (room.data instanceof ContactInfoStruct) {
                        // getActivity returns null once the fragment is detached, so the contact
                        // is opened only while it is attached.
                        FragmentActivity context = getActivity();
                        if (context != null) {
                            ContactNavigator.openContact(context,
                                    ((ContactInfoStruct) room.data).uid);
                        }
                    }
                }
            });

            talriria_item_init = v.findViewById(R.id.talriria_item_init);
            talriria_item_empty = v.findViewById(R.id.talriria_item_empty);
            mInputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both listeners registered here are removed in onDestroy.
            ChatRoomMemberCache.getInstance().addListener(mPullChatRoomUserListener);
            GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(mCallback);
            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mModel.unregisterCallListener();
            GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(mCallback);
            ChatRoomMemberCache.getInstance().removeListener(mPullChatRoomUserListener);
        }

        /**
         * This callback is added to GroupCallManager in onCreateView and removed in onDestroy.
         */
        private CallEventListenerAdapter mCallback = new CallEventListenerAdapter() {

            @Override
            public final void onRoomJoined(long groupId) {
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity context = (BaseActivity) getActivity();
                        if (context == null) {
                            return;
                        }
                    }
                }, 500);
            }

        };

        /*
         * MainSearchView.SearchEventListener methods
         */

        @Override
        public void onSearchClose() {
            // The soft keyboard is hidden from the focused view before the activity finishes.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                activity.finish();
            }
        }

        public RoomEnterManager mModel = null;


        @Override
        public void onSearchClear() {
            // Clearing the field returns the screen to its initial state and hides any earlier
            // results.
            talriria_item_init.setVisibility(View.VISIBLE);
            talriria_item_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }

        @Override
        public void doSearch(final String keyword, EditText editText) {

            // The stat event is reported before the activity check, so it is sent even when the
            // search itself goes no further.
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("action", "7");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", extra);

            final BaseActivity theActivity = (BaseActivity) getActivity();
            if (theActivity == null) {
                return;
            }

            // An empty keyword shows a toast and stops, so no request is made and no progress is
            // shown.
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.show("请输入房间ID或用户ID", 0);
                return;
            } else {
                if (editText != null) {
                    mInputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
            try {
                if (theActivity != null) {
                    // The progress shown here is hidden only by mUserListener's two callbacks, so
                    // every path below must end in onFetchSucceed or onFetchFailed.
                    theActivity.showProgress(R.string.talriria_loading);
                }


                // With no known location, a location request is started and this search goes ahead
                // with latitude and longitude both 0.
                LocationInfo lastLocation = LocationManager.getInstance().getLastLocation();

                int latitude = 0;
                int longitude = 0;

                if (lastLocation == null) {
                    LocationManager.getInstance().requestLocationMode(null, true);
                } else {
                    longitude = lastLocation.longitude;
                    latitude = lastLocation.latitude;
                }

                // The room search result comes back through a binder Stub callback, which posts to
                // mUIHandler so that mRooms and the views are touched only on the main thread.
                GroupOutlet.requestGroupOp(longitude, latitude,
                        keyword,
                        (short) 2, new SearchGroupListener.Stub() {
                            @Override
                            public void onSearchResult(
                                    byte resCode, final List<RoomInfo> group_info_list) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Logger.DEBUG) {
                                            Logger.log("TAG", "");
                                        }
                                        // mRooms is replaced rather than appended, and a null or
                                        // empty result leaves it empty.
                                        mRooms.clear();
                                        if (group_info_list != null && group_info_list.size() > 0) {
                                            mRooms.addAll(group_info_list);
                                        }
                                        try {
                                            // The user search starts only after the rooms are
                                            // stored, so mUserListener can show both sets
                                            // together.
                                            UserOutlet.searchUsers(keyword, mUserListener);
                                        } catch (YYServiceUnboundException e) {
                                            e.printStackTrace();
                                            try {
                                                // If the user search cannot be issued, onFetchFailed
                                                // is called with reason 0, which hides the progress
                                                // and shows the rooms alone.
                                                mUserListener.onFetchFailed(0);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                mRooms.clear();
                try {
                    UserOutlet.searchUsers(keyword, mUserListener);
                } catch (YYServiceUnboundException e1) {
                    e1.printStackTrace();
                    try {
                        mUserListener.onFetchFailed(0);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        /**
         * Final step of every search, which hides the progress and shows the stored rooms together
         * with any users found.
         */
        private AppUserInfoListener mUserListener = new AppUserInfoListener.AppUserInfoListenerStub() {
            @Override
            public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
                BaseActivity theActivity = (BaseActivity) getActivity();
                if (theActivity != null) {
                    theActivity.hideProgress();
                }
                final BaseActivity ctx = theActivity;
                if (ctx == null) {
                    return;
                }

                try {
                    // The rooms go to the adapter under a section label.
                    adepter.updateRooms(mRooms, "房间");
                    List<ContactInfoStruct> structs = new ArrayList<ContactInfoStruct>();
                    if (uids != null && uids.length > 0) {
                        // infos is read in step with uids, so it must have at least as many
                        // entries as uids.
                        for (int i = 0; i < uids.length; i++) {
                            ContactInfoStruct struct =
                                    ContactJsonUtils.toContactInfoStruct(uids[i], infos[i]);
                            structs.add(struct);
                        }
                    }
                    // The contacts are replaced before rebuildItems and notifyDataSetChanged, so
                    // the rebuilt rows reflect both rooms and users.
                    adepter.contacts.clear();
                    adepter.contacts.addAll(structs);
                    adepter.rebuildItems();
                    adepter.notifyDataSetChanged();

                    // For example, 0 rooms and 2 users shows the list, while 0 rooms and 0 users
                    // shows the empty view.
                    if ((mRooms != null && mRooms.size() > 0) || structs.size() > 0) {
                        talriria_item_init.setVisibility(View.GONE);
                        talriria_item_empty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        talriria_item_init.setVisibility(View.GONE);
                        talriria_item_empty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFetchFailed(int reason) {
                BaseActivity theActivity = (BaseActivity) getActivity();
                if (theActivity != null) {
                    theActivity.hideProgress();
                }
                try {
                    // On failure only the stored rooms are handed to the adapter, and the views
                    // depend on the room count alone.
                    adepter.updateRooms(mRooms, "房间");

                    if (mRooms != null && mRooms.size() > 0) {
                        talriria_item_init.setVisibility(View.GONE);
                        talriria_item_empty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        talriria_item_init.setVisibility(View.GONE);
                        talriria_item_empty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        /**
         * This handler is bound to the main looper and runs the search-result and room-joined
         * runnables on the UI thread.
         */
        private Handler mUIHandler = new Handler(Looper.getMainLooper());
        private InRoomBar mInRoomBar;

        @Override
        public void onResume() {
            super.onResume();
            // Returning to the screen cancels any room entry still pending and refreshes the
            // in-room bar.
            mModel.cancelEntering();
            mInRoomBar.refresh();
        }

        @Override
        public void onPause() {
            super.onPause();
            RoomEnterManager.onStart();

        }

        @Override
        public void onStop() {
            super.onStop();
            RoomEnterManager.onStop();
        }

        private ChatRoomMemberCache.OnChatRoomUserPullListener mPullChatRoomUserListener =
                new ChatRoomMemberCache.OnChatRoomUserPullListener() {
                    @Override
                    public void onPullChatRoomUserDone(
                            HashMap<Integer, SimpleChatRoomMemberInfoStruct> infos) {
                        // The list is redrawn when member info arrives so that the rows pick up
                        // the cached member data.
                        if (adepter != null) {
                            adepter.notifyDataSetChanged();
                        }
                    }
                };
    }
}
