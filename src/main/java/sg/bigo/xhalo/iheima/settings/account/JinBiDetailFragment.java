package sg.bigo.xhalo.iheima.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.R;

/**
 * The gold-coin (JinBi) page of the account detail (MyAccountDetailActivity, page 1), on the detail list's layout.
 * The first commit holds no request for a gold-coin record, so the list stays empty and shows its empty text.
 */
public class JinBiDetailFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_layout_my_account_detail, container, false);
        PullToRefreshListView list = (PullToRefreshListView) view.findViewById(R.id.lv_content);
        ListView rows = list.getRefreshableView();
        rows.setEmptyView(view.findViewById(R.id.tv_empty));
        rows.setAdapter(new FollowDetailAdapter(getActivity()));
        return view;
    }
}
