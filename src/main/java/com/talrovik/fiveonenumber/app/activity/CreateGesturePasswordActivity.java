/*
 * Runs a two-pass gesture-pattern setup screen whose current SetupStage drives the header text,
 * the left and right buttons, and whether the LockPatternView accepts input. setUiStage is the
 * single place that applies a stage to the views, and onClick moves between stages, throwing when
 * a button is pressed in a stage that should not offer it. The pattern listener and the clear task
 * receive this activity and share chosenPattern and uiStage with it. On the confirmed stage,
 * finishWithSuccess saves the pattern and returns RESULT_OK to the caller. Stage and pattern
 * survive recreation through onSaveInstanceState and onCreate.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.util.LockPatternUtils;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView.Cell;
import com.talrovik.fiveonenumber.xj.widget.LockPatternView.DisplayMode;

import java.util.ArrayList;
import java.util.List;

public class CreateGesturePasswordActivity extends Activity implements
		View.OnClickListener {
	private Button leftButton;

	private Button rightButton;

	LockPatternView lockPatternView;

	protected TextView statusText;

	/**
	 * Null until a pattern is chosen; reset by Retry and restored from the saved Bundle.
	 */
	protected List<Cell> chosenPattern = null;

	/**
	 * Saved and restored by ordinal, so reordering the SetupStage constants changes what a saved
	 * int means.
	 */
	SetupStage uiStage = SetupStage.Introduction;

	// sample pattern animated on the help screen
	private final List<Cell> patternCells = new ArrayList<Cell>();

	/**
	 * Posted with a delay by postClearPattern after a wrong or too-short entry.
	 */
	Runnable clearPatternTask = new ClearPatternRunnable(this);

	protected LockPatternView.OnPatternListener patternListener = new PatternListener(this);

	private Toast toast;

	/**
	 * Removing any pending post first keeps at most one delayed run queued, so repeated wrong
	 * entries restart the 2000 ms wait instead of stacking runs.
	 */
	private void postClearPattern() {
		lockPatternView.removeCallbacks(clearPatternTask);
		lockPatternView.postDelayed(clearPatternTask, 2000);
	}

	/**
	 * Applies every stage-dependent view setting, so all views must already be looked up before
	 * the first call, as onCreate does.
	 */
	void setUiStage(SetupStage stage) {
		uiStage = stage;

		if (stage == SetupStage.ChoiceTooShort) {
			// The integer 4 is passed as a format argument to the header string resource.
			statusText.setText(getResources().getString(stage.headerText, 4));
		} else {
			statusText.setText(stage.headerText);
		}
		if (stage.footerMode == LeftButtonMode.Gone) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(stage.footerMode.buttonText);
			leftButton.setEnabled(stage.footerMode.enabled);
		}
		rightButton.setText(stage.rightMode.buttonText);
		rightButton.setEnabled(stage.rightMode.enabled);

		if (stage.patternEnabled) {
			lockPatternView.enableInput();
		} else {
			lockPatternView.disableInput();
		}

		// Resets the display to Correct before the switch, so only stages that set Wrong show the
		// error state.
		lockPatternView.setDisplayMode(DisplayMode.Correct);

		switch (uiStage) {
		case HelpScreen:
			lockPatternView.setPattern(DisplayMode.Animate, patternCells);
			break;
		case Introduction:
			lockPatternView.clearPattern();
			break;
		case ChoiceTooShort:
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			postClearPattern();
			break;
		case FirstChoiceValid:
			break;
		case NeedToConfirm:
			lockPatternView.clearPattern();
			break;
		case ConfirmWrong:
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			postClearPattern();
			break;
		case ChoiceConfirmed:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_btn:
			// Retry drops the stored pattern and starts over; any footer mode other than Retry or
			// Cancel is treated as an illegal state.
			if (uiStage.footerMode == LeftButtonMode.Retry) {
				chosenPattern = null;
				lockPatternView.clearPattern();
				setUiStage(SetupStage.Introduction);
			} else if (uiStage.footerMode == LeftButtonMode.Cancel) {
				finish();
			} else {
				throw new IllegalStateException("left footer button "
						+ "pressed, but stage of " + uiStage
						+ " doesn't make sense");
			}
			break;

		case R.id.right_btn:
			// Each right-button mode is valid in exactly one stage, checked before acting; a right
			// mode not listed here falls through with no action.
			if (uiStage.rightMode == RightButtonMode.Continue) {
				if (uiStage != SetupStage.FirstChoiceValid) {
					throw new IllegalStateException(
							"expected ui stage "
									+ SetupStage.FirstChoiceValid
									+ " when button is "
									+ RightButtonMode.Continue);
				}
				setUiStage(SetupStage.NeedToConfirm);
			} else if (uiStage.rightMode == RightButtonMode.Confirm) {
				if (uiStage != SetupStage.ChoiceConfirmed) {
					throw new IllegalStateException(
							"expected ui stage " + SetupStage.ChoiceConfirmed
									+ " when button is "
									+ RightButtonMode.Confirm);
				}
				finishWithSuccess();
			} else if (uiStage.rightMode == RightButtonMode.Ok) {
				if (uiStage != SetupStage.HelpScreen) {
					throw new IllegalStateException(
							"Help screen is only mode with ok button, but "
									+ "stage is " + uiStage);
				}
				lockPatternView.clearPattern();
				lockPatternView.setDisplayMode(DisplayMode.Correct);
				setUiStage(SetupStage.Introduction);
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_gesturepassword_create);

		// Five-cell sample pattern shown animated on the help screen by setUiStage.
		patternCells.add(Cell.of(0, 0));
		patternCells.add(Cell.of(0, 1));
		patternCells.add(Cell.of(1, 1));
		patternCells.add(Cell.of(2, 1));
		patternCells.add(Cell.of(2, 2));

		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		statusText = (TextView) findViewById(R.id.gesturepwd_create_text);

		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);

		rightButton = (Button) findViewById(R.id.right_btn);
		leftButton = (Button) findViewById(R.id.reset_btn);

		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);


		// On a fresh start setUiStage is not called, so uiStage keeps Introduction and the views
		// keep their layout state.
		if (savedInstanceState != null) {
			final String patternString = savedInstanceState
					.getString("chosenPattern");
			if (patternString != null) {
				// Decoded with LockPatternUtils, matching the encoding written in
				// onSaveInstanceState.
				chosenPattern = LockPatternUtils.decodePattern(patternString);
			}
			setUiStage(SetupStage.values()[savedInstanceState
					.getInt("uiStage")]);
		}
	}

	/**
	 * Reuses a single Toast instance, updating its text instead of creating a new one each time.
	 */
	private void showToast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	final void finishWithSuccess() {
		LockPatternUtils.getInstance(this).saveChosenPattern(chosenPattern);
		showToast("密码设置成功");
		// GraphiclockSettingActivity turns the lock flag on only when it receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("uiStage", uiStage.ordinal());
		// The pattern is written only when present; onCreate reads a null string as no pattern.
		if (chosenPattern != null) {
			outState.putString("chosenPattern",
					LockPatternUtils.encodePattern(chosenPattern));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
