package com.talrovik.fiveonenumber.xj.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String and phone-number helpers shared by the screens, the DAOs and the request layer.
 */
public class StringUtils {

	// letters, digits, CJK, punctuation and white space: what the feedback form accepts
	private static final Pattern ALLOWED_TEXT = Pattern.compile("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]*$");
	// a name may hold letters, digits, CJK and spaces only
	private static final Pattern PLAIN_NAME = Pattern.compile("^[A-Za-z\\d\\u4E00-\\u9FA5 ]*$");
	// IP-dial prefixes a carrier puts before a dialled number
	private static final Pattern CARRIER_PREFIX = Pattern.compile("^(\\+86|0086|86|1795[01]|1791[01]|12593|17909)");

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Concatenates the parts; a null part adds nothing. */
	public static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** Display form of a number: 3, 4 and then the rest, joined by "-" ("138-1234-5678"). */
	public static String formatPhoneNumber(String number) {
		if (number == null) {
			return null;
		}
		String digits = number.replaceAll("[- ]", "");
		if (digits.length() <= 3) {
			return digits;
		}
		if (digits.length() <= 7) {
			return digits.substring(0, 3) + "-" + digits.substring(3);
		}
		return digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
	}

	/** Digits only, without the +86 country code: the key messages and records are stored under. */
	public static String normalizePhoneNumber(String number) {
		if (number == null) {
			return null;
		}
		String digits = number.replaceAll("\\D", "");
		if (digits.length() == 13 && digits.startsWith("86")) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/** Spaced form that contacts store a mobile number in ("138 1234 5678"). */
	public static String formatPhoneWithSpaces(String number) {
		String display = formatPhoneNumber(number);
		return display == null ? null : display.replace('-', ' ');
	}

	/** Drops a country code or IP-dial prefix from a dialled number. */
	public static String stripCarrierPrefix(String number) {
		return CARRIER_PREFIX.matcher(number).replaceFirst("");
	}

	public static int countOccurrences(String text, String sub) {
		int count = 0;
		if (text == null || isBlank(sub)) {
			return count;
		}
		for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}

	/** "1234" (cents) gives "12.34"; a value that is not a number throws NumberFormatException. */
	public static String centsToYuan(String cents) {
		return new BigDecimal(cents.trim()).movePointLeft(2).setScale(2).toPlainString();
	}

	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("^1\\d{10}$");
	}

	public static boolean isChineseChar(char c) {
		return c >= '\u4E00' && c <= '\u9FA5';
	}

	/** True when the text holds only letters, digits, CJK, punctuation and white space. */
	public static boolean isAllowedText(String text) {
		return text != null && ALLOWED_TEXT.matcher(text).matches();
	}

	/** True when the name holds something besides letters, digits, CJK and spaces. */
	public static boolean containsSpecialChars(String name) {
		return name != null && !PLAIN_NAME.matcher(name).matches();
	}

	/** The characters XML 1.0 allows. */
	public static boolean isValidXmlChar(char c) {
		return c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD);
	}

	/** The group letter of a contact: the first letter of its pinyin, upper case, or "#". */
	public static String toSortKey(String pinyin) {
		if (isBlank(pinyin)) {
			return "#";
		}
		char first = Character.toUpperCase(pinyin.trim().charAt(0));
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}
}
