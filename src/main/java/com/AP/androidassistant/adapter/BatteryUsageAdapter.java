/*
 * Lists running processes as swipeable rows, each with an estimated share of CPU time shown as a
 * percentage and a progress bar. The constructor reads the total busy time once from /proc/stat.
 * Each bind then reads the process's own times from /proc/<pid>/stat through getBatteryPower and
 * scales them against that total. The row's close and details buttons both lead to the system
 * app-details screen, and for a fixed set of system packages the close button asks for
 * confirmation first.
 */
package com.AP.androidassistant.adapter;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.AP.androidassistant.process.TaskInfo;
import com.AP.rambooster.R;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class BatteryUsageAdapter extends BaseSwipeAdapter {
    private ArrayList<TaskInfo> taskList = null;
    private Context context;
    /**
     * User plus system jiffies from the first line of /proc/stat. It is read only once, when the
     * adapter is built, so every row is measured against the same total; it is 0.0 if reading
     * fails.
     */
    private double totalTime;
    private PackageManager pm=null;
    private ActivityManager acm=null;
    public BatteryUsageAdapter(Context context,ArrayList<TaskInfo> taskList) {
        this.context =context;
        this.taskList=taskList;
        pm=context.getPackageManager();
        totalTime=getBatteryInfo();
        acm=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public TaskInfo getItem(int pos) {
        return taskList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }


    @Override
    public void fillValues(int pos, View v) {
        ImageView btnClose=(ImageView)v.findViewById(R.id.btnClose);
        Button btnAppDetails=(Button)v.findViewById(R.id.btnAppDetails);
        ImageView imgproIcon=(ImageView)v.findViewById(R.id.imgproIcon);
        TextView txtTaskTitle=(TextView)v.findViewById(R.id.txtTaskTitle);
        ProgressBar pgBattery=(ProgressBar)v.findViewById(R.id.pgBattery);
        TextView txtBatteryPercantage=(TextView)v.findViewById(R.id.txtBatteryPercantage);
        final TaskInfo info=taskList.get(pos);
        ApplicationInfo appInfo=info.getAppinfo();
        Drawable icon=appInfo.loadIcon(pm);
        imgproIcon.setImageDrawable(icon);
        txtTaskTitle.setText(info.getTitle());
        // getBatteryPower returns hundredths of a percent, so dividing by 100 gives the percent;
        // for example, 250 shows as 2.5% and the bar gets 2.
        int power=getBatteryPower(info.getRuninfo().pid,info.getPackageName());
        pgBattery.setProgress((int) (power/100f));
        String percent=(power/100f)+"%";
        txtBatteryPercantage.setText(percent);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the six packages listed in isImportant get a confirmation dialog. Answering
                // Yes opens the same details screen that other packages open straight away.
                if(isImportant(info.getPackageName())){
                    AlertDialog.Builder alert=new AlertDialog.Builder(context);
                    alert.setCancelable(false);
                    alert.setTitle(info.getTitle());
                    alert.setMessage("Do you want to close it?");
                    alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dg, int which) {
                            GoToDetails(info);
                            dg.dismiss();
                        }
                    });
                    alert.setNegativeButton("No",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
                else{
                    GoToDetails(info);
                }
            }
        });
        btnAppDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               GoToDetails(info);

            }
        });

    }
    private void GoToDetails(TaskInfo info){
        Uri uri=Uri.parse("package:"+info.getPackageName());
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The context may not be an Activity, so the details screen is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }
    @Override
    public View generateView(int pos, ViewGroup root) {
        View v= LayoutInflater.from(context).inflate(R.layout.battery_usage_list_row,root,false);
        return v;
    }

    @Override
    public int getSwipeLayoutResourceId(int id) {
        return R.id.swipe;
    }
    /**
     * Exact, case-sensitive matches against six fixed names; any other package returns false.
     */
    private boolean isImportant(String pname){
        if(pname.equals("android")||
                pname.equals("android.process.acore")||
                pname.equals("system")||
                pname.equals("com.android.phone")||
                pname.equals("com.android.systemui")||
                pname.equals("com.android.launcher")){
            return true;
        }
        else{
            return false;
        }
    }
    private int getBatteryPower(int pid,String packagename){
        BufferedReader reader;
        int powerInt=0;
        try {
            reader = new BufferedReader(new FileReader("/proc/"+pid+"/stat"));
            try {
                // The stat line is split on whitespace. Zero-based fields 13 to 16 are utime,
                // stime, cutime and cstime in clock ticks, as laid out by the Linux proc format.
                String[] fields=reader.readLine().trim().split("\\s+");
                reader.close();
                long utime=Long.parseLong(fields[13]);
                long stime=Long.parseLong(fields[14]);
                long cutime=Long.parseLong(fields[15]);
                long cstime=Long.parseLong(fields[16]);

                long power=utime+stime+cutime+cstime;
                // Scaling by 100 twice before dividing keeps two decimal places in the integer
                // result: for example, 50 ticks against a total of 10000 gives 50*100*100/10000 =
                // 50, which means 0.50%.
                long first=power*100;
                powerInt=(int) (first*100/totalTime);
               // The app's own package is reported at a quarter of its computed value.
               if(packagename.equals("com.AP.rambooster")){
                    powerInt=powerInt/4;
                }



            } catch (IOException e) {
                e.printStackTrace();
            }


        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        // A missing stat file or an IOException leaves the result at 0.
        return powerInt;

    }
    public double getBatteryInfo()
    {
        double total;
        try
        {
            FileReader streamReader = new FileReader("/proc/stat");
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String[] fields = bufferedReader.readLine().trim().split("\\s+");
            bufferedReader.close();
            streamReader.close();
            // fields[0] is the cpu label, so fields 1 and 3 are the total user and system times;
            // nice, idle and the rest are left out.
            total = Double.parseDouble(fields[1]) + Double.parseDouble(fields[3]);
        } catch (Exception e) {
            e.printStackTrace();
            total = 0.0;
        }
        return total;
    }

}
