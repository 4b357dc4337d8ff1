/*
 * Shows the base emoji set as swipeable pages of grids, with a page indicator and a row of
 * selector tabs, and reports picked emoji or backspace taps to an EmojiListener. load or loadBase
 * must run after construction to attach a pager adapter. Each page inflates a grid with a progress
 * overlay and asks EmojiHelper to decode that page's emoji; the decode callback posts back to the
 * view and fills the grid once per page. mBaseEmojiPanelCount and mPackagesCount are shared by the
 * pager adapter, the tab click handlers and onPageSelected to map between tabs and page indices.
 */
package sg.bigo.talriria.iheima.chat.message.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.emoji.CustomEmojiManager;
import sg.bigo.talriria.iheima.emoji.EmojiHelper;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;

/** 表情面板 */
public class EmojiPanel extends LinearLayout implements ViewPager.OnPageChangeListener {

    private EmojiListener mListener;
    private PickPreviewListener mOnPickItemListener;
    private LinearLayout mPageSelector;
    private PagerAdapter mPagerAdapter;
    private View mDivider;
    private static final String TAG = EmojiPanel.class.getSimpleName();

    /**
     * Page indices used by the tab click handlers: tab i with i > 0 jumps to entry i - 1. The base
     * page count is appended first, so tab 1 lands on the first page after the base pages.
     */
    ArrayList<Integer> mPackagesCount = new ArrayList<Integer>(); // 每个表情包加载完的之后各面板的数量
    /**
     * Zero means not yet fetched; load and loadBase query EmojiManager only while it is zero, so a
     * nonzero count is appended to mPackagesCount once.
     */
    private int mBaseEmojiPanelCount = 0;
    private ScrollablePage mViewPager;
    private CirclePageIndicator mIndicator;


    public interface PickPreviewListener {

    }

    public interface EmojiListener {
        /** 用户选中了某一个表情 */
        void onEmojiPicked(SpannableString emoji);

        /** 退格键 */
        void onBackspace();
    }

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.talriria_layout_emoji_panel, this);
        setOrientation(LinearLayout.VERTICAL);
        mViewPager = (ScrollablePage) findViewById(R.id.pager);
        // Keeps one page on each side alive, so at most three pages hold inflated grids at a time.
        mViewPager.setOffscreenPageLimit(1);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mDivider = findViewById(R.id.emoji_panel_selector_divider);
        setupPageSeletor();
    }

    public EmojiPanel(Context context) {
        this(context, null);
    }

    /**
     * 表情加载，没有表情包列表，只有基础表情
     * */
    public void loadBase() {
        if (mBaseEmojiPanelCount == 0) {
            mBaseEmojiPanelCount = EmojiManager.getInstance(getContext()).getPanelCount();
            mPackagesCount.add(mBaseEmojiPanelCount);
        }
        mPagerAdapter = new EmojiPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setPageCount(mBaseEmojiPanelCount);
        // Binds the indicator only after the pager has its adapter, and registers this panel to
        // receive page changes so the tab highlight follows swipes.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);
        mIndicator.setmPackagesPanelCount(mPackagesCount);

        // Highlights the base tab, then hides the tab row and divider and shrinks the row to one
        // pixel high, so it keeps its place in the layout without being seen.
        performSeleteState(-1, mPageSelector.getChildAt(0));
        mPageSelector.setVisibility(View.INVISIBLE);
        mDivider.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = mPageSelector.getLayoutParams();
        if (params != null) {
            params.height = 1;
            mPageSelector.setLayoutParams(params);
        }
    }

    public void load(boolean limited) {
        if (mBaseEmojiPanelCount == 0) {
            mBaseEmojiPanelCount = EmojiManager.getInstance(getContext()).getPanelCount();
            mPackagesCount.add(mBaseEmojiPanelCount);
        }
        // Detaches an existing adapter first, so the pager drops its old pages before the new
        // adapter creates fresh ones; unlike loadBase, the tab row stays visible.
        if (mPagerAdapter != null) {
            mViewPager.setAdapter(null);
            mPagerAdapter = null;
        }
        mPagerAdapter = new EmojiPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setPageCount(mBaseEmojiPanelCount);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);
        mIndicator.setmPackagesPanelCount(mPackagesCount);

        performSeleteState(-1, mPageSelector.getChildAt(0));
    }

    /**
     * Adds a click handler to each direct child of the selector row except HorizontalScrollView
     * children. Tab 0 jumps to page 0 and tab i jumps to page mPackagesCount[i - 1]; for example,
     * with a base count of 5, tab 1 jumps to page 5.
     */
    private void setupPageSeletor() {
        mPageSelector = (LinearLayout) findViewById(R.id.ll_emoji_selector);
        int count = mPageSelector.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = mPageSelector.getChildAt(i);
            if (child instanceof HorizontalScrollView) {
                continue;
            }
            final int index = i;
            child.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    performSeleteState(index, child);
                    if (index == 0) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mPackagesCount.get(index - 1));
                    }
                }
            });
        }
    }
    
    /**
     * Only the child identical to willSelect is marked selected and given the selected background;
     * every other child, clickable or not, is reset.
     */
    private void performSeleteState(int position, View willSelect) {
        int count = mPageSelector.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mPageSelector.getChildAt(i);
            if (v == willSelect) {
                v.setSelected(true);
                v.setBackgroundColor(0xfff9f9f9);
            } else {
                v.setSelected(false);
                v.setBackgroundColor(0xfff1f1f1);
            }
        }
    }

    /**
     * Creates each page's view on demand and fills it when its decode finishes. pageViews tracks
     * live pages so a late decode for a destroyed page is dropped, and pageLoaded makes sure each
     * live page's grid is set up only once.
     */
    final class EmojiPagerAdapter extends PagerAdapter implements CustomEmojiManager.OnBitmapDecodeListener {
        Map<Integer, ViewGroup> pageViews = new HashMap<Integer, ViewGroup>();
        Map<Integer, Boolean> pageLoaded = new HashMap<Integer, Boolean>();

        Map<Integer, ViewGroup> customPageViews = new HashMap<Integer, ViewGroup>();
        Map<Integer, Boolean> customPageLoaded = new HashMap<Integer, Boolean>();

        private EmojiPagerAdapter() {
        }

        @Override
        public int getCount() {
            return mBaseEmojiPanelCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object key) {
            return view == key;
        }

        /**
         * Clears the page's map entries along with its view, so a decode result that arrives later
         * finds no page, and a recreated page is filled again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object key) {
            container.removeView((View) key);
            pageViews.remove(position);
            pageLoaded.remove(position);
            if (position >= mBaseEmojiPanelCount) {
                customPageViews.remove(position - mBaseEmojiPanelCount);
                customPageLoaded.remove(position - mBaseEmojiPanelCount);
            }
        }

        /**
         * Records the layout under its position before starting the decode so the callback can
         * find it, and returns the layout itself as the page key to match isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.i(TAG, "page position:" + position);
            
            GridView gridview = (GridView) View.inflate(getContext(), R.layout.talriria_layout_emoji_gridview,null);
            RelativeLayout progressLayout = (RelativeLayout) View.inflate(getContext(), R.layout.talriria_layout_progressbar,null);
            
            FrameLayout layout = new FrameLayout(getContext());
            layout.addView(gridview);
            layout.addView(progressLayout);
            pageViews.put(position, layout);
            EmojiHelper.getPanelEmojiBitmap(getContext(), "emoji", position,EmojiPagerAdapter.this);
            container.addView(layout);
            return layout;
        }

        /**
         * POSITION_NONE makes the pager discard and recreate every page whenever the adapter is
         * notified of a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Receives the decoded codes for one page and does the grid work inside posted runnables,
         * so it runs on the UI thread; only the emoji panel type is handled.
         */
        @Override
        public void onDecodeBitmapFinish(final List<String> codes, final int position,
                final String panelType) {
            post(new Runnable() {

                @Override
                public void run() {
                    if("emoji".equals(panelType)){
                        try {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // The page may have been destroyed while it was decoding.
                                    if (pageViews.get(position) == null)
                                        return;
                                    if (pageLoaded.get(position) == null
                                            || !pageLoaded.get(position)) {
                                        
                                        GridView view = (GridView) pageViews.get(position).findViewById(R.id.layout_grid_view);
                                        ProgressBar bar = (ProgressBar) pageViews.get(position).findViewById(R.id.emoji_progressbar);
                                        EmojiGridAdapter adapter = new EmojiGridAdapter(codes,"emoji");
                                        view.setAdapter(adapter);
                                        view.setOnItemClickListener(adapter);
                                        // Hides the progress overlay once the grid has its
                                        // adapter, and marks the page so a repeated callback does
                                        // nothing.
                                        bar.setVisibility(View.GONE);
                                        pageLoaded.put(position, Boolean.TRUE);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Lays out a page as a fixed 18 cells: cells before emojiCodes.size() show emoji, cell 17 is
     * always backspace, and any cells in between are blank and disabled. With 12 codes, cells 0 to
     * 11 are emoji, 12 to 16 are blank and 17 deletes.
     */
    final class EmojiGridAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        private EmojiManager emojiManager;
        private String panelKey;
        private List<String> emojiCodes;
        public EmojiGridAdapter(List<String> emojis, String panelKey) {
            this.panelKey = panelKey;
            this.emojiCodes = emojis;
            emojiManager = EmojiManager.getInstance(getContext());
        }

        @Override
        public int getCount() {
            return 18;
        }

        @Override
        public Object getItem(int position) {
            // Only emoji cells have an item; blank cells and the backspace cell return null.
            if (position < emojiCodes.size()) {
                return emojiCodes.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < emojiCodes.size() || position >= 17;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(parent.getContext());
            } else {
                // A recycled cell may come from a blank slot, so its visibility is restored before
                // reuse.
                convertView.setVisibility(View.VISIBLE);
            }
            ImageView imageView = (ImageView) convertView;
            if (position < emojiCodes.size()) {
                imageView.setImageBitmap(EmojiHelper.getFirstBigBitmapByKey(getContext(),panelKey, emojiCodes.get(position)));
            } else if (position == 17) {
                 imageView.setImageResource(R.drawable.talriria_btn_emoji_delete);
            } else {
                // Blank cells are hidden but still get the first code's bitmap, so they fill their
                // slot without showing anything.
                convertView.setVisibility(View.INVISIBLE);
                imageView.setImageBitmap(EmojiHelper.getFirstBigBitmapByKey(getContext(),panelKey, emojiCodes.get(0)));
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored until setEmojiListener has been called.
            if (mListener == null) {
                return;
            }
            if (position == 17) {
                mListener.onBackspace();
                return;
            }
            EmojiManager mgr = emojiManager;
            // Turns the code into a pattern and then into the SpannableString handed to the
            // listener.
            SpannableString emoji = mgr.getExpressionString(mgr.makePattern(emojiCodes.get(position)),true);
            mListener.onEmojiPicked(emoji);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    @Override
    public void onPageSelected(int position) {
        // Pages at or beyond the base count highlight tab 1 and base pages highlight tab 0; the
        // package lookups only compute the position argument.
        if (position >= mBaseEmojiPanelCount) { // 代表是增加的表情包
            String currentPackageId = CustomEmojiManager.getInstance().getEmojiKeyFromPagerIndex(position - mBaseEmojiPanelCount);
            int packageIndex = CustomEmojiManager.getInstance().getCutosmEmojiIndexInAll(currentPackageId);
            Logger.v("TAG", "");
            performSeleteState(packageIndex, mPageSelector.getChildAt(1));
        } else {
            performSeleteState(-1, mPageSelector.getChildAt(0));
        }
    }

    public void setEmojiListener(EmojiListener listener) {
        mListener = listener;
    }

    public void setPickPreviewListener(PickPreviewListener listener) {
        mOnPickItemListener = listener;
    }
    
}
