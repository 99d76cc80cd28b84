/*
 * Checks the running-process tab, the package lookup by process name and the battery-usage screen
 * and adapter under Robolectric, with the activity-manager shadow from MonitorTest. Each test
 * installs fake packages with app() and registers running processes through MonitorTest's run(). A
 * process given this JVM's own pid has real /proc figures, while pid 999999 has none. setUp must
 * run first so that `me` holds that pid and AsyncTasks finish inline. next() drains the activities
 * that were started, asserting that each is an app-details settings screen.
 */
package com.AP.androidassistant;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.*;
import com.AP.androidassistant.adapter.BatteryUsageAdapter;
import com.AP.androidassistant.process.*;
import com.AP.rambooster.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import java.io.File;
import java.util.ArrayList;

import static com.AP.androidassistant.MonitorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitorTest.Am.class)
public class ProcessTest {
	Application c = RuntimeEnvironment.getApplication();
	PackageManager pm = c.getPackageManager();
	/**
	 * Pid of the JVM running the tests, so a process registered with it reads real memory and CPU
	 * figures from /proc.
	 */
	int me;

	@Before public void setUp() throws Exception {
		// Runs every AsyncTask on the calling thread, so lists are filled before setupActivity
		// returns and the asserts see them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// /proc/self resolves to /proc/<pid>, so the canonical file's name is this process's pid.
		me = Integer.parseInt(new File("/proc/self").getCanonicalFile().getName());
	}
	/**
	 * Installs a package whose label is the package name upper-cased, so rows show "COM.A" for
	 * "com.a"; a null process name leaves the process named after the package.
	 */
	void app(String pkg, String process) {
		PackageInfo p = new PackageInfo();
		ApplicationInfo ai = p.applicationInfo = new ApplicationInfo();
		p.packageName = ai.packageName = pkg;
		ai.nonLocalizedLabel = pkg.toUpperCase();
		ai.processName = process;
		shadowOf(pm).installPackage(p);
	}
	/**
	 * Pops the next started activity, returning its data URI as text such as "package:com.a", or
	 * null when none is left.
	 */
	String next() {
		Intent i = shadowOf(c).getNextStartedActivity();
		if (i != null) assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
		return i == null ? null : "" + i.getData();
	}

	@Test public void processTabListsAppsAndEndsOne() {
		app("com.a", null);
		app("com.b", null);
		ColorDrawable icon = new ColorDrawable();
		shadowOf(pm).setUnbadgedApplicationIcon("com.a", icon);
		// "system" on pid 1 has no installed package, so only com.a and com.b are expected as
		// rows. com.b's pid 999999 has no /proc entry and shows "0 B".
		run("com.a", me, "system", 1, "com.b", 999999);
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		Adapter ad = ((ListView) a.findViewById(R.id.lvProcessList)).getAdapter();
		assertEquals(2, ad.getCount());
		View r = ad.getView(0, null, null);
		assertSame(icon, ((ImageView) r.findViewById(R.id.imgProcessIcon)).getDrawable());
		// The size must start with a non-zero digit and use a K, M or G unit, so this JVM's memory
		// cannot read as zero.
		assertTrue(t(r, R.id.txtProcessTitle, R.id.txtProcessMemory).matches("COM.A\\|Memory: [1-9][\\d.]* [KMG]B\\|"));
		assertEquals("COM.B|Memory: 0 B|", t(ad.getView(1, null, null), R.id.txtProcessTitle, R.id.txtProcessMemory));
		r.findViewById(R.id.btnEndProcess).performClick();
		assertEquals(1, ad.getCount());
		assertEquals("COM.B|", t(ad.getView(0, null, null), R.id.txtProcessTitle));
	}
	/**
	 * com.a has no process name and is found by its package name. com.b is found only by
	 * "com.b:remote", not by its package name. Unknown and null names give null.
	 */
	@Test public void packagesInfoLooksUpByProcessName() {
		app("com.a", null);
		app("com.b", "com.b:remote");
		PackagesInfo p = new PackagesInfo(c);
		assertEquals("com.a", p.getInfo("com.a").packageName);
		assertEquals("com.b", p.getInfo("com.b:remote").packageName);
		for (String n : new String[]{"com.b", "system", null}) assertNull(p.getInfo(n));
	}
	@Test public void batteryUsageSharesCloseAndDetails() {
		app("com.android.systemui", null);
		app("com.a", null);
		run("com.android.systemui", 999999, "com.a", me);
		Adapter ad = ((ListView) Robolectric.setupActivity(BatteryUsageActivity.class).findViewById(R.id.lvBatteryUsage)).getAdapter();
		View ui = ad.getView(0, null, null), r = ad.getView(1, null, null);
		// With no /proc entry, systemui's share is 0.0%.
		assertEquals("COM.ANDROID.SYSTEMUI|0.0%|", t(ui, R.id.txtTaskTitle, R.id.txtBatteryPercantage));
		String s = t(r, R.id.txtTaskTitle, R.id.txtBatteryPercantage);
		// The integer part of com.a's percentage must equal the progress bar's value.
		assertTrue(s.matches("COM.A\\|" + ((ProgressBar) r.findViewById(R.id.pgBattery)).getProgress() + "\\.\\d+%\\|"));
		// Closing systemui asks for confirmation each time. The negative button must start
		// nothing, and only the positive one opens its details, as the two checks after the loop
		// show.
		for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			ui.findViewById(R.id.btnClose).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Do you want to close it?", shadowOf(d).getMessage());
			assertNull(next());
			d.getButton(which).performClick();
			idle(0);
		}
		assertEquals("package:com.android.systemui", next());
		assertNull(next());
		// com.a closes with no dialog and goes straight to its details.
		r.findViewById(R.id.btnClose).performClick();
		assertEquals("package:com.a", next());
		ui.findViewById(R.id.btnAppDetails).performClick();
		assertEquals("package:com.android.systemui", next());
	}
	/**
	 * Returns this process's CPU ticks and the sum of the first and third values from
	 * MonitorTest's stat(). The greedy regex cuts through the last ") ", because the command name
	 * in parentheses may hold spaces. The field after it is the state, so indexes 11 to 14 are
	 * stat fields 14 to 17 (utime, stime, cutime, cstime).
	 */
	long[] ticks() throws Exception {
		String[] f = line("/proc/" + me + "/stat").replaceAll(".*\\) ", "").split(" ");
		long n = 0, m[] = stat();
		for (int i = 11; i < 15; i++) n += Long.parseLong(f[i]);
		return new long[]{n, m[0] + m[2]};
	}
	@Test public void batteryRowShareAndProtectedList() throws Exception {
		String[] n = "android android.process.acore system com.android.phone com.android.systemui com.android.launcher com.a com.AP.rambooster".split(" ");
		ArrayList<TaskInfo> l = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			ApplicationInfo ai = new ApplicationInfo();
			ai.packageName = n[i];
			// The first six names run on dead pid 999999, and com.a and com.AP.rambooster run as
			// this JVM.
			l.add(new TaskInfo(pm, new RunningAppProcessInfo(n[i], i < 6 ? 999999 : me, null), ai));
		}
		long[] s = ticks();
		BatteryUsageAdapter ad = new BatteryUsageAdapter(c, l);
		float[] p = new float[8];
		for (int i = 0; i < 8; i++) {
			View r = ad.getView(i, null, null);
			p[i] = Float.parseFloat(t(r, R.id.txtBatteryPercantage).replaceAll("[%|]", ""));
			ShadowAlertDialog.reset();
			r.findViewById(R.id.btnClose).performClick();
			// Only the first six names, the protected ones, ask for confirmation; the message
			// names the package on failure.
			assertEquals(n[i], i < 6, ShadowAlertDialog.getLatestAlertDialog() != null);
			assertTrue(i >= 6 || p[i] == 0);
		}
		long[] e = ticks();
		// Bounds com.a's share by taking the ticks before and after rendering crosswise. For
		// example, s[0]=500 and e[1]=10000 give lo = 5.0 - 0.01 = 4.99, with slack for rounding.
		double lo = 100.0 * s[0] / e[1] - 0.01, hi = 100.0 * e[0] / s[1] + 0.001;
		assertTrue(lo <= p[6] && p[6] <= hi);
		// The rambooster row must fall within a quarter of those bounds.
		assertTrue(lo / 4 - 0.01 <= p[7] && p[7] <= hi / 4);
	}
}
