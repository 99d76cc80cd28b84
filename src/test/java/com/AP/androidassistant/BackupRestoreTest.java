/*
 * Runs the backup, restore and uninstall screens under Robolectric against a fake package manager.
 * It holds one user app and one system app that share a 3000-byte APK file. Background tasks run
 * on the calling thread, and idling the main looper delivers their results, so each step can be
 * checked right after a click. Backup files are written to the external backup folder and
 * registered as parseable archives so the restore list accepts them.
 */
package com.AP.androidassistant;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.*;

import com.AP.androidassistant.apps.*;
import com.AP.androidassistant.model.RestoreApp;
import com.AP.rambooster.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
	private Context ctx = RuntimeEnvironment.getApplication();
	private ShadowPackageManager spm = shadowOf(ctx.getPackageManager());
	/**
	 * The same folder BackupTask writes to. apk is the shared source file created in setUp.
	 */
	private File apk, dir = new File(Environment.getExternalStorageDirectory(), "ANDROID_ASSISTANT_BACKUP");

	@Before
	public void setUp() throws Exception {
		// Makes AsyncTask run doInBackground on the calling thread. onPostExecute still waits
		// until the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		apk = write(new File(ctx.getCacheDir(), "a.apk"), 3000);
		install("com.ex.alpha", 0);
		install("com.ex.sys", ApplicationInfo.FLAG_SYSTEM);
	}

	private void install(String pkg, int flags) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionName = "1.2";
		ApplicationInfo a = p.applicationInfo = new ApplicationInfo();
		a.packageName = pkg;
		// The label is the package name without its first seven characters: "com.ex.alpha" gives
		// "alpha".
		a.nonLocalizedLabel = pkg.substring(7);
		a.flags = flags;
		// Both packages point at the same file, so its 3000 bytes become the reported size and the
		// expected backup content.
		a.sourceDir = a.publicSourceDir = apk.getPath();
		spm.installPackage(p);
	}

	private static File write(File f, int size) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	private File backup(String name, int size) throws Exception {
		File f = write(new File(dir, name), size);
		// Registers the file as an archive of com.ex.alpha. A file written without this call stays
		// unreadable to the package manager.
		spm.setPackageArchiveInfo(f.getPath(), spm.getInternalMutablePackageInfo("com.ex.alpha"));
		return f;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView lv, int pos) {
		// A null convertView makes the adapter build a fresh row each time.
		return lv.getAdapter().getView(pos, null, lv);
	}

	/**
	 * Idles so posted work finishes, then returns the next activity intent started by the click,
	 * or null when the click starts none.
	 */
	private static Intent started(Activity act, int button) {
		act.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(act).getNextStartedActivity();
	}

	private BackupRestoreActivity start(int tab) {
		BackupRestoreActivity act = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
		// Tab 0 is backup and tab 1 is restore. Idling lets the loading task deliver its list.
		act.getSupportActionBar().setSelectedNavigationItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	private static List<String> names(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) l.add(((RestoreApp) lv.getItemAtPosition(i)).getName());
		return l;
	}

	@Test
	public void uninstallListsUserAppsOpensDetailsAndApp() {
		ComponentName main = new ComponentName("com.ex.alpha", "M");
		spm.addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(main, f);
		UninstallActivity act = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.lvAppsInfo);
		// Only com.ex.alpha is listed, because com.ex.sys carries FLAG_SYSTEM.
		assertEquals(1, lv.getCount());
		View row = row(lv, 0);
		assertEquals("alpha", text(row, R.id.txtTaskTitle));
		assertEquals("Size: " + Formatter.formatFileSize(act, 3000), text(row, R.id.txtTaskMemory));
		assertEquals("Version: 1.2", text(row, R.id.txtTaskCPU));
		// The uninstall button is expected to open the system details page for the package.
		row.findViewById(R.id.btnUnintall).performClick();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:com.ex.alpha", i.getDataString());
		row.findViewById(R.id.btnOpenApp).performClick();
		assertEquals(main, shadowOf(act).getNextStartedActivity().getComponent());
	}

	@Test
	public void backupCopiesCheckedAppsOnly() throws Exception {
		BackupRestoreActivity act = start(0);
		ListView lv = (ListView) act.findViewById(R.id.lvBackupList);
		assertEquals(1, lv.getCount());
		View row = row(lv, 0);
		assertEquals("alpha", text(row, R.id.txtAppTitle));
		// With nothing checked, the backup still runs, saves nothing and leaves the folder empty.
		started(act, R.id.btnBackup);
		assertEquals("0 apps saved", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dir.list().length);
		// The row comes from getView rather than the screen, yet its checkbox still updates the
		// shared list item, so the next backup copies it.
		row.findViewById(R.id.chkAppChecked).performClick();
		started(act, R.id.btnBackup);
		assertEquals("1 apps saved", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(dir, "alpha.apk").toPath()));
	}

	@Test
	public void restoreInstallsSharesDeletesAndGoesBack() throws Exception {
		File a = backup("A.apk", 10);
		backup("B.apk", 10);
		BackupRestoreActivity act = start(1);
		ListView lv = (ListView) act.findViewById(R.id.lvrestorelist);
		ViewFlipper flipper = (ViewFlipper) act.findViewById(R.id.pageFlipper);
		// The position is looked up by name, so the order of A.apk and B.apk in the list is not
		// relied on.
		int pos = names(lv).indexOf("A.apk");
		lv.performItemClick(row(lv, pos), pos, pos);
		// Choosing a file flips to the detail page, child 1.
		assertEquals(1, flipper.getDisplayedChild());
		Intent i = started(act, R.id.btnRestore);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(a), i.getData());
		assertEquals("application/vnd.android.package-archive", i.getType());
		i = started(act, R.id.btnShare);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals(Uri.fromFile(a), i.getParcelableExtra(Intent.EXTRA_STREAM));
		// Deleting removes the file, refreshes the list and returns to page 0.
		started(act, R.id.btnDelete);
		assertFalse(a.exists());
		assertEquals(Arrays.asList("B.apk"), names(lv));
		assertEquals(0, flipper.getDisplayedChild());
		lv.performItemClick(row(lv, 0), 0, 0);
		// Back returns to the list page without touching the file.
		started(act, R.id.btnBack);
		assertEquals(0, flipper.getDisplayedChild());
	}

	/**
	 * Checks that system apps and the app's own package, which is present, are left out. The
	 * remaining user apps should come back as alpha, then beta.
	 */
	@Test
	public void appInfoSkipsSystemAppsAndItself() {
		install("com.ex.beta", 0);
		assertNotNull(spm.getInternalMutablePackageInfo("com.AP.rambooster"));
		List<String> l = new ArrayList<String>();
		for (PInfo p : new AppInfo(ctx).getInstalledApps(false)) l.add(p.getpName());
		assertEquals(Arrays.asList("com.ex.alpha", "com.ex.beta"), l);
	}

	/**
	 * Only Good.apk qualifies: Empty.apk has no bytes, Notes.txt lacks the .apk ending, and
	 * Bad.apk was never registered as an archive.
	 */
	@Test
	public void restoreListsOnlyNonEmptyReadableApks() throws Exception {
		backup("Good.apk", 10);
		backup("Empty.apk", 0);
		backup("Notes.txt", 10);
		write(new File(dir, "Bad.apk"), 10);
		assertEquals(Arrays.asList("Good.apk"), names((ListView) start(1).findViewById(R.id.lvrestorelist)));
	}
}
