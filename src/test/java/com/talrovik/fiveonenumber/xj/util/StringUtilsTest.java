/*
 * Plain JUnit checks of StringUtils covering dial pad formatting, normalization to the storage
 * key, and text rules.
 */
package com.talrovik.fiveonenumber.xj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	/** The dial pad re-formats its whole text after each key: dashes already there must not count. */
	@Test
	public void dialPadFormatting() {
		assertEquals("138", StringUtils.formatPhoneNumber("138"));
		assertEquals("138-1234", StringUtils.formatPhoneNumber("1381234"));
		// Dashes in the wrong places are dropped and the digits regrouped 3-4-4.
		assertEquals("138-1234-5678", StringUtils.formatPhoneNumber("138-12345-678"));
		// Counts each dash, so the formatted number gives 2.
		assertEquals(2, StringUtils.countOccurrences("138-1234-5678", "-"));
		assertEquals("138 1234 5678", StringUtils.formatPhoneWithSpaces("13812345678"));
	}

	/** Messages and records are keyed by the normalized number, whatever form it arrived in. */
	@Test
	public void normalizedNumberIsTheStorageKey() {
		// The +86 prefix, the spaces and the dashes are removed.
		assertEquals("13812345678", StringUtils.normalizePhoneNumber("+86 138-1234-5678"));
		assertEquals("02888887777", StringUtils.normalizePhoneNumber("028-8888 7777"));
		// The leading five digits are stripped, leaving the 11-digit mobile number.
		assertEquals("13812345678", StringUtils.stripCarrierPrefix("1795113812345678"));
		assertTrue(StringUtils.isPhoneNumber("13812345678"));
		// Ten digits starting with 2 are rejected.
		assertFalse(StringUtils.isPhoneNumber("2381234567"));
	}

	@Test
	public void textRules() {
		assertTrue(StringUtils.isBlank(" \t"));
		// The null first argument contributes nothing to the result.
		assertEquals("a:b", StringUtils.join(null, "a", ":", "b"));
		assertEquals("12.05", StringUtils.centsToYuan("1205"));
		// An emoji surrogate pair fails the check, while Chinese text and ASCII punctuation pass.
		assertFalse(StringUtils.isAllowedText("好的\uD83D\uDE00"));
		assertTrue(StringUtils.isAllowedText("好的, ok!"));
		assertTrue(StringUtils.containsSpecialChars("张三*"));
		// The key is the upper-cased first letter; a leading digit gives "#".
		assertEquals("Z", StringUtils.toSortKey("zhangsan"));
		assertEquals("#", StringUtils.toSortKey("1abc"));
	}
}
