/*
 * Supplies a ViewPager with one page per notice, each showing the notice content. Pages are built
 * ahead of time in addNotice and kept in a list. The pager only attaches and detaches these stored
 * views, so a page keeps its content and its click listener for as long as the adapter exists.
 */
package com.yy.iheima.chat;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

public class GroupNoticeViewPageAdapter extends PagerAdapter {
    Context context;
    List<View> views = new ArrayList<>();

    public GroupNoticeViewPageAdapter(Context c) {
        this.context = c;
    }

    public void addNotice(GroupNoticeResInfo notice, long groupId, boolean canEdit) {
        // Each call appends a page even if the same notice was added before. The click listener
        // captures the notice, group id and edit flag at that moment.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_group_notice_in_im, null);
        ((TextView) view.findViewById(R.id.tv_notice_content)).setText(notice.content);
        view.setOnClickListener(new NoticePageClickListener(this, notice, canEdit, groupId));
        this.views.add(view);
        notifyDataSetChanged();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.views == null ? 0 : this.views.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // The stored view itself is the key object returned by instantiateItem, so an identity
        // check is enough.
        return view == object;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; it stays in the list, so instantiateItem can
        // attach it again later.
        container.removeView(this.views.get(position));
    }
}
