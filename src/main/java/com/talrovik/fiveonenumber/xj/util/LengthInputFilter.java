package com.talrovik.fiveonenumber.xj.util;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthInputFilter implements InputFilter {
	int maxLength;

	public LengthInputFilter(int maxLength){
		this.maxLength = maxLength;
	}
	
	private int countChinese(String string) {
		int cn = 0;
		char[] chars = string.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (StringUtils.isChineseChar(chars[i])) {
				cn++;
			}
		}
		return cn;
	}
	
	/**
	 * Example: dest "ab中" counts 4 and source "文" counts 2. The total of 6 exceeds a maxLength of
	 * 5, so the whole input is rejected by returning an empty string. Text being replaced
	 * (dstart to dend) does not count.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		//中文字符按两个长度计算
		String kept = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
		int length = kept.length() + countChinese(kept) + source.toString().length() + countChinese(source.toString());
		if (length > maxLength)
			return "";
		return source;
	}
}
