/*
 * Drives the cache clear, system clean and system info screens, plus the empty-folder helper,
 * under Robolectric. It uses fake per-app cache sizes and real files under the emulated external
 * storage. AsyncTasks run on the calling thread and clicks idle the main looper, so results are
 * visible right after each action. The static app helper is also used by MonitorTest.
 */
package com.AP.androidassistant;

import android.app.usage.*;
import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.widget.*;

import com.AP.androidassistant.adapter.SysCleanAdapter;
import com.AP.androidassistant.system.*;
import com.AP.rambooster.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFreeStorage.class)
public class CleanTest {
	private Context ctx = RuntimeEnvironment.getApplication();
	private File ext = Environment.getExternalStorageDirectory();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Installs a package and records its cache size in the fake StorageStatsManager, for the
	 * default volume and the current user.
	 */
	static void app(String pkg, long cache) {
		Context ctx = RuntimeEnvironment.getApplication();
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		shadowOf(ctx.getPackageManager()).installPackage(p);
		StorageStats s = new StorageStats();
		s.cacheBytes = cache;
		shadowOf(ctx.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT, pkg, android.os.Process.myUserHandle(), s);
	}

	/**
	 * dir() first creates the path as a folder, which also creates its parents. Deleting that leaf
	 * folder then leaves room for a file of the given size.
	 */
	private File file(String path, int size) throws Exception {
		File f = dir(path);
		f.delete();
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	private File dir(String path) {
		File f = new File(ext, path);
		f.mkdirs();
		return f;
	}

	private static String text(ListView lv, int pos, int id) {
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	private String size(long n) {
		return "Size: " + Formatter.formatFileSize(ctx, n);
	}

	private static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cacheClearListsCachedAppsAndClearsAll() {
		// b.x has no cache, so it should be left out of the list.
		app("a.x", 2048);
		app("b.x", 0);
		app("c.x", 1000);
		// Reset first, so the assertion below proves that clearing ran during this test.
		SysCacheCleanHelpher.success = false;
		CacheClearActivity act = Robolectric.buildActivity(CacheClearActivity.class).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.lvCacheList);
		TextView total = (TextView) act.findViewById(R.id.txtCacheTotal);
		assertEquals(2, lv.getCount());
		assertEquals("a.x", text(lv, 0, R.id.txtCacheTitle));
		assertEquals(size(2048), text(lv, 0, R.id.txtCacheSize));
		// The total adds only the listed apps: 2048 + 1000 = 3048 bytes.
		assertEquals("Total: " + Formatter.formatFileSize(ctx, 3048), total.getText().toString());
		click(act, R.id.btnClearAll);
		assertTrue(SysCacheCleanHelpher.success);
		// After clearing, the list empties and the total drops to zero.
		assertEquals(0, lv.getCount());
		assertEquals("Total: " + Formatter.formatFileSize(ctx, 0), total.getText().toString());
	}

	@Test
	public void systemCleanCountsAndCleansCheckedRowsOnly() throws Exception {
		app("a.x", 2048);
		File t1 = file("DCIM/.thumbnails/1", 5), t2 = file("DCIM/.thumbnails/2", 5);
		File l1 = file("a.log", 100), l2 = file("x/b.log", 50), e1 = dir("e1"), e2 = dir("x/e2");
		ClipboardManager cb = ctx.getSystemService(ClipboardManager.class);
		// A clip is set so the clipboard row's cleaning can be checked.
		cb.setPrimaryClip(ClipData.newPlainText("", "secret"));
		SystemCleanActivity act = Robolectric.buildActivity(SystemCleanActivity.class).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.lvSysClean);
		// Row order is cache, thumbnails, logs, clipboard, empty folders. The expected values are
		// 2048 bytes of cache, 2 thumbnail files, 100 + 50 = 150 bytes of logs, no text for the
		// clipboard, and the two empty folders e1 and x/e2.
		String[] before = {size(2048), "Total File: 2", size(150), "", "Total Folder: 2"};
		for (int i = 0; i < 5; i++) assertEquals(before[i], text(lv, i, R.id.txtSysCount));
		// Ticks every row except logs, so the log files must survive the clean.
		for (int i : new int[]{0, 1, 3, 4}) lv.getAdapter().getView(i, null, lv).findViewById(R.id.chkSysClean).performClick();
		click(act, R.id.btnClean);
		assertFalse(t1.exists() || t2.exists() || e1.exists() || e2.exists());
		assertTrue(l1.exists() && l2.exists());
		assertEquals("", cb.getPrimaryClip().getItemAt(0).getText().toString());
		// Cleaned rows are recounted and show their empty messages, while the unticked log row
		// keeps its 150 bytes.
		assertEquals("No cache found", text(lv, 0, R.id.txtSysCount));
		assertEquals("No thumbnail cache found", text(lv, 1, R.id.txtSysCount));
		assertEquals(size(150), text(lv, 2, R.id.txtSysCount));
	}

	@Test
	public void systemInfoShowsRowsAndRefreshesCpu() {
		SystemInfoActivity act = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.lvSystemInfo);
		String[] names = {"Model", "Manufacturer", "Android version", "API level", "Processors", "User", "Nice",
				"System", "Idle", "Iowait", "IRQ", "SoftIRQ", "Context switches", "Interrupts"};
		assertEquals(names.length, lv.getCount());
		for (int i = 0; i < names.length; i++) assertEquals(names[i], text(lv, i, R.id.txtInfoName));
		Adapter first = lv.getAdapter();
		// Busy-waits 300 ms of real time so /proc/stat moves between CPU samples. Advancing the
		// fake clock alone does not move those counters.
		for (long t = System.nanoTime(); System.nanoTime() - t < 300000000L; ) ;
		// Two seconds of fake time lets the periodic refresh run, which installs a new adapter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotSame(first, lv.getAdapter());
		double sum = 0;
		// Rows 5 to 8 are the User, Nice, System and Idle percentages, which should add up to
		// about 100.
		for (int i = 5; i < 9; i++) sum += Double.parseDouble(text(lv, i, R.id.txtInfoValue));
		assertEquals(100, sum, 0.5);
	}

	@Test
	public void emptyFolderSearch() throws Exception {
		// Only the leaves a/b and d are empty, because a holds b and c holds f, so the count is 2.
		File b = dir("a/b"), d = dir("d");
		file("c/f", 1);
		assertEquals(2, EmptyFileHelpher.getEmptyFile());
		assertTrue(EmptyFileHelpher.clearEmptyFolder());
		assertFalse(b.exists() || d.exists());
		// a becomes empty once b is gone but is kept, so a clear does not go on to remove parents
		// that become empty.
		assertTrue(new File(ext, "a").exists());
		// With storage not mounted, the helper counts nothing and the clear returns false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, EmptyFileHelpher.getEmptyFile());
		assertFalse(EmptyFileHelpher.clearEmptyFolder());
	}

	@Test
	public void sysCleanTextsForZeroAndNonZeroCounts() {
		// Expected texts for a count of 0 (first array) and 5000 (second array), in the order of
		// ids 1, 2, 3, 4, 9. Id 4 shows no text either way.
		String[][] want = {{"No cache found", "No thumbnail cache found", "No log file found", "", "No empty folder found"},
				{size(5000), "Total File: 5000", size(5000), "", "Total Folder: 5000"}};
		int[] ids = {1, 2, 3, 4, 9};
		for (int n = 0; n < 2; n++) {
			ArrayList<SysInfo> rows = new ArrayList<SysInfo>();
			for (int id : ids) {
				// Name and icon do not affect the count text, so all rows share them.
				rows.add(new SysInfo(id, R.drawable.cache2, ""));
				rows.get(rows.size() - 1).setCount(n * 5000);
			}
			ListView lv = new ListView(ctx);
			lv.setAdapter(new SysCleanAdapter(ctx, rows));
			for (int i = 0; i < 5; i++) assertEquals(want[n][i], text(lv, i, R.id.txtSysCount));
		}
	}
}
