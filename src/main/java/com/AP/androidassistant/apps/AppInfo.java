/*
 * Lists installed apps, system apps only when asked for, other than one named package, as PInfo
 * records. Each record holds the app's label, package name, version, icon and the byte size of its
 * public source file.
 */
package com.AP.androidassistant.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInfo {

    private PackageManager pm;

    public AppInfo(Context context) {
        pm = context.getApplicationContext().getPackageManager();
    }


    /**
     * Returns the same list as getInstalledApps(false).
     */
    private ArrayList<PInfo> getPackages() {
        ArrayList<PInfo> apps = getInstalledApps(false);
        return apps;
    }


    public ArrayList<PInfo> getInstalledApps(boolean getSystemPackage) {

        ArrayList<PInfo> res = new ArrayList<PInfo>();
        List<PackageInfo> packs = pm.getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {

            PackageInfo p = packs.get(i);
            // FLAG_SYSTEM is a single bit in flags, so a nonzero AND marks a system app.
            if (!getSystemPackage && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                continue; // skip system apps unless asked for
            // The package name match ignores case.
            if (p.packageName.equalsIgnoreCase("com.AP.rambooster"))
                continue;

            PInfo info = new PInfo();
            info.setAppName(p.applicationInfo.loadLabel(pm).toString());
            info.setpName(p.packageName);
            info.setVersionName(p.versionName);
            info.setVersionCode(p.versionCode);
            info.setIcon(p.applicationInfo.loadIcon(pm));
            // Size is the length of the public APK file only; File.length returns 0 if the file is
            // missing or unreadable.
            File file = new File(p.applicationInfo.publicSourceDir);
            info.setMem(file.length());
            res.add(info);
        }
        return res;
    }

}
