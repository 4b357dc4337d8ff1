/*
 * Hosts a search screen for rooms and users. The activity adds one SearchFragment on first
 * creation. That fragment builds the search bar, the in-room bar and a sectioned result list, and
 * forwards its lifecycle to a ChatRoomEnterHelper that performs room entry. onSearch shows
 * progress and starts a room search by text and last known location; if the service is unbound, it
 * clears rooms and searches users only, and RoomMemberQueryCallback then fills the adapter and
 * chooses between the initial, empty and result views. The call and member-info listeners are
 * registered in onCreateView and removed in onDestroy.
 */
package sg.bigo.xhalo.iheima;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.CallManager2;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import sg.bigo.xhalo.iheima.chatroom.InRoomBar;
import sg.bigo.talriria.iheima.chatroom.RoomListAdapter;
import sg.bigo.talriria.iheima.search.MainSearchView;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;

public class SearchActivity extends BaseActivity {
    private SearchFragment searchFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_search);
        // On a restore, the fragment manager brings back the existing fragment, so adding one
        // again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new SearchFragment())
                    .commit();
        }
    }

    public static class SearchFragment extends BaseFragment implements MainSearchView.SearchEventListener {

        private MainSearchView searchView;

        private InputMethodManager inputMethodManager;

        /**
         * resultList, adapter, inRoomBar, initView and emptyView are package-visible so the
         * listener classes can drive them; they stay null until onCreateView runs.
         */
        ListView resultList;

        RoomListAdapter adapter;

        InRoomBar inRoomBar;

        /**
         * This main-looper handler is where PostDelayedCallListener posts its delayed in-room bar
         * refresh.
         */
        Handler handler = new Handler(Looper.getMainLooper());

        View initView;

        View emptyView;

        private CallEventAdapter roomStateListener = new PostDelayedCallListener(this);

        /**
         * Null until onCreate runs, and every lifecycle method below dereferences it.
         */
        public ChatRoomEnterHelper roomController = null;
        private ChatRoomMemberInfosCacheHelper.MemberInfosCallback roomMemberListener = new MemberListListener(this);

        @Override
        public void onCreate(Bundle savedInstance) {
            super.onCreate(savedInstance);
            // EmptyRoomBarListener gives the helper callbacks that do nothing, so room entry needs
            // no extra work from this fragment.
            roomController = new ChatRoomEnterHelper((BaseActivity) getActivity(), new EmptyRoomBarListener(this));
            roomController.onCreate(savedInstance);
        }

        @Override
        protected void deliverPendingResult() {
            // The room controller gets the service-created event before the base class delivers
            // pending results.
            roomController.onYYCreate();
            super.deliverPendingResult();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            roomController.onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            roomController.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            roomController.onStart();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.talriria_dialog_main_search_view, container, false);

            DefaultRightTopBar topBar = (DefaultRightTopBar) rootView.findViewById(R.id.topbar);
            topBar.setStatusVisible(false);
            inRoomBar = (InRoomBar) rootView.findViewById(R.id.inRoomBar);
            inRoomBar.setIEnterRoom(new InRoomBarEnterListener(this));
            searchView = (MainSearchView) rootView.findViewById(R.id.MainSearchView);
            searchView.setISearchViewEvent(this);
            resultList = (ListView) rootView.findViewById(R.id.lv_search_result);
            View view = inflater.inflate(R.layout.talriria_view_item_style, null);
            view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            // The footer is added before setAdapter, which older Android list views require. It
            // has null data and is not selectable, so it never acts as a clickable result.
            resultList.addFooterView(view, null, false);

            adapter = new RoomListAdapter(getActivity());
            resultList.setAdapter(adapter);
            resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
            initView = rootView.findViewById(R.id.talriria_item_init);
            emptyView = rootView.findViewById(R.id.talriria_item_empty);
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Registered here and removed in onDestroy. Member loads redraw the list, and call
            // room changes refresh the in-room bar.
            ChatRoomMemberInfosCacheHelper.getInstance().addListener(roomMemberListener);

            CallManager2.getInstance(MyApplication.getAppContext())
                    .addCallListener(roomStateListener);

            return rootView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            roomController.onDestroy();
            CallManager2.getInstance(MyApplication.getAppContext())
                    .removeCallListener(roomStateListener);

            ChatRoomMemberInfosCacheHelper.getInstance().removeListener(roomMemberListener);
        }

        @Override
        public void onCancel() {
            // A detached fragment has no activity to close.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity == null) {
                return;
            }

            View view = activity.getCurrentFocus();
            if (view != null) {
                // Hides the keyboard for whichever view has focus before finishing the activity.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            activity.finish();
        }

        @Override
        public void onTextCleared() {
            // Clearing the text returns to the initial view and hides both the empty view and any
            // old results.
            initView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
        }

        /**
         * Holds the room results of the current search; RoomMemberQueryCallback reads them when
         * the user lookup finishes.
         */
        List<RoomInfo> rooms = new ArrayList<>();

        AppUserInfoListener memberCallback = new RoomMemberQueryCallback(this);

        @Override
        public void onSearch(String searchTxt, EditText view) {
            final BaseActivity activity = (BaseActivity) getActivity();
            if (activity == null) {
                return;
            }
            // Empty text shows a toast and starts neither a search nor the progress.
            if (TextUtils.isEmpty(searchTxt)) {
                Toast.makeText(activity, "请输入房间ID或用户ID", Toast.LENGTH_SHORT).show();
                return;
            }
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            try {
                if (activity != null) {
                    activity.showProgress(R.string.talriria_loading);
                }
                // Both ids stay 0 when no location is known; in that case a location request is
                // started instead.
                int cid = 0;
                int did = 0;
                LocationInfo lastLocationInfo = LocationManager.getInstance().getLastLocation();
                if (lastLocationInfo == null) {
                    LocationManager.getInstance().requestLocation(null, true);
                } else {
                    cid = lastLocationInfo.cid;
                    did = lastLocationInfo.did;
                }
                // Results come back through ByIdRoomSearch2, which is given this fragment and the
                // search text.
                GeneralOutlet.searchRoom(cid, did, searchTxt, (short) 2, new ByIdRoomSearch2(this, searchTxt));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // Room search unavailable: fall back to searching users only
                rooms.clear();
                try {
                    UserServiceOutlets.searchUsers(searchTxt, memberCallback);
                } catch (YYServiceUnboundException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            roomController.onResume();
            // The in-room bar is refreshed on each resume as well as after call room changes.
            inRoomBar.refresh();
        }

        @Override
        public void onPause() {
            super.onPause();
            roomController.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            roomController.onStop();
        }
    }
}
