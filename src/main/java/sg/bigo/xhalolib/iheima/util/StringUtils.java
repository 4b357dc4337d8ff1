/*
 * Small string helpers: a blank check, a first-character ASCII letter test, a linear array search
 * and a two-character abbreviation.
 */
package sg.bigo.xhalolib.iheima.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
	public static boolean isEmpty(String srcStr) {
		// Whitespace-only strings count as empty because of trim.
		return srcStr == null || srcStr.trim().length() <= 0;
	}

	public static boolean startsWithLetter(String str) {
		if (str == null || str.length() <= 0) {
			return false;
		}

		char firstChar = str.charAt(0);
		if ((firstChar >= 'A' && firstChar <= 'Z')
				|| (firstChar >= 'a' && firstChar <= 'z')) {
			return true;
		}

		return false;
	}

	public static int indexOf(String[] arr, String str) {
		if ((arr != null && arr.length != 0) && str != null) {
			for (int i = 0; i < arr.length; i++) {
				if (str.equals(arr[i])) {
					return i;
				}
			}
		}
		// 0 is also returned when arr is null or empty, str is null, or no element matches.
		return 0;
	}
	
	public static String abbreviate(String srcStr) {
	    if(isEmpty(srcStr)) {
	        return "";
	    }
	    // Strings of ASCII letters and spaces keep their first two characters, others their last
	    // two: "Alice" gives "Al", while a three-character Chinese name gives its last two
	    // characters.
	    if(isAsciiLetters(srcStr)) {
	        return srcStr.length()>2 ? srcStr.substring(0, 2) : srcStr;
	    } else {
	        return srcStr.length()>2 ? srcStr.substring(srcStr.length()-2,srcStr.length()) : srcStr;
	    }
	}
	
	/**
	 * Throws on null or empty input; abbreviate avoids this by checking isEmpty first.
	 */
	private static boolean isAsciiLetters(String input) {
	    if (input == null || input.length() == 0) {
	        throw new NullPointerException();
	    }
	    Pattern pattern = Pattern.compile("^[A-Za-z ]*$");
	    Matcher matcher = pattern.matcher(input);
	    return matcher.matches();
	}
}
