/*
 * Formats phone numbers by stripping separators and regrouping the digits, and works out the text
 * and cursor position an input field should show after a character is inserted or deleted. format
 * dispatches on the type given at construction: FORMAT_PHONE groups digits, and any other type
 * returns the input unchanged. The edit methods strip the text, apply the change to the bare
 * digits and reformat. They then format the part before the change on its own to find where the
 * cursor lands among the added separators.
 */
package sg.bigo.xhalo.iheima.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class PhoneNumberFormatter {

	public final static String TAG = "NumberFormater";
	private String countryPrefix = "";

	/**
	 * Inner non-static class, so each instance belongs to a formatter; cursorPosition indexes into
	 * text.
	 */
	public class EditStatus {
		public String text = "";
		public int cursorPosition = 0;
	}

	/* 默认的输单号码格式 */
	public final static int FORMAT_PHONE = 0x01;

	private int formatType = FORMAT_PHONE;
	private char separator = '-';

	public PhoneNumberFormatter(String countryPrefix, int type, char separator) {
		this.countryPrefix = countryPrefix;
		this.formatType = type;
		this.separator = separator;
	}

	public String format(String original) {
		switch (formatType) {
		case FORMAT_PHONE:
			return formatWithSeparators(original);
		default:
			break;
		}
		return original;
	}

	public String stripSeparators(String original) {
		return PhoneNumberUtils.stripSeparators(original);
	}

	/**
	 * A leading plus and a matching country prefix are kept in front, then the rest is grouped
	 * 3-4-rest. With prefix 86 and separator '-', +8613812345678 becomes +86-138-1234-5678 and
	 * 1234567 becomes 123-4567; more than eleven remaining digits are left ungrouped.
	 */
	private String formatWithSeparators(String original) {
		String adaptedString = this.stripSeparators(original);

		StringBuilder stringBuilder = new StringBuilder();

		if (adaptedString.startsWith("+")) {
			stringBuilder.append("+");
			adaptedString = adaptedString.substring(1);
		}

		if (!TextUtils.isEmpty(this.countryPrefix)
				&& adaptedString.startsWith(this.countryPrefix)) {
			stringBuilder.append(this.countryPrefix);
			adaptedString = adaptedString
					.substring(this.countryPrefix.length());

			// No separator follows the prefix when nothing comes after it, so typing just 86 stays
			// 86.
			if (adaptedString.length() > 0) {
				stringBuilder.append(this.separator);
			}
		}

		final int length = adaptedString.length();
		if (length <= 3) {
			stringBuilder.append(adaptedString);
		} else if (length > 3 && length <= 7) { // 大于3位小于等于7位加一个分隔符
			stringBuilder.append(adaptedString.substring(0, 3));
			stringBuilder.append(this.separator);
			stringBuilder.append(adaptedString.substring(3,
					adaptedString.length()));
		} else if (length > 7 && length <= 11) {// 大于7位，小于等于11位加两个分隔符
			stringBuilder.append(adaptedString.substring(0, 3));
			stringBuilder.append(this.separator);
			stringBuilder.append(adaptedString.substring(3, 7));
			stringBuilder.append(this.separator);
			stringBuilder.append(adaptedString.substring(7,
					adaptedString.length()));
		} else
			stringBuilder.append(adaptedString);

		return stringBuilder.toString();
	}

	/*
	 * before：原始字符串 append：新加入的字符串 pos：新加入字符串的位置
	 */
	public EditStatus getEditStatusForAppend(String before, String append,
			int pos) {
		final EditStatus result = new EditStatus();

		// Inserting 7 at the end of 123-456 (pos 7) formats 1234567 to 123-4567. The prefix up to
		// the insert also formats to eight characters, so the cursor ends after the 7. An empty
		// append or a pos past the end logs with a stack trace and returns the formatted text with
		// pos unchanged.
		if (!TextUtils.isEmpty(append) && pos <= before.length()) {
			String strippedBefore1Char = before.substring(0, pos) + append
					+ before.substring(pos);
			final String strippedText1Char = this.format(this
					.stripSeparators(strippedBefore1Char));
			String strippedBefore1Char4Cursor = this.stripSeparators((before
					.substring(0, pos) + append));
			final int cursorPosition4OnChar4 = this
					.format(strippedBefore1Char4Cursor).length();

			if (strippedText1Char.contains(this.separator + "")) {
				result.cursorPosition = cursorPosition4OnChar4;
				result.text = strippedText1Char;
			} else {
				// With no separator in the result, the cursor is the stripped length of the text
				// up to and including the insert.
				result.cursorPosition = strippedBefore1Char4Cursor.length();

				result.text = strippedText1Char;
			}
		} else {
			LogUtil.error("NumberFormater", "getEditStatus4Append before="
					+ before + "; append=" + append + "; pos=" + pos,
					new Throwable());
			result.cursorPosition = pos;
			result.text = this.format(before);
		}
		return result;
	}

	/**
	 * Removes the last digit before pos, passing over any separators there. With 123-4567 and pos
	 * 4, just after the dash, the 3 is removed, 124567 formats to 124-567, and the cursor moves to
	 * 2. Callers need at least one digit before pos; with none, substring gets an end of -1 and
	 * throws.
	 */
	public EditStatus getEditStatusForDelete(String before, int pos) {
		final EditStatus result = new EditStatus();

		// A pos beyond the text logs with a stack trace and returns the formatted text with pos
		// unchanged.
		if (pos > before.length()) {
			LogUtil.error("NumberFormater",
					"getEditStatus4Del1Char pos > before.length()",
					new Throwable());
			result.cursorPosition = pos;
			result.text = this.format(before);
		} else {
			String beforePosStripped = this.stripSeparators(before.substring(0,
					pos));
			String strippedBefore1Char1 = this.stripSeparators(beforePosStripped
					.substring(0, beforePosStripped.length() - 1));
			final String strippedText1Char1 = this.format(strippedBefore1Char1
					+ this.stripSeparators(before.substring(pos)));

			final String strippedBefore1Char4Cursor = this
					.format(strippedBefore1Char1);
			final int cursorPosition4OnChar4 = strippedBefore1Char4Cursor
					.length();

			if (strippedText1Char1.contains(this.separator + "")) {
				result.cursorPosition = cursorPosition4OnChar4;
				result.text = strippedText1Char1;
			} else {
				result.cursorPosition = strippedBefore1Char1.length();
				result.text = strippedText1Char1;
			}
		}
		return result;
	}
	/** The country prefix this formatter sets apart, e.g. "86". */
	public String getCountryPrefix() {
		return countryPrefix;
	}
}
