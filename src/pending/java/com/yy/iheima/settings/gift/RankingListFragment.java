/*
 * Shows one ranking list of the type given in its arguments, with a panel telling the user their
 * own rank and how it moved. loadRankingList overrides a BaseFragment hook and asks
 * ChatroomGiftManager for the list, passing this fragment as the callback. onGetRankingList fills
 * the tip panel and the adapter, and onGetRankingError shows the empty view. Both callbacks hide
 * the progress bar, and a row tap opens that user's contact page.
 */
package com.yy.iheima.settings.gift;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.sdk.module.chatroom.gift.ChatroomGiftManager;
import com.yy.sdk.module.chatroom.gift.RankingListCallback;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;

import java.util.List;

import sg.bigo.talriria.R;

public class RankingListFragment extends BaseFragment  implements AdapterView.OnItemClickListener, RankingListCallback {
    private final String logTag = "RankingListFragment";

    private int rankingType;
    private ListView listView;
    private RankingListAdapter listAdapter;
    private View emptyView;
    private ProgressBar progressBar;
    private View topPanel;
    private TextView topTipsText;

    public static RankingListFragment newInstance(int rankingType) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = new Bundle();
        args.putInt("RANKING_TYPE", rankingType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because onCreateView runs before onViewCreated, where the adapter needs the
        // type; a missing argument means type 1.
        rankingType = getArguments() != null ? getArguments().getInt("RANKING_TYPE", 1) : 1;
        // Inflated without a parent; the returned view is attached by the fragment system.
        View contentView = View.inflate(getActivity(), R.layout.fragment_ranking_list_layout, null);
        listView = (ListView) contentView.findViewById(R.id.list);
        topTipsText = (TextView) contentView.findViewById(R.id.tv_top_tips);
        progressBar = (ProgressBar) contentView.findViewById(com.yy.iheima.R.id.progress_bar);
        emptyView = contentView.findViewById(R.id.list_empty_view);
        topPanel = contentView.findViewById(R.id.ranking_top_panel);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listAdapter = new RankingListAdapter(rankingType, getActivity());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadRankingList() {
        super.loadRankingList();
        try {
            // If the service is unbound, the exception is only printed and the progress bar is
            // left as it is.
            ChatroomGiftManager.getRankingList(rankingType, this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetRankingList(int resCode, int type, int myRanking, int lastRanking, final List<HLUserInfo> mList) throws RemoteException {
        AppLog.debug(logTag, "onGetHelloList type="+type+" mrn="+myRanking +" mrp="+lastRanking+ "  list="+mList);
        // The callback can arrive after the fragment has left its activity; in that case nothing
        // is updated.
        if(getActivity() != null)  {
            // A rank of 0 or below leaves the tip panel untouched and hidden state unchanged.
            if (myRanking > 0) {
                // A smaller number is a better rank. Rank 5 after 8 gives change -3 and the up
                // text with 5 and 3. Rank 9 after 4 gives 5 and the down text. A last rank of 0
                // means there is no earlier rank, so the plain text is used.
                int change = myRanking - lastRanking;
                if (change == 0 || lastRanking == 0) {
                    topTipsText.setText(getString(R.string.rank_top_tips_normal, myRanking));
                } else {
                    if (change < 0) {
                        topTipsText.setText(getString(R.string.rank_top_tips_up, myRanking, Math.abs(change)));
                    } else {
                        topTipsText.setText(getString(R.string.rank_top_tips_down, myRanking, change));
                    }
                }

                topPanel.setVisibility(View.VISIBLE);
            }

            // A null list keeps whatever rows the adapter already holds.
            if (mList != null) {
                listAdapter.setData(mList);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetRankingError(int resultCode) throws RemoteException {
        if(getActivity() != null) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are the HLUserInfo entries set in onGetRankingList; the tap opens the contact page
        // for that entry's uid.
        HLUserInfo info = (HLUserInfo) listAdapter.getItem(position);
        ContactNavigator.showContactInfo(getActivity(), info.uid);
    }
}
