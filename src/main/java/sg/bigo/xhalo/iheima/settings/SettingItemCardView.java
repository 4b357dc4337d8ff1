/*
 * Provides an abstract vertical card used on settings screens. The card holds a header row with
 * left and right texts, a divider, a framed content area and a closing divider. A subclass
 * supplies the content view through createContentView and may change its layout params. XML
 * attributes can preset the header texts, and the empty-state TextView sits inside the content
 * frame next to the subclass's view.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.widget.DividerView;
import sg.bigo.talriria.iheima.widget.DividerView.DividerType;

public abstract class SettingItemCardView extends LinearLayout {
    protected TextView leftText;
    protected TextView rightText;
    /**
     * Holds whatever createContentView returned; stays null when the subclass returns null, in
     * which case nothing is added to the frame.
     */
    protected View contentView;
    protected TextView emptyText;
    protected FrameLayout contentParent;

    public SettingItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemCardView,0,0);
        // Attribute index 0 of the SettingItemCardView styleable fills the left text and index 1
        // the right text; a missing or empty value keeps the text from the header layout.
        String leftTextStr = a.getString(0);
        if(!TextUtils.isEmpty(leftTextStr)) {
            leftText.setText(leftTextStr);
        }
        String rightTextStr = a.getString(1);
        if(!TextUtils.isEmpty(rightTextStr)){
            rightText.setText(rightTextStr);
        }
        // The TypedArray is recycled only after both strings have been read.
        a.recycle();
    }

    /**
     * Used when the card is built in code: no attributes are read, so both header texts keep their
     * layout defaults.
     */
    public SettingItemCardView(Context context) {
        super(context);
        initView(context);
    }

    public SettingItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SettingItemCardView, defStyle, 0);
        String leftTextStr = a.getString(0);
        if(!TextUtils.isEmpty(leftTextStr)) {
            leftText.setText(leftTextStr);
        }
        String rightTextStr = a.getString(1);
        if(!TextUtils.isEmpty(rightTextStr)){
            rightText.setText(rightTextStr);
        }
        a.recycle();
    }

    private void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this card itself, so both findViewById
        // lookups search the whole card.
        View contentView = inflater.inflate(R.layout.talriria_item_setting_item_card_main,this,true);
        leftText = (TextView)contentView.findViewById(R.id.left_child);
        rightText = (TextView)contentView.findViewById(R.id.right_child);

        // Child order is fixed: header, divider, content frame, divider. initContentParent must
        // therefore run between the two addDivider calls.
        addDivider(this, -1, DividerType.NORMAL_DIVIDER);
        initContentParent(context);
        addDivider(this, -1, DividerType.NORMAL_DIVIDER);
    }

    private void initContentParent(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so the layout params from the XML root are kept, then
        // appended with addView after the first divider.
        contentParent = (FrameLayout) inflater.inflate(
                R.layout.talriria_item_setting_item_card_content_parent, this, false);
        addView(contentParent);

        emptyText = (TextView) contentParent.findViewById(R.id.tv_empty);
        // Called from the constructor, so a subclass's createContentView runs before the
        // subclass's own field initializers and constructor body; it must not rely on them.
        contentView = createContentView();
        if(contentView != null){
            contentParent.addView(contentView,createContentLayoutParams());
        }
    }

    public TextView getLeftTextView(){
        return leftText;
    }

    public TextView getRightTextView(){
        return rightText;
    }

    public TextView getEmptyTextView(){
        return emptyText;
    }

    /**
     * return the content view
     */
    public View getContentView(){
        return contentView;
    }

    /**
     * Default params fill the frame's width and wrap the content's height; subclasses override
     * this to size their content differently.
     */
    protected ViewGroup.LayoutParams createContentLayoutParams(){
        return new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * create the content view of special setting item card view<br/>
     */
    abstract protected View createContentView();

    private void addDivider(ViewGroup parent, int index, DividerType type) {
        DividerView dividerView = new DividerView(getContext());
        // Aims for a 0.5dp line rounded to whole pixels: density 2.0 gives (int)(1.0 + 0.5) = 1
        // px, and density 3.0 gives (int)(1.5 + 0.5) = 2 px.
        int height = (int) (0.5f * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);

        // Only ITEM_DIVIDER gets a left inset of talriria_margin; both calls in this class pass
        // NORMAL_DIVIDER, so their lines run full width.
        if (type == DividerType.ITEM_DIVIDER) {
            int padding = getResources().getDimensionPixelSize(R.dimen.talriria_margin);
            dividerView.setPadding(padding, 0, 0, 0);
        }

        // An index of -1 appends the divider after the current last child.
        if (index != -1) {
            parent.addView(dividerView, index, lp);
        } else {
            parent.addView(dividerView, lp);
        }
    }
}
