package com.talrovik.fiveonenumber.app.activity;

import static com.talrovik.fiveonenumber.AppTestSupport.saveSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.prefs.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Activity startNext(Class<? extends Activity> expected) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started after " + expected.getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Fresh install: splash, guide, its start button, the unlock screen (lock off), the main screen. */
	@Test
	public void launcherReachesMainScreenThroughGuide() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();

		Activity guide = startNext(GuideActivity.class);
		assertTrue(guide.findViewById(R.id.guide_btn_start).performClick());
		startNext(UnlockGesturePasswordActivity.class);
		MainFramwork main = (MainFramwork) startNext(MainFramwork.class);

		assertEquals(4, main.mViewPager.getAdapter().getCount());
		assertTrue(main.btnMenuCall.isShown() && main.btnMsg.isShown() && main.btnContact.isShown() && main.btnPersonal.isShown());
		// the guide is shown once: the next start goes straight to the unlock screen
		Robolectric.buildActivity(GuideActivity.class).setup();
		startNext(UnlockGesturePasswordActivity.class);
	}

	/** Every activity of the manifest opens with its layout (logged in with a number, the lock on). */
	@Test
	public void everyActivityOpensWithItsLayout() throws Exception {
		saveSession("17712345678");
		// as a login stores it, so the main screen sees the same SIM
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		new PreferencesHelper(app).put("sim_card_id", StringUtils.join(tm.getSimSerialNumber(), ":", tm.getSubscriberId()));
		new PreferencesHelper(app).put("graphic_lock", true);
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		assertTrue(activities.length > 30);
		PhoneContact contact = new PhoneContact();
		contact.setDesplayName("张三");
		contact.setNumbersList(new ArrayList<>(Arrays.asList("13812345678")));
		for (ActivityInfo info : activities) {
			Intent intent = new Intent().setClassName(app, info.name);
			if (info.name.equals(ContactDetailsActivity.class.getName())) {
				// the contacts tab always hands over the contact it shows
				intent.putExtra("serializable_PHONE_CONTACT", contact);
			}
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
			ViewGroup content = activity.findViewById(android.R.id.content);
			// the data move has nothing to move on a fresh install and closes at once
			assertTrue(info.name, content.getChildCount() > 0 || info.name.endsWith("MoveDataActivity"));
		}
	}
}
