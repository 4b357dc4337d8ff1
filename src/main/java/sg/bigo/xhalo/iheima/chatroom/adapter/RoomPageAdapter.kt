/*
 * Feeds a ViewPager one ChatRoomListPagerFragment per room category and keeps CategoryManager's
 * shared lookup maps in step with the current tab list. setTabList replaces the list only when
 * sizes or ids differ. It then refills the maps, empties the fragment record and asks the pager to
 * redraw. instantiateItem and destroyItem keep mFragments holding the live fragment at each
 * position. getFragment reads that record, and getItemPosition uses it to tell current fragments
 * from stale ones.
 */
package sg.bigo.xhalo.iheima.chatroom.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import sg.bigo.xhalo.iheima.chatroom.fragment.ChatRoomListPagerFragment
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager
import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem

class RoomPageAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    /**
     * Holds live fragments by pager position. It is cleared on each list change, so every old
     * fragment then reads as stale.
     */
    private val mFragments = android.util.SparseArray<Fragment>()
    private val mTabLists = ArrayList<RoomCategoryItem>()

    fun setTabList(list: List<RoomCategoryItem>) {
        if (!checkHasDataSetChanged(list)) {
            return
        }
        mTabLists.clear()
        mTabLists.addAll(list)
        CategoryManager.nameMap.clear()
        CategoryManager.nameIdMap.clear()
        CategoryManager.idNameMap.clear()
        for (tabList in mTabLists.indices) {
            // Colors or styles cycle through CategoryManager.list by index: with listSize 4, tab 5
            // gets list[1]. If two tabs share a name, the later tab's entries win in nameMap and
            // nameIdMap.
            CategoryManager.nameMap[mTabLists[tabList].categoryName] =
                CategoryManager.list[tabList % CategoryManager.listSize]
            CategoryManager.nameIdMap[mTabLists[tabList].categoryName] = mTabLists[tabList].categoryId
            CategoryManager.idNameMap[mTabLists[tabList].categoryId] = mTabLists[tabList].categoryName
        }

        // Clearing before notifyDataSetChanged makes getItemPosition answer POSITION_NONE for
        // every existing fragment, so the pager rebuilds them all for the new list.
        mFragments.clear()
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A position past the end yields an empty title instead of an index exception.
        if (mTabLists.size <= position) {
            return ""
        }
        return mTabLists[position].categoryName
    }

    override fun getItem(position: Int): Fragment {
        // Each call makes a fresh fragment, and the id and name travel in its arguments under
        // "categoryId" and "categoryName".
        val categoryId = mTabLists[position].categoryId
        val categoryName = mTabLists[position].categoryName
        val fragment = ChatRoomListPagerFragment()
        val bundle = Bundle()
        bundle.putLong("categoryId", categoryId)
        bundle.putString("categoryName", categoryName)
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        if (`object` is Fragment && mFragments.indexOfValue(`object`) != -1) {
            // Fragments still recorded keep their place through the base answer.
            return super.getItemPosition(`object`)
        }
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return mTabLists.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        mFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        mFragments.remove(position)
    }

    fun getFragment(position: Int): Fragment? {
        return mFragments.get(position)
    }

    /**
     * Compares only the size and the ids, position by position. Tabs with the same ids but new
     * names leave the tabs and the maps unchanged.
     */
    private fun checkHasDataSetChanged(newList: List<RoomCategoryItem>): Boolean {
        if (newList.size != mTabLists.size) {
            return true
        }
        for (i in mTabLists.indices) {
            if (newList[i].categoryId != mTabLists[i].categoryId) {
                return true
            }
        }
        return false
    }
}
