/*
 * A TextView that shows its text cut to one line's width with an ending ellipsis, after passing it
 * through the emoji expression converter. Foreground colour spans from the converted text are
 * carried over. setText stores the raw text and shows the built version. onLayout rebuilds from
 * the stored text when the layout changes, because the real width is known only after layout.
 */
package com.yy.iheima.chat;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import sg.bigo.talriria.iheima.emoji.EmojiManager;

public class ExpandableTextView extends TextView {

    /**
     * Raw text from the last setText, kept unshortened so each rebuild in onLayout starts from the
     * full text rather than an already ellipsized one.
     */
    private CharSequence text;
    /**
     * Passed to every getExpressionString call, so a change takes effect only on the next setText
     * or changed layout.
     */
    private boolean emojiEnabled;

    public void setEmojiEnabled(boolean enabled) {
        emojiEnabled = enabled;
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        // The type argument is ignored; the built text is always set as SPANNABLE so its colour
        // spans stay attached.
        super.setText(buildSpannedText(this.text), BufferType.SPANNABLE);
    }

    private SpannableString buildSpannedText(CharSequence text) {
        if (text == null) {
            return null;
        }
        // Before the first layout getWidth() is 0. With no padding this gives 0, which the check
        // below treats as no width limit.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float textLength = 0;
        CharSequence cs;
        if (text instanceof SpannableString) {
            cs = EmojiManager.getInstance(getContext())
                    .getExpressionString((SpannableString)text, true, emojiEnabled);
            textLength = Layout.getDesiredWidth(cs, getPaint());
        } else {
            // TODO why not create the SpannableString here?
            cs = EmojiManager.getInstance(getContext())
                    .getExpressionString(text.toString(), true, emojiEnabled);
            textLength = Layout.getDesiredWidth(cs, getPaint());
        }
        String ellipsizedText = "";
        // Example: with 300 px free, text measuring 250 px is kept whole, while text measuring 420
        // px is cut to fit 300 px with an ellipsis at the end.
        if (textLength < viewWidth || viewWidth == 0) {
            ellipsizedText = cs.toString();
        } else {
            ellipsizedText = TextUtils.ellipsize(cs, getPaint(), viewWidth,
                    TextUtils.TruncateAt.END).toString();
            if (ellipsizedText != null && !ellipsizedText.equalsIgnoreCase("")) {
                ellipsizedText = EmojiManager.getEmojiCuttingString(ellipsizedText);
            } else {
                ellipsizedText = "";// TODO why clear it?
            }
        }
        // toString above drops all spans, so the plain string runs through the converter a second
        // time to get expressions back.
        SpannableString value = EmojiManager.getInstance(getContext())
                .getExpressionString(ellipsizedText, true, emojiEnabled);
        if (cs instanceof SpannableString) {
            // Colour spans are copied only when the converted text is a SpannableString, and they
            // keep the offsets they had in the unshortened text.
            copySpans((SpannableString)cs, value);
        }
        return value;
    }

    /**
     * Reuses each ForegroundColorSpan object from src with the same start, end and flags. A span
     * that reaches past the shortened dest makes setSpan throw, and that span is skipped. The
     * returned dest is the same object passed in.
     */
    private SpannableString copySpans(SpannableString src, SpannableString dest) {
        ForegroundColorSpan[] spans = src.getSpans(0, src.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            int start = src.getSpanStart(span);
            int end = src.getSpanEnd(span);
            int flags = src.getSpanFlags(span);
            // Spans not attached to src report -1 positions and are left out, as are spans with
            // flags of 0.
            if (start != -1 && end != -1 && flags != 0) {
                try {
                    dest.setSpan(span, start, end, flags);
                } catch (IndexOutOfBoundsException ioobe) {
                    // TODO ignore here.
                }
            }
        }
        return dest;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right,bottom);
        // Rebuilds with the real width when the layout changed. It calls super.setText directly so the
        // field keeps the original, unshortened text.
        if (changed) {
            super.setText(buildSpannedText(text), BufferType.SPANNABLE);
        }
    }
}
