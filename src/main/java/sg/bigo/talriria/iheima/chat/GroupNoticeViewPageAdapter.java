/*
 * Pages through notices by building one view per notice in advance and keeping the views in
 * mViewList in the order they were added. Each page opens the notice detail screen with the
 * notice, the edit flag and the group id that were given when it was added. The pager attaches and
 * detaches these stored views instead of creating new ones.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

public class GroupNoticeViewPageAdapter extends PagerAdapter {
	
	List<View> mViewList = new ArrayList<>();
	
	private Context mContext;
	
	public GroupNoticeViewPageAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Each call appends one page and tells the pager the count changed; pages are never removed.
	 */
	public void addNewPage(GroupNoticeResInfo notice, long groupId, boolean canEdit) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.talriria_layout_group_notice_in_im, null); 
		TextView tv = (TextView) view.findViewById(R.id.tv_notice_content);
		tv.setText(notice.content);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, GroupNoticeDetailAcitivy.class);
				intent.putExtra("group_notice_info", notice);
				intent.putExtra("can_edit_notice", canEdit);
				intent.putExtra("group_id", groupId);
				mContext.startActivity(intent);
			}
		});
		mViewList.add(view);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mViewList == null) {
			return 0;
		}
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The object instantiateItem returns is the page view itself, so an identity check is
		// enough.
		return view == obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViewList.get(position));
	}

}
