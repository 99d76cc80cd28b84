/*
 * Checks the main monitor's timed refreshes, the battery and storage display, the quick boost
 * action and the CPU readers. RAM totals come from the host's /proc/meminfo and CPU figures from
 * /proc/stat. So tests compare against values read the same way rather than against fixed numbers.
 * Fake time is advanced with idle, and real sleeps are added where the kernel counters must move.
 */
package com.AP.androidassistant;

import android.animation.ValueAnimator;
import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.*;
import android.os.*;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import com.AP.androidassistant.cpuhelpher.*;
import com.AP.rambooster.R;
import com.echo.holographlibrary.PieGraph;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import java.io.*;
import java.time.Duration;
import java.util.*;

import static com.AP.androidassistant.fragment.MonitorFragment.formatMemSize;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MonitorTest.Am.class, ShadowFreeStorage.class})
public class MonitorTest {
	@Implements(ActivityManager.class)
	public static class Am extends ShadowActivityManager {
		@Implementation protected List<RunningAppProcessInfo> getRunningAppProcesses() {
			List<RunningAppProcessInfo> l = super.getRunningAppProcesses();
			// Returns a copy, so the removal below edits a new list that is then stored with
			// setProcesses. A null list passes through unchanged.
			return l == null ? null : new ArrayList<>(l);
		}
		@Implementation protected void killBackgroundProcesses(String p) {
			List<RunningAppProcessInfo> l = getRunningAppProcesses();
			l.removeIf(r -> r.processName.equals(p));
			setProcesses(l);
		}
	}
	Context c = RuntimeEnvironment.getApplication();
	ActivityManager am = c.getSystemService(ActivityManager.class);
	MainActivity a;
	long tot;

	@Before public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ValueAnimator.setDurationScale(0);
		// The first line of /proc/meminfo reads like "MemTotal: N kB", so field 1 times 1024 gives
		// the total in bytes.
		tot = Long.parseLong(line("/proc/meminfo").split("\\s+")[1]) * 1024;
		// Available memory starts at a quarter of the total.
		mem(tot / 4);
	}
	static String line(String f) throws IOException {
		try (BufferedReader r = new BufferedReader(new FileReader(f))) { return r.readLine(); }
	}
	static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
	void mem(long m) {
		ActivityManager.MemoryInfo i = new ActivityManager.MemoryInfo();
		i.availMem = m;
		shadowOf(am).setMemoryInfo(i);
	}
	void start() {
		a = Robolectric.setupActivity(MainActivity.class);
		idle(0);
	}
	// Joins each view's text with a trailing "|"; for example, two views give "a|b|".
	static String t(View v, int... ids) {
		String s = "";
		for (int id : ids) s += ((TextView) v.findViewById(id)).getText() + "|";
		return s;
	}
	String t(int... ids) { return t(a.findViewById(android.R.id.content), ids); }
	float pie(int id, int i) { return ((PieGraph) a.findViewById(id)).getSlices().get(i).getValue(); }
	// Takes pairs of process name and pid: run("com.a", 9) sets one process named com.a with pid
	// 9.
	static void run(Object... a) {
		List<RunningAppProcessInfo> l = new ArrayList<>();
		for (int i = 0; i < a.length; i += 2) l.add(new RunningAppProcessInfo((String) a[i], (Integer) a[i + 1], null));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(l);
	}
	void menu(int id) { a.onMenuItemSelected(0, new RoboMenuItem(id)); }

	@Test public void cpuEvery2s() throws Exception {
		start();
		((TextView) a.findViewById(R.id.txtSystem)).setText("");
		// Real time must pass so /proc/stat changes between samples.
		Thread.sleep(300);
		// 1800 ms after start comes before the 2-second refresh, so the cleared text stays empty.
		// The next 400 ms cross it.
		idle(1800);
		assertEquals("|", t(R.id.txtSystem));
		idle(400);
		String s = t(R.id.txtSystem, R.id.txtUser, R.id.txtIdle);
		assertTrue(s, s.matches("System: [\\d.]+%\\|User: [\\d.]+%\\|Idle: [\\d.]+%\\|"));
		double sum = 0;
		for (int i = 0; i < 3; i++) {
			double v = Double.parseDouble(s.split("[^\\d.]+")[i + 1]);
			// Each pie slice should match its text to within one-decimal rounding.
			assertEquals(v, pie(R.id.graph, i), 0.051);
			sum += v;
		}
		assertTrue(sum > 0 && sum < 100.2);
	}
	// Slice 0 is used memory and slice 1 is free memory. The tolerance is one millionth of the
	// total.
	void ram(long f) {
		assertEquals("Total: " + formatMemSize(tot, 0) + "|Free: " + formatMemSize(f, 0) + "|Used: "
				+ formatMemSize(tot - f, 0) + "|", t(R.id.txtTotal, R.id.txtFree, R.id.txtUsed));
		assertEquals(tot - f, pie(R.id.ramGraph, 0), tot / 1e6);
		assertEquals(f, pie(R.id.ramGraph, 1), tot / 1e6);
	}
	@Test public void ramEvery5s() {
		start();
		ram(tot / 4);
		mem(tot / 2);
		// At 4800 ms the 5-second refresh has not run, so the old quarter still shows. 400 ms
		// later it has run.
		idle(4800);
		ram(tot / 4);
		idle(400);
		ram(tot / 2);
	}
	@Test public void batteryBroadcast() {
		start();
		c.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012));
		idle(0);
		// Temperature arrives in tenths of a degree, so 312 gives 31.2 °C. Slice 1 of the battery
		// pie is the remaining 100 - 76 = 24.
		assertEquals("Level: 76%|Temp: 31.2 \u00B0C|Voltage: 4012 mV|", t(R.id.txtLevel, R.id.txtTemp, R.id.txtVoltage));
		assertEquals(24, pie(R.id.batteryGraph, 1), 0);
	}
	String fs(long t, long f) {
		// Block counts times 4096, the block size these stats use.
		return "Total: " + Formatter.formatFileSize(c, t * 4096) + "|Free: " + Formatter.formatFileSize(c, f * 4096)
				+ "|Used: " + Formatter.formatFileSize(c, (t - f) * 4096) + "|";
	}
	@Test public void storageAndSdIfItExists() {
		// Data storage has 1000 blocks, 300 free and 200 available. The expected Free and Used
		// figures use the available count.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 200);
		File sd = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(sd, 5000, 900, 800);
		// Removing the external folder hides the SD section. Recreating DCIM makes it shown on the
		// next start.
		assertTrue(sd.delete());
		start();
		assertEquals(fs(1000, 200), t(R.id.txtROMTotal, R.id.txtROMFree, R.id.txtROMUsed));
		// Slice 0 of the storage pie is used space: (1000 - 200) × 4096 = 800 × 4096 bytes.
		assertEquals(800 * 4096, pie(R.id.romGraph, 0), 1);
		assertFalse(a.findViewById(R.id.layoutSD).isShown());
		assertTrue(new File(sd, "DCIM").mkdirs());
		start();
		assertTrue(a.findViewById(R.id.layoutSD).isShown());
		assertEquals(fs(5000, 800), t(R.id.txtSDTotal, R.id.txtSDFree, R.id.txtSDUsed));
	}
	@Test public void quickBoostOncePer10Min() {
		// Only com.a and com.b are expected to be killed. The processes named system,
		// com.android.systemui and android stay.
		run("system", 9, "com.a", 9, "com.android.systemui", 9, "com.b", 9, "android", 9);
		CleanTest.app("a.x", 2048);
		start();
		menu(R.id.action_quickboost);
		// Free memory rises by 300 MB after the menu click but before the task result, which gives
		// "Memory cleaned: 300 MB". The 2048-byte cache of a.x shows as "2 KB".
		mem(tot / 4 + (300 << 20));
		idle(0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String m = shadowOf(d).getMessage().toString();
		assertTrue(m, d.isShowing() && m.matches("Processes killed: 2\nMemory cleaned: 300 MB\nCache cleaned: 2 KB"));
		d.dismiss();
		// A second boost within ten minutes only shows a toast, and no new dialog appears.
		menu(R.id.action_quickboost);
		idle(0);
		assertEquals("Memory level is good. Please try again later", ShadowToast.getTextOfLatestToast());
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}
	@Test public void quickBoostLeftOrTurnedInItsWait() {
		run("com.a", 9, "system", 9);
		for (int turn = 0; turn < 2; turn++) {
			// Cleared each turn so both turns begin from the same stored preferences.
			c.getSharedPreferences("CACHE", 0).edit().clear().commit();
			ActivityController<MainActivity> ac = Robolectric.buildActivity(MainActivity.class).setup();
			a = ac.get();
			menu(R.id.action_quickboost);
			// Turn 0 stops the activity before the task's result is delivered, and the dialog must
			// not be left showing. Turn 1 recreates the activity and only needs to finish without
			// error.
			if (turn == 0) ac.pause().stop(); else ac.recreate();
			idle(0);
			assertTrue(turn == 1 || !ShadowDialog.getLatestDialog().isShowing());
		}
	}
	@Test public void systemCleanOpens() {
		start();
		menu(R.id.action_systemclean);
		assertEquals(SystemCleanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
	static long[] stat() throws IOException {
		// The first /proc/stat line is "cpu" followed by the user, nice, system, idle, iowait, irq
		// and softirq ticks, read here as fields 1 to 7.
		String[] f = line("/proc/stat").split("\\s+");
		long[] v = new long[7];
		for (int i = 0; i < 7; i++) v[i] = Long.parseLong(f[i + 1]);
		return v;
	}
	@Test public void cpuReaderLineAndCpuInfoDeltas() throws Exception {
		long[] b = stat();
		CPUReader r = new CPUReader();
		r.readCpuUsages();
		CPUInfo ci = new CPUInfo();
		Thread.sleep(300);
		ci.update();
		long[] e = stat();
		long[] v = {r.user, r.nice, r.sys, r.idle, r.iowait, r.irq, r.softirq}, d = {ci.user, ci.nice, ci.sys, ci.idle};
		float[] p = {ci.userpct, ci.nicepct, ci.syspct, ci.idlepct};
		long t = d[0] + d[1] + d[2] + d[3];
		for (int i = 0; i < 7; i++) {
			// Each reading must lie between the samples taken just before and just after it.
			assertTrue(b[i] <= v[i] && v[i] <= e[i]);
			if (i < 4) {
				assertTrue(d[i] >= 0 && d[i] <= e[i] - b[i]);
				// Each percentage is its delta over the sum of the four deltas. Math.max keeps the
				// expected value defined when that sum is zero.
				assertEquals(100f * d[i] / Math.max(t, 1), p[i], 0.01);
			}
		}
		assertTrue(r.idle > 0 && t > 0);
		assertEquals(t > 0 ? 100 : 0, p[0] + p[1] + p[2] + p[3], 0.01);
	}
	@Test public void cpuReaderOnFourCoresAndPastIntRange() throws Exception {
		CPUReader r = new CPUReader();
		java.lang.reflect.Method m = CPUReader.class.getDeclaredMethod("process", String.class);
		m.setAccessible(true);
		// Calls the private method through reflection. Lines are separated by "#", and values
		// above the int range must be kept whole as longs.
		m.invoke(r, "cpu  1 2 3 3000000000 5 6 7#cpu0 1#cpu1 1#cpu2 1#cpu3 1#intr 4000000000 1#ctxt 5000000000#btime 8#processes 9#procs_running 10#procs_blocked 11#");
		long[] v = {r.user, r.nice, r.sys, r.idle, r.iowait, r.irq, r.softirq, r.interrupts, r.contextSwitch, r.bootTime, r.processes, r.running, r.blocked};
		assertEquals("[1, 2, 3, 3000000000, 5, 6, 7, 4000000000, 5000000000, 8, 9, 10, 11]", Arrays.toString(v));
	}
	// 1536 bytes gives 1.5 KB and 11 << 19 gives 5.5 MB. Gigabytes use two decimals, so 7 << 29
	// gives 3.50 GB. The second argument alternates between 0 and 1 without changing these
	// results.
	@Test public void formatMemSizeUnits() {
		long[] b = {0, 1023, 1024, 1536, 1 << 20, 11 << 19, 1 << 30, 7L << 29};
		String[] e = "0 B,1023 B,1 KB,1.5 KB,1 MB,5.5 MB,1.00 GB,3.50 GB".split(",");
		for (int i = 0; i < 8; i++) assertEquals(e[i], formatMemSize(b[i], i % 2));
	}
}
