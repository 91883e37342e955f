package com.talrovik.fiveonenumber.xj.util;

import android.content.Context;
import android.os.FileObserver;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView.Cell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the gesture pattern in the file gesture.key in the app's files folder, as the SHA-1 of its
 * encoded cells. The folder is watched (GestureFileObserver) so that hasPattern follows the file.
 */
public class LockPatternUtils {

	static final AtomicBoolean hasPattern = new AtomicBoolean(false);

	static File patternFile;

	private static LockPatternUtils instance;

	/** Kept here: an observer that is collected stops watching. */
	private final GestureFileObserver observer;

	private LockPatternUtils(File file) {
		patternFile = file;
		hasPattern.set(file.length() > 0);
		observer = new GestureFileObserver(file.getParent(), FileObserver.CLOSE_WRITE
				| FileObserver.DELETE | FileObserver.MOVED_TO);
		observer.startWatching();
	}

	/**
	 * One instance per pattern file (a new one when the app's files folder is another).
	 */
	public static synchronized LockPatternUtils getInstance(Context context) {
		File file = new File(context.getFilesDir(), "gesture.key");
		if (instance == null || !file.equals(patternFile)) {
			instance = new LockPatternUtils(file);
		}
		return instance;
	}

	public void saveChosenPattern(List<Cell> pattern) {
		try {
			FileOutputStream out = new FileOutputStream(patternFile);
			out.write(hash(pattern));
			out.close();
			hasPattern.set(true);
		} catch (IOException e) {
			LogUtil.debug(getClass(), "pattern not saved: " + e);
		}
	}

	/**
	 * True when the pattern is the saved one; with none saved, no pattern is.
	 */
	public boolean checkPattern(List<Cell> pattern) {
		byte[] saved = new byte[(int) patternFile.length()];
		try {
			FileInputStream in = new FileInputStream(patternFile);
			int read = in.read(saved);
			in.close();
			return hasPattern.get() && read == saved.length && Arrays.equals(saved, hash(pattern));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Each cell as one digit, row * 3 + column: the top row left to right is "012".
	 */
	public static String encodePattern(List<Cell> pattern) {
		StringBuilder encoded = new StringBuilder();
		for (Cell cell : pattern) {
			encoded.append(cell.getRow() * 3 + cell.getColumn());
		}
		return encoded.toString();
	}

	public static List<Cell> decodePattern(String encoded) {
		List<Cell> pattern = new ArrayList<Cell>();
		for (char c : encoded.toCharArray()) {
			int index = c - '0';
			pattern.add(Cell.of(index / 3, index % 3));
		}
		return pattern;
	}

	private static byte[] hash(List<Cell> pattern) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(encodePattern(pattern).getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
