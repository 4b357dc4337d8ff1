/*
 * A single-line TextView that keeps the raw text it was given and displays a version cut to the
 * available width. setText saves the raw text. buildDisplayText turns it into an emoji expression
 * string, measures it, cuts it with an ellipsis when it is too wide, converts it again, and copies
 * back the foreground colour spans. onLayout rebuilds from the saved raw text whenever the layout
 * changes.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import sg.bigo.talriria.iheima.emoji.EmojiManager;

public class ExpandableTextView extends TextView {
    /**
     * The raw text from the last setText. onLayout rebuilds from it, so earlier cuts never pile
     * up.
     */
    private CharSequence text;
    private boolean subEmoji;
    
    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Only read inside buildDisplayText, so it takes effect at the next setText or layout change.
     */
    public void setSubEmoji(boolean sub){
    	this.subEmoji = sub;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        // The display text is always stored as spannable, whatever buffer type the caller asked
        // for.
        super.setText(buildDisplayText(this.text), BufferType.SPANNABLE);
    }

    private SpannableString buildDisplayText(CharSequence text) {
        if (text == null) {
            return null;
        }

        // Width left for text inside the padding. Before the first layout, getWidth returns 0.
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        
        float wid = 0;
        CharSequence seq = null;
        if(text instanceof Spanned) {
            SpannableString spannable = text instanceof SpannableString
                    ? (SpannableString) text : new SpannableString(text);
            seq = EmojiManager.getInstance(getContext()).getExpressionString(spannable, true, subEmoji);
            wid = Layout.getDesiredWidth(seq, getPaint());
        } else {
            seq = EmojiManager.getInstance(getContext()).getExpressionString(text.toString(), true, subEmoji);
            wid = Layout.getDesiredWidth(seq, getPaint());
        }
        
        
        
        String displayText = "";
        // A maxWidth of exactly 0 skips cutting. For example, width 300 with padding 10 on each
        // side gives 280, and text measuring 280 or more is cut at the end.
        if (wid >= (float)maxWidth && maxWidth != 0) {
            displayText = TextUtils.ellipsize(seq, getPaint(), (float)maxWidth, TextUtils.TruncateAt.END).toString();

            if(displayText != null && !displayText.equalsIgnoreCase("")) {
            	// The cut result is a plain String, so all spans are lost here and only colour
            	// spans are restored below.
            	displayText = EmojiManager.getEmojiCuttingString(displayText);
            }
        } else {
            displayText = seq.toString();
        }

        SpannableString spannableDiaplayText = EmojiManager.getInstance(getContext())
                .getExpressionString(displayText, true, subEmoji);

        // Colour spans are copied only when the converted source is a SpannableString, and they
        // keep their offsets from the uncut text.
        if(seq instanceof SpannableString){
            copyForegroundSpans((SpannableString) seq, spannableDiaplayText);
        }
        
        
        return spannableDiaplayText;
    }
    /**
     * Each span with a valid start, end and nonzero flags is set on the same range in clone. If
     * the range runs past the end of the shorter clone, setSpan throws and that span is left out.
     * For example, a span over 40–45 in a clone 30 characters long is dropped.
     */
    private static SpannableString copyForegroundSpans(SpannableString origin, SpannableString clone) {
        final int len = origin.length();
        final ForegroundColorSpan[] ss = origin.getSpans(0, len, ForegroundColorSpan.class);
        for (final ForegroundColorSpan s : ss) {
            final int start = origin.getSpanStart(s);
            final int end = origin.getSpanEnd(s);
            final int flags = origin.getSpanFlags(s);
            if (!((start == -1) || (end == -1) || (flags == 0))) {
            	try{
            		clone.setSpan(s, start, end, flags);
            	}catch(IndexOutOfBoundsException e){
            		
            	}
            }
        }

        return clone;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds when the layout changed so the cut follows the current width. It calls
        // super.setText, so the stored raw text is never replaced by the shortened one.
        if (changed) {
            super.setText(buildDisplayText(text), BufferType.SPANNABLE);
        }
    }

}
