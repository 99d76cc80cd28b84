/*
 * Shows a live dashboard of CPU, RAM, battery and storage use as animated pie charts, and offers a
 * one-tap memory boost. onCreateView looks up the views and registers a battery receiver that
 * redraws its chart on each battery broadcast. onResume starts two main-thread handler loops, CPU
 * every 2 s and RAM every 5 s, which onPause stops, and draws storage once. The boost menu item
 * clears caches through reflection and kills background processes, keeping before-values in
 * fields; a short AsyncTask then reads the after-values and shows a summary dialog. totalMemory
 * must be read in onActivityCreated before any RAM update divides by it.
 */
package com.AP.androidassistant.fragment;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AP.androidasistant.utility.DeviceMemoryInfo;
import com.AP.androidassistant.CacheClearActivity;
import com.AP.androidassistant.SystemCleanActivity;
import com.AP.androidassistant.cpuhelpher.CPUInfo;
import com.AP.androidassistant.dialog.MemoryInfoDialog;
import com.AP.rambooster.R;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MonitorFragment extends Fragment {
    //CPU Monitor
    private Handler cpuhandler = null;
    /**
     * CPU pie with three slices (system, user, idle), rebuilt by UpdateCPUText on every 2 s tick.
     */
    private PieGraph graph;

    private TextView txtSystem;
    private TextView txtUser;
    private TextView txtIdle;

    /**
     * UpdateCPUText calls update() on it before reading the three percentage getters.
     */
    private CPUInfo cpuInfo;

    //RAM Monitor
    private Handler ramhandler = null;
    /**
     * Two slices, used bytes then available bytes, rebuilt by setPercentage.
     */
    private PieGraph ramGraph;

    private TextView txtUsed;
    private TextView txtFree;
    private TextView txtTotal;

    /**
     * Pattern 0.0 gives one decimal, so 12.34 shows as 12.3.
     */
    private DecimalFormat nf;
    /**
     * Total RAM in bytes from /proc/meminfo, set once in onActivityCreated; stays 0 if that file
     * could not be read.
     */
    private long totalMemory;

    //Battery Monitor
    private PieGraph batteryGraph;

    private TextView txtLevel;
    private TextView txtTemp;
    private TextView txtVoltage;

    /**
     * Raw EXTRA_LEVEL of the last battery broadcast, drawn as if its scale were 100.
     */
    private int batteryPCT;

    //internal & external
    private TextView txtROMUsed;
    private TextView txtROMFree;
    private TextView txtROMTotal;
    private TextView txtSDTotal;
    private TextView txtSDFree;
    private TextView txtSDUsed;

    /**
     * Made visible by ShowExternalInfo only when an external storage directory qualifies.
     */
    private LinearLayout layoutSD;
    private PieGraph romGraph;
    private PieGraph sdGraph;

    //Memory Boost
    private ArrayList<String> pList = null;
    /**
     * Boost results: processesKilled is set by MemBoost and ramFreed (bytes) by DialogTask, and
     * both are read when the summary dialog is built.
     */
    private int processesKilled, ramFreed;
    /**
     * Values captured in MemBoost and compared after the DialogTask pause; cacheFreed comes out
     * negative if the cache grew in between.
     */
    private long beforeMemory, afterMemory, beforeCache, cacheFreed;
    /**
     * Shared between DialogTask.onPreExecute, which creates and shows it, and onPostExecute, which
     * dismisses it.
     */
    private ProgressDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and routes the boost and clean items
        // to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two handled items; other ids take the superclass result.
        boolean b = true;
        switch (item.getItemId()) {
            case R.id.action_quickboost:
                // False means the ten-minute cooldown had not passed, so nothing was killed or
                // cleared and the result fields still hold the previous boost's values.
                boolean boosted = MemBoost();
                if (boosted) {
                    Log.i("Total Process Killed: ", String.valueOf(processesKilled));
                    Log.i("Total Cache: ", formatMemSize(cacheFreed,0));
                    Log.i("Total RAM FREE: ", formatMemSize(ramFreed,0));
                    // The summary is not shown here: DialogTask waits first and then reads the
                    // after-boost memory itself.
                    DialogTask dialog = new DialogTask();
                    dialog.execute();
                } else {
                    Log.i("Total: ", "Memory level is good. please try again later");
                    Toast.makeText(getActivity(),"Memory level is good. Please try again later",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_systemclean:
                Intent i = new Intent(getActivity(),SystemCleanActivity.class);
                startActivity(i);
                // Must follow startActivity to replace the default transition with a slide.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    /**
     * background task when the process is done
     */
    private class DialogTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the wait can't be skipped; onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread, so the progress dialog stays responsive; the
                // after-boost reading in onPostExecute is taken only once this 1.5 s pause ends.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // the screen was closed or turned during the wait, so its dialog and views are gone
            if (getActivity() == null) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Refreshes the RAM pie and labels at once instead of waiting for the next 5 s tick.
            updateMemoryStatus();
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            afterMemory = mi.availMem;
            // availMem that dropped or held still counts as nothing freed; 900 MB before and 1100
            // MB after gives about 200 MB.
            if(afterMemory > beforeMemory) {
                ramFreed = (int) (afterMemory - beforeMemory);
            } else {
                ramFreed = 0;
            }
            // Difference between the cache size read in MemBoost and the current one; negative if
            // caches grew, which the dialog clamps to 0 below.
            cacheFreed = beforeCache - CacheClearActivity.getCacheSize(getActivity());
            // the user has left the screen, which may have saved its state and can't show a dialog
            if (!isResumed()) {
                return;
            }
            MemoryInfoDialog mDialog = new MemoryInfoDialog();

            mDialog.setProcessKilled(String.valueOf(processesKilled));
            mDialog.setMemoryCleaned(formatMemSize(ramFreed,0));
            mDialog.setCacheCleaned(formatMemSize(Math.max(cacheFreed, 0),0));
            mDialog.setCancelable(false);
            mDialog.show(getFragmentManager(), "dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View rootView = inflater.inflate(R.layout.monitor_fragment_layout, container, false);

        //CPU
        graph = (PieGraph) rootView.findViewById(R.id.graph);

        txtSystem = (TextView)rootView.findViewById(R.id.txtSystem);
        txtUser = (TextView)rootView.findViewById(R.id.txtUser);
        txtIdle = (TextView)rootView.findViewById(R.id.txtIdle);

        //RAM
        ramGraph = (PieGraph) rootView.findViewById(R.id.ramGraph);

        txtUsed = (TextView)rootView.findViewById(R.id.txtUsed);
        txtFree = (TextView)rootView.findViewById(R.id.txtFree);
        txtTotal = (TextView)rootView.findViewById(R.id.txtTotal);

        //BATTERY
        batteryGraph = (PieGraph)rootView.findViewById(R.id.batteryGraph);

        txtLevel = (TextView)rootView.findViewById(R.id.txtLevel);
        txtTemp = (TextView)rootView.findViewById(R.id.txtTemp);
        txtVoltage = (TextView)rootView.findViewById(R.id.txtVoltage);

        //ROM
        romGraph = (PieGraph)rootView.findViewById(R.id.romGraph);

        txtROMUsed = (TextView)rootView.findViewById(R.id.txtROMUsed);
        txtROMFree = (TextView)rootView.findViewById(R.id.txtROMFree);
        txtROMTotal = (TextView)rootView.findViewById(R.id.txtROMTotal);

        //Linear Layout
        layoutSD = (LinearLayout)rootView.findViewById(R.id.layoutSD);

        //SD
        sdGraph = (PieGraph)rootView.findViewById(R.id.sdGraph);

        txtSDUsed = (TextView)rootView.findViewById(R.id.txtSDUsed);
        txtSDFree = (TextView)rootView.findViewById(R.id.txtSDFree);
        txtSDTotal = (TextView)rootView.findViewById(R.id.txtSDTotal);

        // A new list, CPU sampler and formatter are made each time the view is created.
        pList = new ArrayList<String>();
        cpuInfo = new CPUInfo();
        nf = new DecimalFormat("0.0");
        cpuhandler = new Handler();
        // Both handlers bind to the looper of the thread running onCreateView, the main thread, so
        // the runnables posted later run on the UI thread and may touch views. The battery
        // receiver below writes to views, which is why it is registered only after every view is
        // found; ACTION_BATTERY_CHANGED is sticky, so the current state arrives soon after
        // registration.
        ramhandler = new Handler();

        // get the current status of the batteryManager
        getActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must precede updateMemoryStatus, which divides free memory by this total;
        // onActivityCreated runs after onCreateView, so the RAM views already exist.
        totalMemory = getTotalMemory();
        updateMemoryStatus();
    }

    /**
     * Redraws the RAM labels and pie from ActivityManager's availMem; called at start, every 5 s
     * from timerRunnable and after a boost.
     */
    private void updateMemoryStatus() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        long free_mem = memoryInfo.availMem;
        // Truncated to a whole percent: 1.5 GB free of 3 GB gives 50. Under 1% free, or nothing
        // free, yields 0 and the update is skipped, leaving the previous values on screen.
        int percentage = (int) (((float) free_mem / (float) totalMemory) * 100);
        if (percentage != 0) {
            String strFree = formatMemSize(free_mem,0);
            txtFree.setText("Free: " + strFree);

            String strTotal = formatMemSize(totalMemory,0);
            txtTotal.setText("Total: " + strTotal);

            // Used is derived as total minus available, not read from the system.
            String strUsed = formatMemSize(totalMemory - free_mem, 0);
            txtUsed.setText("Used: " + strUsed);

            setPercentage(percentage, totalMemory, free_mem);
        }
    }


    /**
     * The byte counts arrive as floats, which only set the slice proportions.
     */
    private void setPercentage(int percentage, float totalMemory,
                               float free_mem) {
        //RAM Graph
        ramGraph.removeSlices();
        PieSlice sliceR1 = new PieSlice();
        PieSlice sliceR2 = new PieSlice();
        sliceR1.setTitle("RAM Level 1");
        sliceR1.setColor(Color.parseColor("#00d60f"));
        sliceR1.setValue(totalMemory - free_mem);

        ramGraph.addSlice(sliceR1);
        sliceR2.setTitle("RAM Level 2");
        sliceR2.setColor(Color.parseColor("#067edb"));
        sliceR2.setValue(free_mem);

        ramGraph.addSlice(sliceR2);

        // Each slice's goal equals its own value; duration, interpolator and the one-second
        // animation start are repeated on every pass of the loop.
        for (PieSlice slice : ramGraph.getSlices()) {
            slice.setGoalValue(slice.getValue());
            ramGraph.setDuration(1000);
            ramGraph.setInterpolator(new AccelerateDecelerateInterpolator());
            ramGraph.animateToGoalValues();
        }
    }

    /**
     *   FORMAT THE MEMORY SIZE TO BYTE FILE SIZE
     *   (gigabytes always use two decimals)
     */
    public static String formatMemSize(long bytes, int digits) {
        // Picks the unit by 1024 steps: 1536 with digits 0 gives 2 KB (1.5 rounded half up), and
        // 3221225472 gives 3.00 GB. Negative input is below 1024 and prints as plain bytes.
        // String.format uses the default locale, so the decimal separator can be a comma.
        if (1024 > bytes) {
            return String.valueOf(bytes) + " B";
        } else if (1024 * 1024 > bytes) {
            return String.format("%." + digits + "f", bytes / 1024f) + " KB";
        } else if (1024 * 1024 * 1024 > bytes) {
            return String.format("%." + digits + "f", bytes / (1024f * 1024f))
                    + " MB";
        } else {
            return String.format("%.2f", bytes
                    / (1024f * 1024f * 1024f)) + " GB";
        }

    }

    /**
     * Get total memory of device, byte size
     */
    private long getTotalMemory() {
        String path = "/proc/meminfo";// memory information location
        // The seed token shifts the split array by one: after MemTotal and MemFree are read,
        // fields are tag, MemTotal:, total, kB, MemFree:, free, kB, so the two numbers sit at
        // indexes 2 and 5.
        String lines = "tag";
        String[] fields;
        long free_memory = 0L;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);

            // Only the first two lines are read, which in /proc/meminfo are MemTotal and MemFree,
            // both in kB.
            for (int i = 0; i < 2; i++) {
                lines = lines + " " + bufferedReader.readLine();

            }
            fields = lines.split("\\s+");

            for (String num : fields) {
                Log.i(lines, num + "\t");
            }

            initial_memory = Integer.parseInt(fields[2]);// unit
            // KB
            free_memory = Integer.parseInt(fields[5]); // free
            // space
            // unit
            // KB
            Log.d("MEM", "FREE " + free_memory / 1024 + " MB");
            Log.d("MEM", "INIT " + initial_memory * 1024 + " MB");

            bufferedReader.close();

        } catch (IOException e) {

        }
        // Converts kB to bytes; stays 0 if the file could not be opened or read, since the
        // IOException is swallowed.
        return initial_memory * 1024;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Runs one CPU update immediately; updater then reposts itself every 2 s.
        updater.run();
        // Zero delay queues the first RAM refresh for the next looper pass; timerRunnable then
        // repeats every 5 s.
        ramhandler.postDelayed(timerRunnable, 0);

        // Storage is drawn once per resume, not on a timer.
        DisplayROMInfo();
    }

    /**
     * Runnable to update RAM every 5 seconds
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateMemoryStatus();
            // Reposting from inside run keeps the loop going until onPause removes the callback.
            ramhandler.postDelayed(this, 5000);
        }
    };
    /**
     * Display Internal and External Memory Storage
     */
    private void DisplayROMInfo() {
        // Sizes come from DeviceMemoryInfo and are turned into text by the platform Formatter,
        // which picks the unit.
        final DeviceMemoryInfo memoryInfo = new DeviceMemoryInfo(getActivity());

        //Get current sizes
        String sTotal = Formatter.formatFileSize(getActivity(), memoryInfo.getTotalInternalMemorySize());
        String sAvail = Formatter.formatFileSize(getActivity(), memoryInfo.getAvailableInternalMemorySize());
        String sFree = Formatter.formatFileSize(getActivity(), memoryInfo.getFreeInternalMemorySize());

        txtROMTotal.setText("Total: " + sTotal);
        txtROMFree.setText("Free: " + sAvail);
        txtROMUsed.setText("Used: " + sFree);

        float fAvail = memoryInfo.getAvailableInternalMemorySize();
        float fTotal = memoryInfo.getTotalInternalMemorySize();
        float fFree = memoryInfo.getFreeInternalMemorySize();

        //ROM Graph
        romGraph.removeSlices();
        // The internal pie holds the free and the available sizes as its two slices, rebuilt from
        // scratch each resume.
        PieSlice sliceFREE = new PieSlice();
        PieSlice sliceAVAIL = new PieSlice();
        sliceFREE.setTitle("Total");
        sliceFREE.setColor(Color.parseColor("#00d60f"));
        sliceFREE.setValue(fFree);

        romGraph.addSlice(sliceFREE);
        sliceAVAIL.setTitle("Free");
        sliceAVAIL.setColor(Color.parseColor("#067edb"));
        sliceAVAIL.setValue(fAvail);

        romGraph.addSlice(sliceAVAIL);

        for (PieSlice slice : romGraph.getSlices()) {
            slice.setGoalValue(slice.getValue());
            romGraph.setDuration(1000);
            romGraph.setInterpolator(new AccelerateDecelerateInterpolator());
            romGraph.animateToGoalValues();
        }

        // check if there is available external
        String[] storageDirectories = DeviceMemoryInfo.getStorageDirectories();
        // Each non-empty path that exists and has nonzero length is drawn. All go to the same
        // views, so the last qualifying directory is what stays on screen.
        for (int i = 0; i < storageDirectories.length; i++) {
            if (!TextUtils.isEmpty(storageDirectories[i])) {
                File file = new File(storageDirectories[i]);
                if (file.exists() && file.length() > 0) {
                    //Show on textView
                    ShowExternalInfo(file);
                }
            }
        }

    }

    /**
     * Shows one external volume in the SD labels and pie, replacing whatever an earlier call drew.
     */
    private void ShowExternalInfo(File rFile) {
        layoutSD.setVisibility(View.VISIBLE);

        //SD Information
        String sExTotal = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getTotalExternalMemorySize(rFile));
        String sExAvail = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getAvailableExternalMemorySize(rFile));
        String sExFrees = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getFreeExternalMemorySize(rFile));

        txtSDTotal.setText("Total: " + sExTotal);
        txtSDFree.setText("Free: " + sExAvail);
        txtSDUsed.setText("Used: " + sExFrees);

        float fExAvail = DeviceMemoryInfo.getAvailableExternalMemorySize(rFile);
        float fExTTotal = DeviceMemoryInfo.getTotalExternalMemorySize(rFile);
        float fExFree = DeviceMemoryInfo.getFreeExternalMemorySize(rFile);

        //sdGraph Texts
        sdGraph.removeSlices();
        PieSlice sliceTotal = new PieSlice();
        PieSlice sliceFree = new PieSlice();
        sliceTotal.setTitle("Total");
        sliceTotal.setColor(Color.parseColor("#067edb"));
        sliceTotal.setValue(fExAvail);
        sdGraph.addSlice(sliceTotal);

        sliceFree.setTitle("Free");
        sliceFree.setColor(Color.parseColor("#00d60f"));
        sliceFree.setValue(fExFree);
        sdGraph.addSlice(sliceFree);

        for (PieSlice slice : sdGraph.getSlices()) {
            slice.setGoalValue(slice.getValue());
            sdGraph.setDuration(1000);
            sdGraph.setInterpolator(new AccelerateDecelerateInterpolator());
            sdGraph.animateToGoalValues();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes pending posts so neither loop keeps running or touching views while paused;
        // onResume starts both again.
        cpuhandler.removeCallbacks(updater);
        ramhandler.removeCallbacks(timerRunnable);
    }

    /*
     * called everytime the phone battery changes
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 100 if the extra is missing.
            batteryPCT = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            txtLevel.setText("Level: " + batteryPCT + "%");

            int tempFig = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);
            // Temperature arrives in tenths of a degree Celsius: 312 becomes 31.2.
            float temp = tempFig / 10.0F;
            txtTemp.setText("Temp: " + temp + " \u00B0C");
            txtVoltage.setText("Voltage: " + voltage + " mV");

            //battery Graph
            batteryGraph.removeSlices();
            PieSlice sliceBAT1 = new PieSlice();
            PieSlice sliceBAT2 = new PieSlice();
            sliceBAT1.setTitle("Battery Level 1");
            sliceBAT1.setColor(Color.parseColor("#00d60f"));
            sliceBAT1.setValue(batteryPCT);

            batteryGraph.addSlice(sliceBAT1);
            sliceBAT2.setTitle("Battery Level 2");
            sliceBAT2.setColor(Color.parseColor("#067edb"));
            // The second slice is the remainder to 100, so the two slices fill the pie when the
            // level is on a 0 to 100 scale.
            sliceBAT2.setValue(100 - batteryPCT);

            batteryGraph.addSlice(sliceBAT2);

            for (PieSlice slice : batteryGraph.getSlices()) {
                slice.setGoalValue(slice.getValue());
                batteryGraph.setDuration(1000);
                batteryGraph.setInterpolator(new AccelerateDecelerateInterpolator());
                batteryGraph.animateToGoalValues();
            }
        }
    };
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(batteryReceiver);

        super.onDestroy();
    }

    private Runnable updater  = new Runnable() {
        @Override
        public void run() {
            UpdateCPUText();
            // Clears any pending post first, so a direct call from onResume while one is queued
            // still leaves a single 2 s chain.
            cpuhandler.removeCallbacks(updater);
            cpuhandler.postDelayed(updater,2000);
        }
    };

    /**
     * Update CPU Graph (System, User, Idle)
     */
    private void UpdateCPUText(){
        // The sampler is refreshed before any getter is read, and the pie takes the raw values.
        cpuInfo.update();
        graph.removeSlices();
        PieSlice sliceSYS = new PieSlice();
        PieSlice sliceUSER = new PieSlice();
        PieSlice sliceIDLE = new PieSlice();
        sliceSYS.setTitle("System");
        sliceSYS.setColor(Color.parseColor("#067edb"));
        sliceSYS.setValue(cpuInfo.getSyspct());
        graph.addSlice(sliceSYS);
        sliceUSER.setTitle("User");
        sliceUSER.setColor(Color.parseColor("#ffba00"));
        sliceUSER.setValue(cpuInfo.getUserpct());
        graph.addSlice(sliceUSER);
        sliceIDLE.setTitle("Idle");
        sliceIDLE.setColor(Color.parseColor("#00d60f"));
        sliceIDLE.setValue(cpuInfo.getIdlepct());
        graph.addSlice(sliceIDLE);

        for (PieSlice slice : graph.getSlices()) {
            slice.setGoalValue(slice.getValue());
            graph.setDuration(1000);
            graph.setInterpolator(new AccelerateDecelerateInterpolator());
            graph.animateToGoalValues();
        }

        //system
        double sys;
        // Non-positive values show as 0 in the labels only; the pie above was given the raw
        // values.
        if (cpuInfo.getSyspct() > 0) {
            sys = cpuInfo.getSyspct();
        } else {
            sys = 0;
        }

        //user
        double usr;
        if (cpuInfo.getUserpct() > 0) {
            usr = cpuInfo.getUserpct();
        } else {
            usr = 0;
        }

        //idle
        double id;
        if (cpuInfo.getIdlepct() > 0) {
            id = cpuInfo.getIdlepct();
        } else {
            id = 0;
        }

        //Values
        txtSystem.setText("System: " + nf.format(sys) + "%");
        txtUser.setText("User: " + nf.format(usr) + "%");
        txtIdle.setText("Idle: " + nf.format(id) + "%");
    }

    /**
     * Runs the boost only if more than ten minutes have passed since the time stored under
     * date_last in the CACHE preferences; otherwise it returns false with nothing done. When it
     * runs it stamps the new time, records the cache size, asks PackageManager through reflection
     * to free storage, records availMem, kills background processes outside a fixed list and
     * counts how many disappeared.
     */
    private boolean MemBoost(){
        PackageManager pm = getActivity().getPackageManager();
        // All declared methods of the runtime PackageManager class, searched below by name for
        // freeStorage.
        Method[] methods = pm.getClass().getDeclaredMethods();
        boolean cont = false;
        //SharedPref
        SharedPreferences pref = getActivity().getSharedPreferences("CACHE", Context.MODE_PRIVATE);
        // The default 0 means the very first boost always passes the cooldown.
        long last = pref.getLong("date_last", 0);
        long diff = System.currentTimeMillis() - last;
        long tenMinutes = 10 * 1000 * 60;
        long twoHours =  2 * 1000 * 60 * 60;
        // Two hours exceeds ten minutes, so this passes whenever more than ten minutes have
        // elapsed.
        if (diff > tenMinutes || diff > twoHours ){
            cont = true;
            long now = System.currentTimeMillis();
            SharedPreferences.Editor edit = pref.edit();
            // The timestamp is saved before any work, so a boost that later throws still starts a
            // new cooldown; commit writes synchronously.
            edit.putLong("date_last", now);
            edit.commit();

            if(diff > 86400000L){ //if it is more than one day, cap it at one day's worth
                diff = 86400000L;
            }

            int sec = (int) (diff / 1000L);

            int multiply = sec / 360;
            Random r = new Random();
            int bottom = 0;
            if(multiply > 0)
                bottom = sec * multiply;
            else
                bottom = sec;
            int top = bottom * 15;
            int offset = r.nextInt(top - bottom + 1) + bottom;
            // Cache size before clearing, compared after the DialogTask pause to get cacheFreed.
            beforeCache = CacheClearActivity.getCacheSize(getActivity());
            // Every method named freeStorage is tried; a failing call is logged and the loop moves
            // on.
            for (Method method : methods) {
                // freeStorage(volumeUuid, bytes to have free, callback): null is internal storage
                if (method.getName().equals("freeStorage")) {
                    try {
                        method.invoke(pm, null, Long.MAX_VALUE, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            /*
             * CACHE END
             */
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            // Read after cache clearing and before any kill, so ramFreed covers the kills and
            // whatever changed during the pause.
            beforeMemory = mi.availMem;
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            // Count before killing; subtracting the count after gives processesKilled.
            int wasThere = procInfos.size();
            for (int i = 0; i < procInfos.size(); i++) {
                Log.v("process: " + i, procInfos.get(i).processName + " pid: " + procInfos.get(i).pid + " importance: " + procInfos.get(i).importance + " reason: " + procInfos.get(i).importanceReasonCode);
            }
            for (int i = 0; i < procInfos.size(); i++) {
                ActivityManager.RunningAppProcessInfo appProcess = procInfos.get(i);

                int targetImportance = appProcess.importance;
                int taskPID = appProcess.pid;
                String taskName = appProcess.processName;

                // Processes with exactly these names are skipped; every other running process is
                // passed to killBackgroundProcesses.
                String no1 = "com.example.memoryboostexample";
                String no2 = "android";
                String no3 = "com.android.bluetooth";
                String no4 = "android.process.acore";
                String no5 = "system";
                String no8 = "com.android.phone"; // BAD TO KILL
                String no9 = "com.android.systemui";
                String no10 = "com.android.launcher";

                //EXCLUDE NECESSARY PROCESSES
                if (!taskName.equals(no1)) {
                    if (!taskName.equals(no2)) {
                        if (!taskName.equals(no3)) {
                            if (!taskName.equals(no4)) {
                                if (!taskName.equals(no5)) {
                                    if (!taskName.equals(no8)) {
                                        if (!taskName.equals(no9)) {
                                            if (!taskName.equals(no10)) {

                                                Log.v("manager", "task "
                                                        + taskName
                                                        + " pid: "
                                                        + taskPID
                                                        + " has importance: "
                                                        + targetImportance
                                                        + " WILL KILL");
                                                // Names are appended to pList, so the list grows
                                                // across boosts while the view lives.
                                                pList.add(taskName);
                                                // The same kill request is sent three times for each
                                                // process.
                                                for (int j = 0; j < 3; j++) {
                                                    activityManager
                                                            .killBackgroundProcesses(procInfos
                                                                    .get(i).processName);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Fresh list after the kills. Processes can restart or start meanwhile, so the count
            // may drop by less than the number of kill requests, or even rise, making
            // processesKilled zero or negative.
            procInfos = activityManager.getRunningAppProcesses();
            int isThere = procInfos.size();
            for (int i = 0; i < procInfos.size(); i++) {

                Log.v("proces after killings: " + i,
                        procInfos.get(i).processName + " pid:"+ procInfos.get(i).pid + " importance: "+ procInfos.get(i).importance + " reason: "+procInfos.get(i).importanceReasonCode);
            }
            processesKilled = wasThere - isThere;
        }
        // True makes onOptionsItemSelected run DialogTask for the summary.
        return cont;
    }
}
