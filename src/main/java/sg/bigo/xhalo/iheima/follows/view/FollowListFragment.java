/*
 * Shows a paged, pull-to-refresh list of contacts of one kind (friends, followings or fans),
 * loaded through FollowsModel and drawn by FollowListAdapter. The host calls config before
 * attaching the fragment; onCreateView then builds the list, footer, adapter and model, and the
 * content type picks the model's groupType. Loading starts in onYYCreate if linkd is connected and
 * goes on from onScroll near the end, from a footer tap and from pull-to-refresh, which resets the
 * model first. Each batch reaches mFollowsListener, which fills the adapter, looks up the chat
 * rooms of the listed uids and merges them in. The footer shows whether more pages remain. Tapping
 * a row opens a chat timeline or a contact page; a room tap enters the room through
 * RoomEnterManager, which is built in onCreate and follows the fragment's lifecycle.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.talriria.iheima.follows.view.FollowListAdapter;

public class FollowListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        FollowListAdapter.RoomEnterListener, FollowListAdapter.FollowUserListener {

    /**
     * Same values the activity passes to config; KEY_CONTENT_TYPE carries the type through saved
     * state.
     */
    public static final int CONTENT_TYPE_FRIEND = 0;
    public static final int CONTENT_TYPE_FOLLOWING = 1;
    public static final int CONTENT_TYPE_FANS = 2;
    private static final String TAG = "FollowListFragment";
    public static final String KEY_CONTENT_TYPE = "content_type";

    /**
     * Footer states applied by setFooterStyle; mFooterStyle starts at -1 so it matches none of
     * them until the first call.
     */
    private static final int FOOTER_STYLE_NO = 0;
    private static final int FOOTER_STYLE_LOADING = 1;
    private static final int FOOTER_STYLE_ERROR = 2;
    private static final int FOOTER_STYLE_EMPTY = 3;
    private static final int FOOTER_STYLE_ERROR_BIG = 4;
    private int mFooterStyle = -1;

    private static final int LOAD_PAGE_SIZE = 20;

    private int mContentType;

    private boolean mDirectChat;

    PullToRefreshListView mPullToRefreshListView;
    ListView mListView;
    TextView mTvFollowedUnread;
    private View mFooterLoading;
    private View mFooterMessage, mFooterLargeMsg;
    private TextView mFooterMsg;
    /**
     * Last visible row seen by onScroll; the load check runs only when this changes.
     */
    private int mLastVisibleItemPos = 0;
    private FollowListAdapter mAdapter;
    /**
     * Set in onYYCreate; scroll-triggered loading waits for it.
     */
    private boolean mYYCreated = false;
    /**
     * True from the loadMore call until onFollowsLoaded; while set, footer taps and scrolling
     * start no load and pull-to-refresh finishes at once.
     */
    private boolean mLoading = false;

    private HashMap<Integer, FollowContactInfoStruct> mItemMap = new HashMap<Integer, FollowContactInfoStruct>();
    private int mLoadedSize = 0;
    /**
     * Fetch time of the latest batch; onItemClick compares a row's followTime with it.
     */
    private long mLastFetchTime;
    /**
     * Set by loadContent(true); onFollowsLoaded closes the refresh indicator and clears it.
     */
    private boolean mIsRefreshing;
    private FollowsModel mFollowsModel;
    /**
     * Uid of the last opened row; onResume refreshes its follow state and resets it to 0.
     */
    private int mLastVisitUid;
    public  RoomEnterManager mChatRoomBaseModel = null;
    public	Map<Integer,RoomInfo> map = new HashMap<Integer,RoomInfo>();
    /**
     * Latest batch, kept so chat-room replies can write roomInfo into these items before pushing
     * them to the adapter again.
     */
    private List<FollowContactInfoStruct> mDatalist = new ArrayList<FollowContactInfoStruct>();
    /**
     * Set when a tapped user was followed after the last fetch; onResume then reloads from the
     * first page.
     */
    private boolean mNeedRefresh = false;
    private int[] UserId = new int[1];
    /**
     * Room found for the uid in the latest enterRoom reply.
     */
    private RoomInfo followerroom;
    /**
     * Must be called before onCreateView, since initFollowsModel reads mContentType to choose
     * groupType.
     */
    public void config(int contentType, boolean directChat) {
        mContentType = contentType;
        setContentType(contentType);
        mDirectChat = directChat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.talriria_fragment_feedlist, container, false);
        mPullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.follow_list_pull);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        // A fragment rebuilt by the system gets no config call, so the saved type is restored
        // here, before initFollowsModel reads it.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT_TYPE)) {
            setContentType(savedInstanceState.getInt(KEY_CONTENT_TYPE, CONTENT_TYPE_FRIEND));
        }
        // The footer is added once; setFooterStyle toggles its loading, small message and large
        // message parts.
        View footer = View.inflate(getActivity(), R.layout.talriria_layout_follow_list_footer, null);
        mFooterLoading = footer.findViewById(R.id.ll_footer_loading);
        mFooterMessage = footer.findViewById(R.id.ll_footer_msg);
        mFooterMessage.setOnClickListener(this);
        mFooterLargeMsg = footer.findViewById(R.id.ll_footer_large_msg);
        mFooterMsg = (TextView) footer.findViewById(R.id.tv_foot_hint_text);
        mListView.addFooterView(footer);
        mAdapter = new FollowListAdapter(getActivity());
        mAdapter.groupInfoLoader.clearCache();
        mAdapter.followListener = this;
        mAdapter.enterRoomListener = this;
        // Runs after the content type is settled, because the model's groupType depends on it.
        initFollowsModel();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        return root;
    }

    /**
     * Builds the model, hooks mFollowsListener to it and maps the type: friend to groupType 3,
     * following to 1, fans to 2; any other type leaves groupType unchanged.
     */
    private void initFollowsModel() {
        mFollowsModel = new FollowsModel(getActivity());
        mFollowsModel.listener = mFollowsListener;
        if (mFollowsModel != null) {
            if (mContentType == CONTENT_TYPE_FRIEND) {
                mFollowsModel.groupType = 3;
            } else if (mContentType == CONTENT_TYPE_FOLLOWING) {
                mFollowsModel.groupType = 1;
            } else if (mContentType == CONTENT_TYPE_FANS) {
                mFollowsModel.groupType = 2;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mChatRoomBaseModel exists from onCreate; any room entry still in progress is cancelled
        // when the list comes back.
        mChatRoomBaseModel.cancelEntering();
        // On return from a contact page, re-query that user's follow state so the row shows
        // changes made there.
        if (mLastVisitUid != 0) {
            mFollowsModel.refreshFollowState(mLastVisitUid);
            mLastVisitUid = 0;
        }
        if (mNeedRefresh) {
            loadContent(true);
            mNeedRefresh = false;
        }
    }

    private void setContentType(int contentType) {
        mContentType = contentType;
    }

	/**
	 * Does nothing, not even recording the style, when detached. Each style shows at most one
	 * footer part; EMPTY and ERROR_BIG share the large view with different text. An unknown style
	 * is recorded but changes no view.
	 */
	private void setFooterStyle(int style) {
		if(getActivity() == null) {
			return;
		}
		
        mFooterStyle = style;
        if (style == FOOTER_STYLE_NO) {
            mFooterLoading.setVisibility(View.GONE);
            mFooterMessage.setVisibility(View.GONE);
            mFooterLargeMsg.setVisibility(View.GONE);
        } else if (style == FOOTER_STYLE_LOADING) {
            mFooterLoading.setVisibility(View.VISIBLE);
            mFooterMessage.setVisibility(View.GONE);
            mFooterLargeMsg.setVisibility(View.GONE);
        } else if (style == FOOTER_STYLE_ERROR) {
            mFooterLoading.setVisibility(View.GONE);
            mFooterMessage.setVisibility(View.VISIBLE);
            mFooterLargeMsg.setVisibility(View.GONE);
        } else if (style == FOOTER_STYLE_EMPTY) {
            mFooterLoading.setVisibility(View.GONE);
            mFooterMessage.setVisibility(View.GONE);
            mFooterLargeMsg.setVisibility(View.VISIBLE);
            mFooterMsg.setText("没有数据");
        } else if (style == FOOTER_STYLE_ERROR_BIG) {
            mFooterLoading.setVisibility(View.GONE);
            mFooterMessage.setVisibility(View.GONE);
            mFooterLargeMsg.setVisibility(View.VISIBLE);
            mFooterMsg.setText("加载失败，请检查网络");
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Paired with unregisterCallListener in onDestroy.
        mChatRoomBaseModel.registerCallListener();
        mYYCreated = true;
        long ctrs = ConfigServiceWrapper.getStatus();
        // Keeps only the low 32 bits of the status; 0x1_0000_0005 gives 5.
        int status = (int) (ctrs & 0xFFFFFFFFL);

        mFollowsModel.status = status;

        if (LinkdOutlet.isLinkdConnected()) {
        	loadContent(false);
        } else {
            // Nothing loads while offline; pull-to-refresh can start loading later.
            setFooterStyle(FOOTER_STYLE_ERROR_BIG);
        }
    }

    /**
     * Keeps non-null items whose uid was not seen before, in this call or an earlier one, and
     * records them in mItemMap; uids [7, null, 7, 9] give [7, 9].
     */
    private List<FollowContactInfoStruct> filterList(List<FollowContactInfoStruct> list) {
        final List<FollowContactInfoStruct> toShow = new ArrayList<FollowContactInfoStruct>(list.size());
        for (final FollowContactInfoStruct item : list) {
            if (item != null) {
                if (!mItemMap.containsKey(item.uid)) {
                    mItemMap.put(item.uid, item);
                    toShow.add(item);
                }
            }
        }
        return toShow;
    }

    /**
     * true resets the model and cache, then loads from the first page; false fetches the next
     * page. Either way a load starts only while the model reports hasMore; otherwise mLoading
     * stays false and nothing happens.
     */
    private void loadContent(boolean needLimitCount) {
        mIsRefreshing = needLimitCount;
        if (mIsRefreshing) {
            mFollowsModel.reset();
            mAdapter.groupInfoLoader.clearCache();
        }
        if (mFollowsModel.hasMore) {
            mLoading = true;
            mFollowsModel.loadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the small error footer is clickable; a retry is ignored while loading or offline.
        if (v.getId() == R.id.ll_footer_msg) {
            if (!mLoading) {
                if (LinkdOutlet.isLinkdConnected()) {
                    loadContent(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mAdapter == null) {
            return;
        }
        int pos = mListView.getLastVisiblePosition();
        if (mLastVisibleItemPos != pos) {
            mLastVisibleItemPos = pos;
            if (mYYCreated) {
                // Loads when the last visible row is within 10 of the end; with 40 rows, position
                // 31 gives 41 > 40. The loading footer must be visible, which means the model
                // reported more pages.
                if ((pos + 10) > totalItemCount && mFooterLoading.getVisibility() == View.VISIBLE
                        && !mLoading) {
                    if (LinkdOutlet.isLinkdConnected()) {
                        loadContent(false);
                    } else {
                        // The toast shows only when first entering the error state. Hiding the
                        // loading footer then stops scroll loads until the footer is tapped.
                        if (mFooterStyle != FOOTER_STYLE_ERROR) {
                            ToastUtil.show("加载失败，请检查网络",
                                    Toast.LENGTH_SHORT);
                        }
                        setFooterStyle(FOOTER_STYLE_ERROR);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    	Logger.v("TAG","");
        if (getActivity() == null) {
            return;
        }
        // onRefreshComplete is posted to the UI handler, so the indicator closes after this
        // callback returns.
        if (!LinkdOutlet.isLinkdConnected()) {
            ToastUtil.show(R.string.talriria_community_no_network, Toast.LENGTH_SHORT);
            mUIHandler.post(new Runnable() {
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else if (mLoading) {
            mUIHandler.post(new Runnable() {
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });

        } else {
            // The indicator closes later in onFollowsLoaded, via mIsRefreshing.
            loadContent(true);
            long currentTime = System.currentTimeMillis();
            String label = DateUtils.formatDateTime(MyApplication.getAppContext(), currentTime,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Adapter positions exclude header views; the footer row maps to mAdapter.getCount() and
        // is ignored.
        int selectedPos = position - mListView.getHeaderViewsCount();
        if (selectedPos < 0 || selectedPos >= mAdapter.getCount()) {
            return;
        }

        Object o = mAdapter.getItem(position - mListView.getHeaderViewsCount());
        if (o != null && o instanceof FollowContactInfoStruct) {
            FollowContactInfoStruct item = (FollowContactInfoStruct) o;
            // Recorded so onResume refreshes this user's follow state.
            mLastVisitUid = item.uid;
        	// A followTime newer than the last fetch means the list is stale, so onResume reloads
        	// it.
        	if (item.followTime > mLastFetchTime) {
        		mNeedRefresh = true;
        	}
        	if (mDirectChat) {
                // The screen name registered for this class is passed along as the source.
                P2pCallHelper.openTimeline((Context) getActivity(), item.uid, 
                		ScreenNameRegistry.getStringNameMap().get(FollowListFragment.class.getSimpleName()));
        	} else {
        		ContactNavigator.openContact(getActivity(), item.uid);
        	}
        }
    }

    private FollowsModel.FollowStateListener mFollowsListener = new FollowsModel.FollowCallback() {
        @Override
        public void onFollowsLoaded(final List<FollowContactInfoStruct> result, final boolean needLoading,
                final long fetchTime) {
            // Rows show at once without room info; rooms are merged in when the subscription
            // replies.
            mAdapter.updateData(result, fetchTime);
            // uidList keeps the order of result.
            final int uidList[] = new int[result.size()];
            Logger.v("TAG","");
            for (int i = 0; i < result.size(); i++) {
            	Logger.v("TAG","");
            	uidList[i] = result.get(i).uid;
            }
            mDatalist.clear();
			mDatalist.addAll(result);
            mLastFetchTime = fetchTime;
            try {
            	// On reply, each item whose uid has an entry gets its roomInfo and the adapter is
            	// updated again; a null map or a failure leaves the list as it is. If the service
            	// is unbound the exception is only printed and the method goes on.
            	GroupOutlet.subscribeChatRoom(uidList, new ChatRoomListListener(){
            		
					@SuppressWarnings ("unchecked")
					@Override
					public void onResult(Map infoMap) {
						if(infoMap != null){
						map = infoMap;
						for(int i = 0; i< mDatalist.size(); i++){
							
							if(map.get(mDatalist.get(i).uid) != null){
								mDatalist.get(i).roomInfo = map.get(mDatalist.get(i).uid);
							}
						}
						mAdapter.updateData(mDatalist, mLastFetchTime);
						}
					}

					@Override
					public void onFailure(int status) {
					}

					@Override
					public IBinder asBinder() {
						return null;
					}
				});
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
            // Cleared before the detach check, so a detached fragment does not block later loads.
            mLoading = false;
            if (getActivity() == null) {
                return;
            }
            // needLoading false means no more pages: the empty footer if there are no rows,
            // otherwise no footer. True keeps the loading footer, which onScroll needs before it
            // fetches the next page.
            if (!needLoading) {
                if (mAdapter.getCount() == 0) {
                    setFooterStyle(FOOTER_STYLE_EMPTY);
                } else {
                    setFooterStyle(FOOTER_STYLE_NO);
                }
            } else {
                setFooterStyle(FOOTER_STYLE_LOADING);
            }

            if (mIsRefreshing) {
                mPullToRefreshListView.onRefreshComplete();
                mIsRefreshing = false;
            }
        }

        @Override
        public void onFollowStateChange(int uid, byte followState) {

            FollowContactInfoStruct item = null;
            if (mAdapter.items != null) {
                for (FollowContactInfoStruct struct : mAdapter.items) {
                    if (struct.uid == uid) {
                        item = struct;
                        break;
                    }
                }
            }
            if (item != null) {
                item.followState = followState;
                mAdapter.notifyDataSetChanged();
            }


        }

    };

    @Override
    public void onFollowUser(int uid) {
        mFollowsModel.follow(uid, true);
    }

	@Override
	public void enterRoom(int uid) {
        // Uid 0 is ignored.
        if(uid != 0){
            // Reuses a one-element array for the request. The reply is looked up by the uid of
            // this call, so a second call before the first reply arrives does not change it.
            UserId[0] = uid;
            final int requestedUid = uid;
            	try {
					GroupOutlet.subscribeChatRoom(UserId, new ChatRoomListListener(){
						@Override
							public void onResult(Map infoMap) {
								if(infoMap != null){
									// Copies the raw reply into a typed local map, which hides the
									// field of the same name, so the field keeps the list's room
									// data.
									Map<Integer, RoomInfo> map = new HashMap<Integer, RoomInfo>();
									map.putAll(infoMap);
									followerroom = map.get(requestedUid);
										// If the user still has a room, enter it; if not, tell the
										// user and reload from the first page, since the row's
										// room info is out of date.
										if(followerroom != null){
											Logger.v("TAG","");
	        	    									mChatRoomBaseModel.enterGameLiveRoomNotFromList(followerroom, false, 0);
										} else {
											if (getActivity() != null){
												ToastUtil.show("用户已不在房间中", Toast.LENGTH_SHORT);
												loadContent(true);
												}                       
										}
								}
							}

							@Override
							public void onFailure(int status) {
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
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores entering-room state from the same bundle that onCreate already used.
        RoomEnterManager.restoreEnteringRoomFromState(savedInstanceState);
    }
        
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, before the list can be tapped.
        mChatRoomBaseModel.initOwnerUid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        mChatRoomBaseModel = new RoomEnterManager((BaseActivity)getActivity(),
                new RoomEnterManager.RoomEnterCallback(){
			@Override
			public void onEnterCancelled() {	
			}

			@Override
			public void onEnterCompleted() {
			}
		});
        RoomEnterManager.restoreEnteringRoom(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerCallListener in onYYCreate.
        mChatRoomBaseModel.unregisterCallListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves entering-room state and the content type; onCreateView reads the type back.
        RoomEnterManager.saveEnteringRoom(outState);
        outState.putInt(KEY_CONTENT_TYPE, mContentType);
    	super.onSaveInstanceState(outState);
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

}
