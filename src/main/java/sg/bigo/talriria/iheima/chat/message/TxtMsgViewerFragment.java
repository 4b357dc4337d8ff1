/*
 * Shows one chat text message in a single text view, turning emoji, links and e-mail addresses
 * into spans, and numbers too for plain text. onCreateView picks an EditText or a TextView based
 * on Build.DISPLAY, reads the message from the arguments under KEY_MSG_CONTENT and passes it to
 * setContent, which picks a rendering from the message type. Text with @-mentions first resolves
 * each mentioned uid's display name, one at a time and possibly asynchronously, before any text is
 * set. Once text is set, adjustTextGravity centers it when it fits within one screen width. A
 * single tap on the text is forwarded to the listener given to setOnClickListener.
 */
package sg.bigo.talriria.iheima.chat.message;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.xhalo.iheima.util.EmailLinkifier;
import sg.bigo.xhalo.iheima.util.NumberSpanUtil;
import sg.bigo.talriria.iheima.util.UrlLinkifier;
import sg.bigo.xhalolib.AppStrings;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.message.ChatTypeUtil;

/**
 * 文本详情界面
 */
public class TxtMsgViewerFragment extends BaseFragment {

    private static final String TAG = TxtMsgViewerFragment.class.getSimpleName();

    /**
     * Argument key under which the YYMessage parcelable is stored.
     */
    public static final String KEY_MSG_CONTENT = "key_msg_content";
    private YYMessage mMessage;
    private TextView mTvContent;

    // 获取我的uid
    private int mMyUid;

    // 解决整块区域响应点击事件
    private GestureDetector mGestureDetector;
    private View.OnClickListener mOnClickListener;
    
    // parent view, fragment view
    private View mParentView;

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The value from getStatus() is later passed as the viewer id to every display-name
        // lookup.
        mMyUid = ConfigServiceWrapper.getStatus();
    }

    /**
     * 实例化文本详情Fragment
     * 
     * @param arguments 存放消息的内容
     */
    public static TxtMsgViewerFragment getInstance(Bundle arguments) {
        // The arguments are read only in onCreateView, so they must hold the message before the
        // view is created.
        TxtMsgViewerFragment fragment = new TxtMsgViewerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Read at tap time, so it can be set before or after the view exists; null turns forwarding
     * off.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment framework.
        mParentView = inflater.inflate(R.layout.talriria_fragment_txt_msg_viewer, container, false);
        EditText etTxtMsgViewer = (EditText) mParentView.findViewById(R.id.et_txt_msg_viewer);
        TextView tvTxtMsgViewer = (TextView) mParentView.findViewById(R.id.tv_txt_msg_viewer);

        // Flyme4 上用 EditText 显示内容，其他系统用 TextView
        if (isMeizuFlyme4()) {
            tvTxtMsgViewer.setVisibility(View.GONE);

            // EditText extends TextView, so all later code works on mTvContent whichever view was
            // picked.
            mTvContent = etTxtMsgViewer;
        } else {
            etTxtMsgViewer.setVisibility(View.GONE);

            mTvContent = tvTxtMsgViewer;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            mMessage = arguments.getParcelable(KEY_MSG_CONTENT);
            // Without a message the view stays empty but still gets touch handling.
            if (mMessage != null) {
                setContent(mTvContent, mMessage, getActivity());
            }
        }

        // onSingleTapConfirmed and onShowPress only log; only onSingleTapUp forwards the tap.
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.v("TAG", "");
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
                Log.v("TAG", "");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.v("TAG", "");
                // The tap is reported with mTvContent as the clicked view.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mTvContent);
                }
                return true;
            }
        });
        mTvContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the text goes through the detector, and its result decides
                // whether the view also sees the event.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        return mParentView;
    }

	/**
	 * 设置消息的内容, 包括@人.
	 */
	private void setContent(final TextView tv, YYMessage msg, final Context context) {
		// With any argument missing nothing is shown.
		if (tv == null || msg == null || context == null) {
			return;
		}

		// The type comes from the content string; types other than 8 and 0 leave the view empty.
		int messageType = YYMessage.getMessageType(msg.content);
    	if (messageType == 8) {
            // Type 8 is cast to YYExpandMessage, so the parcelable must be one for this branch.
            YYExpandMessage expandMsg = (YYExpandMessage)msg;
            int subtype = expandMsg.getExpandType();
            String content = expandMsg.getExpandText();
            if (subtype == 3) {// 只读文本消息中需要处理at
                setAtSomeOneText(content, context, tv, true, 0, expandMsg.chatId);
            } else if (subtype == 9) {
                // 加好友成功的提示：未达到 100 时在内容后追加提示语
                int visibility = 0;
                try {
                    // If the service is unbound, visibility stays 0, so the tip is appended.
                    visibility = ConfigServiceWrapper.getIntD();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                boolean isComplete = visibility >= 100;
                if (!isComplete) {
                    String addContent = content;
                    String suffix = AppStrings.getString(context, R.string.talriria_msg_friend_accept_complete_tip);
                    addContent += suffix;
                    setNormalText(addContent, context, tv);
                } else {
                    setNormalText(content, context, tv);
                }
            } else {
                setNormalText(content, context, tv);
            }
        } else if (messageType == 0) {// 普通文本消息
            setNormalText(msg.content, context, tv);
        }
    }

    /**
     * 设置普通的文本消息，并未@someone.
     * 
     * @param msg
     * @param context the context to get resource, format at string, etc.
     * @param tv if not-null set the spannable string on it
     */
    private void setNormalText(String msg, Context context, TextView tv) {
        // The second argument is true only when there is no view to set.
        SpannableString content = EmojiManager.getInstance(context).getExpressionString(msg, tv == null);
        content = UrlLinkifier.linkify(context, content, content.toString());
        content = EmailLinkifier.linkifyEmails(context, content, content.toString());
        // Number spans are added only on this path; the @-mention path skips them.
        content = NumberSpanUtil.addSpans(context, content, content.toString());
        if (tv != null) {
            tv.setText(content);
        }
        // Gravity is judged from the final plain string, after all spans are applied.
        adjustTextGravity(content.toString(), context);
    }

    /**
     * 设置@someone的文本消息.
     * 
     * @param content 需要处理的字符串
     * @param context 上下文信息，获取资源文件，格式化at字符串
     * @param tv 不为null时，直接显示到控件上。
     * @param needHighlight 是否给 @自己 加上高亮
     * @param highlightResId 高亮的背景资源
     */
    private void setAtSomeOneText(String content, Context context, TextView tv, boolean needHighlight,
            int highlightResId, long chatId) {
        // setContent passes highlightResId 0, and setBackgroundResource(0) clears the background
        // rather than adding one.
        if (needHighlight && ChatTypeUtil.containsAtMe(content)) {
            // 添加高亮背景
            tv.setBackgroundResource(highlightResId);
        }

        // Uids are resolved in the order they were parsed; an empty list goes straight to the
        // final render.
        List<Integer> uids = ChatTypeUtil.parseAtUids(content);
        getAtSomeoneWithUid(tv, content, new HashMap<Integer, String>(), chatId, uids, 0);
    }

    /**
     * 获取uids对应的昵称. 获取昵称的过程是异步和递归的， 全部获取完之后，最后显示文本.
     * 
     * @param tv 不为null时，直接显示到控件上。
     * @param content 需要处理的字符串
     * @param nicknameMaps at成员的昵称mapping
     * @param chatId at成员所在的会话id
     * @param uids 所有被at成员的id
     * @param pos 当前需要解析的成员位置，给递归用
     */
    private void getAtSomeoneWithUid(final TextView tv, final String content,
            final HashMap<Integer, String> nicknameMaps, final long chatId, final List<Integer> uids, final int pos) {
		// Base case: all uids have been tried, so the text is built and shown.
		if (pos >= uids.size()) { // end of recursive
			// Async name callbacks can arrive after the fragment detaches; a null activity then
			// ends the render without touching the view.
			if (getActivity() == null) {
				return;
			}
			if (!TextUtils.isEmpty(content)) {
				// Uids whose name could not be resolved are absent from nicknameMaps when the
				// @-text is built.
				SpannableString atSomeone = ChatTypeUtil.buildAtText(getActivity(), content, nicknameMaps,
						new ChatTypeUtil.AtSpan.OnUidClickListener() {
					@Override
					public void onClick(int uid) {
						// Tapping a mention opens that uid's contact page.
						ContactNavigator.openContact(getActivity(), uid);
					}
				});
                SpannableString realContent = EmojiManager.getInstance(getActivity()).getExpressionString(atSomeone,
                        tv == null);
                realContent = UrlLinkifier.linkify(getActivity(), realContent, realContent.toString());
                realContent = EmailLinkifier.linkifyEmails(getActivity(), realContent, realContent.toString());
                if (tv != null) {
                    tv.setText(realContent);
                }
                adjustTextGravity(realContent.toString(), getActivity());
            }
            return; // end of recursive
        }

        int groupUid = 0;
        if (ChatUtils.isGroupId(chatId)) {
            // Keeps the low 32 bits of a group chat id: for example, 0x100000007 gives 7. Other
            // chats use 0.
            groupUid = (int)(chatId & 0x0FFFFFFFFL);
        }

        final int uid = uids.get(pos);
        String cachedNickname = ContactInfoHelper.getInstance().getDisplayName(groupUid, uid, mMyUid);
        if (cachedNickname == null || cachedNickname.length() == 0) {// nickname
                                                                     // is
                                                                     // not
                                                                     // in
                                                                     // cache
            final int nextPos = pos;
            // The recursion continues inside the callback, so names are fetched one after another
            // and the total wait is the sum of all the lookups.
            ContactInfoHelper.getInstance().getDisplayNameAsync(groupUid, uid, mMyUid,
                    new ContactInfoHelper.ResultCallback() {
                        @Override
                        public void onResult(Object cookie, String error) {
                            String nickname = (String)cookie;
                            // A null or empty name is skipped and the walk continues, whatever the
                            // error says.
                            if (nickname != null && nickname.length() > 0) {
                                nicknameMaps.put(uid, nickname);
                            }
                            // do recursive
                            getAtSomeoneWithUid(tv, content, nicknameMaps, chatId, uids, nextPos + 1);
                        }
                    });
        } else { // in cache
            // A cached name recurses at once, on the same stack.
            nicknameMaps.put(uid, cachedNickname);
            // do recursive
            getAtSomeoneWithUid(tv, content, nicknameMaps, chatId, uids, pos + 1);
        }
    }

    /**
     * 为满足不同长度的消息文本，重新调整文本控件gravity
     * 
     * @param realContent 消息文本
     * @param context
     */
    private void adjustTextGravity(String realContent, Context context) {
        // Measures the whole text as a single line with the view's own paint.
        float textLength = mTvContent.getPaint().measureText(realContent);
        int textParentPaddings = mTvContent.getPaddingLeft() // text view
                + mTvContent.getPaddingRight() // text view
                + mParentView.getPaddingRight() // parent view
                + mParentView.getPaddingLeft(); // parent view

        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        // With a display 1080 px wide and 80 px of padding, text measuring under 1000 px is
        // centered; longer text keeps the layout's gravity, since nothing resets it.
        if (textLength < displayWidth - textParentPaddings) {
            mTvContent.setGravity(Gravity.CENTER);
        }
    }

    private static final String MEIZU_FLYME_4_DISPAY = "Flyme OS 4.0";

    // 判断是否为系统版本为 meiZu flyme os 4
    private boolean isMeizuFlyme4() {
        // True only when Build.DISPLAY is non-empty and contains MEIZU_FLYME_4_DISPAY.
        return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.contains(MEIZU_FLYME_4_DISPAY);
    }

}
