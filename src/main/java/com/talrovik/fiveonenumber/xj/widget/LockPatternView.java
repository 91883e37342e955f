package com.talrovik.fiveonenumber.xj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots that the user joins in one stroke. When the finger lifts, the dots reached
 * are reported in order to the OnPatternListener.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the grid, row and column 0 to 2. There is one instance per dot, so lists of cells
	 * compare with equals.
	 */
	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int row = 0; row < 3; row++) {
				for (int column = 0; column < 3; column++) {
					CELLS[row][column] = new Cell(row, column);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}
	}

	/**
	 * Correct and Wrong colour the drawn pattern; Animate draws it one dot at a time, over and over.
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_CORRECT = 0xFF1E88E5;
	private static final int COLOR_WRONG = 0xFFE53935;
	private static final int COLOR_DOT = 0xFF999999;
	/** Time each dot takes in the Animate mode. */
	private static final long ANIMATE_STEP = 700;

	private final List<Cell> pattern = new ArrayList<Cell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean inProgress;
	private boolean tactileFeedback;
	private float touchX;
	private float touchY;
	private long animateStart;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		animateStart = SystemClock.uptimeMillis();
		invalidate();
	}

	public void setPattern(DisplayMode mode, List<Cell> cells) {
		pattern.clear();
		pattern.addAll(cells);
		inProgress = false;
		setDisplayMode(mode);
	}

	public void clearPattern() {
		setPattern(DisplayMode.Correct, new ArrayList<Cell>());
	}

	private float cellSize() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.min(width, height) / 3f;
	}

	/** Centre of a dot: the grid is a square in the middle of the view. */
	private float centerX(int column) {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
				+ (column - 1) * cellSize();
	}

	private float centerY(int row) {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
				+ (row - 1) * cellSize();
	}

	/**
	 * Adds the dot under the point, if any and not yet used. A dot that the stroke jumps over on
	 * the way (the middle of a row, column or diagonal) is added first.
	 */
	private void reach(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return;
		}
		int row = Math.round((y - centerY(0)) / size);
		int column = Math.round((x - centerX(0)) / size);
		// Only the inner part of a cell counts, so a stroke can pass between two dots.
		if (row < 0 || row > 2 || column < 0 || column > 2
				|| Math.hypot(x - centerX(column), y - centerY(row)) > size * 0.35f) {
			return;
		}
		Cell cell = Cell.of(row, column);
		if (pattern.contains(cell)) {
			return;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = row - last.row;
			int dColumn = column - last.column;
			Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
			if (dRow % 2 == 0 && dColumn % 2 == 0 && !pattern.contains(middle)) {
				pattern.add(middle);
			}
		}
		pattern.add(cell);
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			reach(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				reach(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			reach(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			inProgress = false;
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int shown = pattern.size();
		if (displayMode == DisplayMode.Animate) {
			shown = (int) ((SystemClock.uptimeMillis() - animateStart) / ANIMATE_STEP % (pattern.size() + 1));
			postInvalidateDelayed(ANIMATE_STEP);
		}
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		Path path = new Path();
		for (int i = 0; i < shown; i++) {
			Cell cell = pattern.get(i);
			if (i == 0) {
				path.moveTo(centerX(cell.column), centerY(cell.row));
			} else {
				path.lineTo(centerX(cell.column), centerY(cell.row));
			}
		}
		if (inProgress && shown > 0) {
			path.lineTo(touchX, touchY);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size / 12);
		paint.setColor(color);
		canvas.drawPath(path, paint);

		paint.setStyle(Paint.Style.FILL);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				int index = pattern.indexOf(Cell.of(row, column));
				boolean reached = index >= 0 && index < shown;
				paint.setColor(reached ? color : COLOR_DOT);
				canvas.drawCircle(centerX(column), centerY(row), size * (reached ? 0.2f : 0.12f), paint);
			}
		}
	}

}
