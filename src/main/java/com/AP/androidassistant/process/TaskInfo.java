/*
 * Pairs a running process with the installed app it belongs to, plus that app's label.
 * getRunningTasks asks ActivityManager for the running processes and looks each one up by process
 * name through PackagesInfo. It keeps only the processes that match an app.
 */
package com.AP.androidassistant.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TaskInfo {
    private ActivityManager.RunningAppProcessInfo runinfo;
    private ApplicationInfo appinfo;
    private String title;

    public TaskInfo(PackageManager pm, ActivityManager.RunningAppProcessInfo runinfo, ApplicationInfo appinfo) {
        this.runinfo = runinfo;
        this.appinfo = appinfo;
        // The label is loaded once here, so getTitle does no PackageManager work. This line needs
        // a non-null appinfo.
        this.title = appinfo.loadLabel(pm).toString();
    }

    /**
     * The running processes that belong to an installed app; a process with no app is left out.
     */
    public static ArrayList<TaskInfo> getRunningTasks(Context context) {
        ArrayList<TaskInfo> list = new ArrayList<TaskInfo>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // Built once per call and reused for every process lookup.
        PackagesInfo packagesInfo = new PackagesInfo(context);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which yields an empty list rather than an
        // exception.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo runinfo : processes) {
                // The lookup is keyed by process name, so a process whose name PackagesInfo does
                // not resolve to an app is left out.
                ApplicationInfo appinfo = packagesInfo.getInfo(runinfo.processName);
                if (appinfo != null) {
                    list.add(new TaskInfo(pm, runinfo, appinfo));
                }
            }
        }
        return list;
    }

    public ApplicationInfo getAppinfo() {
        return appinfo;
    }

    public String getTitle() {
        return title;
    }

    public ActivityManager.RunningAppProcessInfo getRuninfo() {
        return runinfo;
    }

    /**
     * Same as getAppinfo().packageName. It is not null-checked because the constructor already
     * needs appinfo.
     */
    public String getPackageName() {
        return appinfo.packageName;
    }
}
