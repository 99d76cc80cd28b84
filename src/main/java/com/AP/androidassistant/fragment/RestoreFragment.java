/*
 * Lists the app archives (.apk files) kept in a backup folder on external storage and lets the
 * user restore, share or delete one. GetList scans the folder, reads each archive's package info
 * and icon into RestoreApp rows, and gives them to a new adapter. The list is rebuilt whenever the
 * fragment becomes visible and after each delete. Tapping a row stores its position and flips to
 * an action page. The buttons on that page act on the stored row, and Back flips to the list
 * again.
 */
package com.AP.androidassistant.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.AP.androidasistant.utility.Sliding;
import com.AP.androidassistant.adapter.RestoreListAdapter;
import com.AP.androidassistant.model.RestoreApp;
import com.AP.rambooster.R;

import java.io.File;
import java.util.ArrayList;

public class RestoreFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Child indexes of the ViewFlipper passed to Sliding: 0 is the list page, 1 the page holding
	 * the restore, share, delete and back buttons.
	 */
	private static final int VIEW_TYPE_LIST = 0;
	private static final int VIEW_TYPE_OPTION = 1;
	private ListView lvrestorelist;
	private ArrayList<RestoreApp> appList;
	private RestoreListAdapter adapter;
	private ViewFlipper pageFlipper;
	private Button btnRestore, btnShare, btnDelete, btnBack;
	/**
	 * Adapter position of the tapped row, or -1 before any row is chosen; restore, share and
	 * delete do nothing while it is -1.
	 */
	private int selposition = -1;

	public RestoreFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.restore_fragment, container,
				false);
		pageFlipper = (ViewFlipper) root.findViewById(R.id.pageFlipper);
		lvrestorelist = (ListView) root.findViewById(R.id.lvrestorelist);
		lvrestorelist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvrestorelist.setOnItemClickListener(this);
		btnRestore = (Button) root.findViewById(R.id.btnRestore);
		btnShare = (Button) root.findViewById(R.id.btnShare);
		btnDelete = (Button) root.findViewById(R.id.btnDelete);
		btnBack = (Button) root.findViewById(R.id.btnBack);
		btnRestore.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		return root;
	}

	/**
	 * Rescans the backup folder each time visibility is switched on, so returning to this page
	 * shows backups added or removed since; a false call leaves the list untouched.
	 */
	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			GetList();
		}
	}

	/**
	 * Builds a fresh list on every call, so rows for deleted files disappear and new archives show
	 * up.
	 */
	private void GetList() {
		appList = new ArrayList<RestoreApp>();
		String path = "" + Environment.getExternalStorageDirectory().toString();
		path += "/ANDROID_ASSISTANT_BACKUP";
		File f = new File(path);

		// A missing folder, or a plain file at that path, yields an empty list rather than an
		// error.
		if (f.exists() && f.isDirectory()) {
			File files[] = f.listFiles();
			if (files != null) {
				for (File nf : files) {
					// Empty files are skipped, and so are files whose path does not end in .apk.
					if (nf.length() > 0) {
						if (nf.getPath().endsWith(".apk")) {
							String filepath = nf.getPath();
							PackageManager pm = getActivity().getPackageManager();
							PackageInfo pInfo = pm.getPackageArchiveInfo(filepath,
									PackageManager.GET_ACTIVITIES);
							// getPackageArchiveInfo returns null for an archive it cannot parse;
							// such files are left out of the list.
							if (pInfo != null) {
								final ApplicationInfo info = pInfo.applicationInfo;
								// point the info at the archive so its icon can be loaded
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
									info.sourceDir = filepath;
									info.publicSourceDir = filepath;
								}

								final Drawable icon = info
										.loadIcon(getActivity().getPackageManager());
								RestoreApp app = new RestoreApp();
								app.setIcon(icon);
								app.setFile(nf);
								app.setPath(filepath);
								app.setName(nf.getName());
								appList.add(app);
							}
						}
					}
				}
			}
		}
		// A new adapter replaces the old one each time, so row positions, and thus selposition,
		// refer to the latest scan.
		adapter = new RestoreListAdapter(getActivity(), appList);
		lvrestorelist.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Only the position is kept; the action page reads the row back from the adapter when a
		// button is pressed.
		selposition = pos;
		Sliding.slideFromRightToLeft(VIEW_TYPE_OPTION, pageFlipper);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRestore:
			if (selposition != -1) {
				RestoreApp app = adapter.getItem(selposition);
				// Hands the archive to whatever handles the package-archive MIME type, normally
				// the system installer; the install happens outside this app.
				Intent promptInstall = new Intent(Intent.ACTION_VIEW);
				promptInstall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				promptInstall.setDataAndType(Uri.fromFile(app.getFile()),
						"application/vnd.android.package-archive");
				startActivity(promptInstall);
			}
			break;
		case R.id.btnShare:
			if (selposition != -1) {
				RestoreApp app = adapter.getItem(selposition);
				// Shares the archive file by file URI with any app accepting the send action; the
				// wildcard type lets every share target appear.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				Uri uri = Uri.fromFile(app.getFile());
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.setType("*/*");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(shareIntent);
			}
			break;
		case R.id.btnDelete:
			if (selposition != -1) {
				RestoreApp app = adapter.getItem(selposition);
				// The file is removed from disk first, then the list is rescanned so the row
				// vanishes, and only then does the view flip back to the list.
				if (app.getFile().exists()) {
					app.getFile().delete();
				}
				GetList();
				Sliding.slideFromLeftToRight(VIEW_TYPE_LIST, pageFlipper);
			}
			break;
		case R.id.btnBack:
			// Back needs no selection, so it works even when selposition is -1.
			Sliding.slideFromLeftToRight(VIEW_TYPE_LIST, pageFlipper);
			break;

		default:
			break;
		}
	}
}
