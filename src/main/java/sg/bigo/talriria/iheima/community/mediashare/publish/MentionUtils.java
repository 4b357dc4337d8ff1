/*
 * Converts between the stored form of post text, where mentions are "@_n:<nick>@_i:<uid> " and
 * topics are "#_n:<name>#_i:<id> ", and what users see: "@nick" and "#name#" with clickable
 * highlight spans carrying the uid or id. The display chain parses mentions from a plain string,
 * then parses topics from that spanned result while carrying its spans along, then layers emoji
 * and link spans on top. The class also extracts id lists, builds and reads comment JSON, wires an
 * editor to the mention listeners, and holds media size and duration metadata.
 */
package sg.bigo.talriria.iheima.community.mediashare.publish;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.talriria.iheima.util.UrlLinkifier;
import sg.bigo.xhalo.iheima.util.EmailLinkifier;
import sg.bigo.xhalo.iheima.util.NumberSpanUtil;
import sg.bigo.xhalolib.sdk.module.richtext.span.HighlightClickSpan;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;

public class MentionUtils {
	public static final String MENTION_PREFIX = "@_n:";
	public static final String SPACE = " ";
	public static final String TAG_SPACE = " ";
	public static final String TOPIC_PREFIX = "#_n:";
	public static final Pattern MENTION_PATTERN = Pattern.compile(MENTION_PREFIX + "[\\s\\S]*?" + "@_i:[\\+\\-]{0,1}\\d+" + SPACE);
	public static final Pattern TOPIC_PATTERN = Pattern.compile(TOPIC_PREFIX + "[\\s\\S]*?" + "#_i:[\\+\\-]{0,1}\\d+" + SPACE);
	private static final int MAX_INPUT_LENGTH = 300;
	private static final int MAX_TEXT_LENGTH = 500;

	public static String buildMention(final String nickName, final int uid) {
		final StringBuilder sb = new StringBuilder();
		sb.append(MENTION_PREFIX).append(nickName).append("@_i:").append(uid).append(SPACE);
		return sb.toString();
	}

	/**
	 * Copies the text between matches, replaces each match with its display tag, and records
	 * [start, end, uid] in output coordinates. Spans are added only after the string is built.
	 * When mentionMap is given, it is filled with display tag to encoded mention.
	 */
	public static SpannableString parseMentions(final Context context, final String text,
			final Map<String, String> mentionMap,
			final HighlightClickSpan.OnSpanClickListener clickListener) {
		final List<int[]> highlightRangeList = new ArrayList<int[]>();
		final StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(text)) {
			int len = 0;
			int start = 0;
			final Matcher matcher = MENTION_PATTERN.matcher(text);
			while (matcher.find()) {
				final String mention = matcher.group();
				// Locates the match at or after the end of the previous one, which is start + len.
				final int idx = text.indexOf(mention, start + len);
				// text before this mention
				if (idx > start + len) {
					sb.append(text.substring(start + len, idx));
				}
				int j = mention.lastIndexOf(":");
				// j is the last ':', the one inside "@_i:", so j - 3 is where "@_i:" starts. For
				// "@_n:Bob@_i:42 ", j is 10 and the name is indices 4..7, "Bob".
				final String nickName = mention.substring(MENTION_PREFIX.length(), j - 3);
				int uid = 0;
				try {
					j = mention.lastIndexOf(":");
					// Takes the digits between that ':' and the trailing space, "42" above. A
					// value outside int range throws, and the uid stays 0.
					uid = Integer.parseInt(mention.substring(j + 1, mention.length() - SPACE.length()));
				} catch (final Exception e) {

				}
				String lastTag = null;
				{
					String displayName = nickName;
					if (TextUtils.isEmpty(displayName)) {
						// An empty nickname still gets a visible, clickable "@NA".
						displayName = "NA";
					}
					lastTag = displayName;
					final String rawTag = "@".concat(lastTag);
					lastTag = rawTag;
				}
				if (lastTag != null) {
					if (mentionMap != null) {
						// A second mention with the same display name replaces the earlier entry.
						mentionMap.put(lastTag, mention);
					}
					// Offsets are taken before appending, so end minus start is the tag length,
					// for example 0..4 for "@Bob" at the start.
					highlightRangeList.add(new int[] { sb.length(), sb.length() + lastTag.length(), uid });
					sb.append(lastTag);
				}
				len = mention.length();
				start = idx;
			}
			// Appends the trailing text after the last match, or the whole text if nothing
			// matched.
			if (start + len < text.length()) {
				sb.append(text.substring(start + len, text.length()));
			}
		}
		final SpannableString spannableString = new SpannableString(!TextUtils.isEmpty(text) ? sb.toString() : "");
		for (final int[] highlightRange : highlightRangeList) {
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the highlight.
			spannableString.setSpan(new HighlightClickSpan(highlightRange[2], context,
					clickListener, true, context.getResources().getColor(R.color.talriria_sharemedia_text_highlight)),
					highlightRange[0], highlightRange[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Adds each mention uid to the given collection and returns that same collection. Matches
	 * whose id does not parse as an int are skipped.
	 */
	public static Collection<Integer> collectMentionUids(final String text, final Collection<Integer> uids) {
		if (!TextUtils.isEmpty(text)) {
			final Collection<Integer> idList = uids;
			final Matcher matcher = MentionUtils.MENTION_PATTERN.matcher(text);
			while (matcher.find()) {
				final String mention = matcher.group();
				try {
					final int j = mention.lastIndexOf(":");
					final int uid = Integer.parseInt(mention.substring(j + 1, mention.length() - " ".length()));
					idList.add(uid);
				} catch (final Exception e) {

				}
			}
		}
		return uids;
	}

	public static String buildTopic(final String topic, final int topicId) {
		final StringBuilder sb = new StringBuilder();
		sb.append(TOPIC_PREFIX).append(topic).append("#_i:").append(topicId).append(TAG_SPACE);
		return sb.toString();
	}

	/**
	 * Follows the same walk as parseMentions, but input pieces are copied with subSequence into a
	 * SpannableStringBuilder. This keeps spans already on the text, such as mention highlights, at
	 * their shifted offsets. Topics display as "#name#".
	 */
	public static SpannableString parseTopics(final Context context, final SpannableString text,
			final Map<String, String> topicMap, final HighlightClickSpan.OnSpanClickListener clickListener) {
		int idx = 0;
		final String str = text.toString();
		final List<int[]> highlightRangeList = new ArrayList<int[]>();
		final SpannableStringBuilder ssb = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(str)) {
			int len = 0;
			int start = 0;
			final Matcher matcher = TOPIC_PATTERN.matcher(str);
			while (matcher.find()) {
				final String topic = matcher.group();
				idx = str.indexOf(topic, start + len);
				// text before this topic
				if (idx > start + len) {
					ssb.append(text.subSequence(start + len, idx));
				}
				int j = topic.lastIndexOf(":");
				// As with mentions, j - 3 is where "#_i:" begins.
				final String topicName = topic.substring(TOPIC_PREFIX.length(), j - 3);
				int topicId = 0;
				try {
					j = topic.lastIndexOf(":");
					topicId = Integer.parseInt(topic.substring(j + 1, topic.length() - TAG_SPACE.length()));
				} catch (final Exception e) {

				}
				String lastTag = null;
				{
					String displayName = topicName;
					if (TextUtils.isEmpty(displayName)) {
						displayName = "NA";
					}
					lastTag = displayName;
					// Wrapped in '#' on both sides, so a 3-character name takes 5 display
					// characters.
					final String rawTag = "#".concat(lastTag).concat("#");
					lastTag = rawTag;
				}
				if (lastTag != null) {
					if (topicMap != null) {
						topicMap.put(lastTag, topic);
					}
					highlightRangeList.add(new int[] { ssb.length(), ssb.length() + lastTag.length(), topicId });
					ssb.append(lastTag);
				}
				len = topic.length();
				start = idx;
			}
			if (start + len < str.length()) {
				ssb.append(text.subSequence(start + len, str.length()));
			}
		}
		// SpannableString copies the builder's spans, so carried-over mention highlights survive
		// alongside the topic spans added below.
		final SpannableString spannableString = new SpannableString(!TextUtils.isEmpty(str) ? ssb : "");
		for (final int[] highlightRange : highlightRangeList) {
			spannableString.setSpan(new HighlightClickSpan(highlightRange[2], context,
					clickListener, true, context.getResources().getColor(R.color.talriria_sharemedia_text_highlight)),
					highlightRange[0], highlightRange[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Adds each topic id found in the text to topicIds and returns it. Ids that do not parse as an
	 * int are skipped.
	 */
	public static Collection<Integer> collectTopicIds(final String text, final Collection<Integer> topicIds) {
		if (!TextUtils.isEmpty(text)) {
			final Collection<Integer> idList = topicIds;
			final Matcher matcher = MentionUtils.TOPIC_PATTERN.matcher(text);
			while (matcher.find()) {
				final String topic = matcher.group();
				try {
					final int j = topic.lastIndexOf(":");
					final int uid = Integer.parseInt(topic.substring(j + 1, topic.length() - " ".length()));
					idList.add(uid);
				} catch (final Exception e) {

				}
			}
		}
		return topicIds;
	}

	/**
	 * Order matters: parseMentions takes the raw string and parseTopics takes the spanned result.
	 * Both kinds of highlights therefore exist before emoji replacement and before URL, email and
	 * number linkifying, each of which gets the current text. Empty input gives an empty result.
	 */
	public static SpannableString buildDisplayText(final Context context, final String text,
			final HighlightClickSpan.OnSpanClickListener mentionListener,
			final HighlightClickSpan.OnSpanClickListener topicListener) {
		if (TextUtils.isEmpty(text)) {
			return new SpannableString("");
		}
		SpannableString spannableString = parseMentions(context, text, null, mentionListener);
		spannableString = parseTopics(context, spannableString, null, topicListener);
		spannableString = EmojiManager.getInstance(context)
				.getExpressionString(spannableString, true, false);
		spannableString = UrlLinkifier.linkify(context, spannableString, spannableString.toString());
		spannableString = EmailLinkifier.linkifyEmails(context, spannableString, spannableString.toString());
		spannableString = NumberSpanUtil.addSpans(context, spannableString, spannableString.toString());
		return spannableString;
	}

	public static String toPlainText(final Context context, final String text) {
		String ret = "";
		if (!TextUtils.isEmpty(text)) {
			SpannableString spannableString = parseMentions(context, text, null, null);
			spannableString = parseTopics(context, spannableString, null, null);
			ret = EmojiManager.getExpressionTextString(context, spannableString.toString());
		}
		return ret;
	}

	/**
	 * Reads the comment text and the replied-to uid and nickname. Absent keys come back as "" and
	 * 0, so {"txt":"hi"} gives ("hi", (0, "")). Malformed JSON gives null.
	 */
	public static Pair<String, Pair<Integer, String>> parseCommentJson(final String json) {
		Pair<String, Pair<Integer, String>> ret = null;
		try {
			final JSONObject jo = new JSONObject(json);
			final String txt = jo.optString("txt");
			final int uid = jo.optInt("re_uid");
			final String nick = jo.optString("re_n");

			ret = new Pair<String, Pair<Integer, String>>(txt, new Pair<Integer, String>(uid, nick));
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reply fields are written only when replyTo is non-null; without them, parseCommentJson reads
	 * uid 0 and an empty nick. Returns null if a put fails.
	 */
	public static String toCommentJson(final String text, final VideoCommentItem replyTo) {
		String ret = null;
		final JSONObject jo = new JSONObject();
		try {
			jo.put("txt", text);

			if (replyTo != null) {
				jo.put("re_uid", replyTo.uid);
				jo.put("re_n", replyTo.nickName);
			}

			ret = jo.toString();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The same map instance goes to the key listener. It must be the one filled with display tags,
	 * for example by parseMentions, for whole-mention delete to work.
	 */
	public static void bindMentionEditor(final Context context,
			final PasteEmojiEditText et, final HashMap<String, String> mentions) {
		// 回车插入换行 & 删除时整段删除@提及
		et.setOnKeyListener(new MentionKeyListener(et, context, mentions));

		et.setOnSelectionChangeListener(new MentionSelectionListener(et));
	}

	/**
	 * Holds media size and duration, with a JSON form under the keys "size" and "dur".
	 */
	public static class MediaMeta {
		public static String KEY_SIZE = "size";
		public static String KEY_DURATION = "dur";

		public long size;
		public int duration;

		public MediaMeta(final long size, final int duration) {
			this.size = size;
			this.duration = duration;
		}

		/**
		 * Null or malformed JSON leaves both fields at 0, and absent keys also read as 0.
		 */
		public MediaMeta(final String json) {
			if (json != null) {
				try {
					final JSONObject jo = new JSONObject(json);
					this.size = jo.optLong(KEY_SIZE);
					this.duration = jo.optInt(KEY_DURATION);

				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}

		public String toJson() {
			final JSONObject j = new JSONObject();
			try {
				j.put(KEY_SIZE, this.size);
				j.put(KEY_DURATION, this.duration);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			return j.toString();
		}
	}

}
