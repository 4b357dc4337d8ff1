/*
 * Fetches room user rankings through GroupLetOutlet and hands the results to the matching views.
 * Type 2 is the day list, sent to ChatRoomRankDayListFragment and ChatRoomRoomInfoFragment; type 3
 * is the week list, sent to ChatRoomRankWeekListFragment. Failures from the outlet or an unbound
 * service reach the same views. A call-event adapter reacts to top-user notifications: it loads
 * the user's info, then dispatches a room notice event carrying the score and informs
 * rankListener.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRankDayListFragment;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRankWeekListFragment;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRoomInfoFragment;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.chatroom.view.RankListView;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

public class RoomRankPresenter extends RoomBaseController<RankListView> {

	/**
	 * Receives the new top uid, only after that user's info has loaded.
	 */
	public interface RankListener {
		void onTopUserChanged(int topUser);
	}

	static final String TAG = RoomRankPresenter.class.getSimpleName();

	/**
	 * Each successful fetch replaces these lists with the list object passed to the callback,
	 * rather than copying it.
	 */
	public List<RoomUserRankingInfo> weekRankList = new ArrayList<RoomUserRankingInfo>();
	public List<RoomUserRankingInfo> dayRankList = new ArrayList<RoomUserRankingInfo>();

	/**
	 * Optional; while null, top-user changes only produce the notice event.
	 */
	public RankListener rankListener = null;

	public CallEventListenerAdapter topUserChangeListener = new CallEventListenerAdapter() {
		@Override
		public void onRoomCountChanged(long roomId, int showType,
				int topUid, int topScore) {
			// Masking with 0xFFFFFFFFL logs the uid as unsigned, e.g. -1 prints as 4294967295.
			Logger.i(TAG, "onRoomRankingTopUserChangeNotify roomId:" + roomId
					+ ", showType:" + showType + ", topUid:" + (topUid & 0xFFFFFFFFL)
					+ ", vmCount:" + topScore);
			// The notice is dispatched only once user info resolves; a null user logs an error and
			// nothing is dispatched.
			UserInfoLoader.getInstance().fetchUserInfo(topUid,
					new UserInfoLoader.UserInfoCallback() {

						@Override
						public void onGetUserInfo(ContactInfoStruct user) {
							if(user != null){
								Logger.i(TAG, "onRoomRankingTopUserChangeNotify onGetUserInfo uid:" + (user.uid & 0xFFFFFFFFL));
								ChatRoomEvent event = new ChatRoomEvent(12, topUid);
								event.setNoticeMsg(String.valueOf(topScore));
								sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getNoticeFormatter().dispatchEvent(event);
								if(null != rankListener) {
									rankListener.onTopUserChanged(topUid);
								}
							} else{
								Logger.e(TAG, "onGetUserInfo user == null");
							}
						}
					});
		}
	};

	public final void registerListener() {
		final GroupCallManager pGroupCallManager = GroupCallManager
				.getInstance(MyApplication.getAppContext());
		pGroupCallManager.removeCallback(topUserChangeListener);
 	}

	public final void requestRankList(final int type, long roomId) {
		try {
			GroupLetOutlet
					.pullRoomUserRanking(
							type,
							roomId,
							new GetRoomUserRankingListListener(){

						@Override
						public void onRoomUserRankingList(long roomId,
								String errMsg, List<RoomUserRankingInfo> rankingInfos) {
							// The list swap, notifyTargetsChanged and the view loop all run under
							// the targetViews lock, so views see the new list consistently.
							synchronized (targetViews) {
								// A type other than 2 or 3 stores nothing and matches no view,
								// though notifyTargetsChanged still runs.
								if(type == 2) {
									dayRankList = rankingInfos;
								}else if(type == 3) {
									weekRankList = rankingInfos;
								}
								notifyTargetsChanged();
								for (ChatRoomViewListener viewListener : targetViews) {
									if(viewListener instanceof RankListView) {
										if(type == 2 && (viewListener instanceof ChatRoomRankDayListFragment || viewListener instanceof ChatRoomRoomInfoFragment)) {
											((RankListView) viewListener).onGetRankListSuccess(rankingInfos);
									}else if(type == 3 && viewListener instanceof ChatRoomRankWeekListFragment) {
											((RankListView) viewListener).onGetRankListSuccess(rankingInfos);
									}
									}
								}
							}
						}

						@Override
						public void onError(int errorCode) {
							// The error code is dropped; views only learn that the fetch for this
							// type failed.
							notifyRankListFail(type);
						}

						@Override
						public IBinder asBinder() {
							return null;
						}
					});
		} catch (YYServiceUnboundException e1) {
			e1.printStackTrace();
			// An unbound service is reported to the views as a failure as well, so they are not
			// left waiting.
			notifyRankListFail(type);
		}
	}

	/** Tells the views of the ranking of this type that it failed. */
	private void notifyRankListFail(int type) {
		// Uses the same type-to-view mapping as the success path.
		synchronized (targetViews) {
			for (ChatRoomViewListener viewListener : targetViews) {
				if(viewListener instanceof RankListView) {
					if(type == 2 && (viewListener instanceof ChatRoomRankDayListFragment || viewListener instanceof ChatRoomRoomInfoFragment)) {
						((RankListView) viewListener).onGetRankListFail();
				}else if(type == 3 && viewListener instanceof ChatRoomRankWeekListFragment) {
						((RankListView) viewListener).onGetRankListFail();
				}

				}
			}
		}
	}
}
