package com.talrovik.fiveonenumber.xj.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells a name in pinyin (pinyin4j), lower case and without tones, e.g. "张三" gives "zhangsan".
 * Characters that are not Chinese stay as they are.
 */
public class PinyinHelper {

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public String getPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spellings = null;
			try {
				spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// this format is a valid combination
			}
			// A character with several readings takes the first.
			pinyin.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c));
		}
		return pinyin.toString();
	}

}
