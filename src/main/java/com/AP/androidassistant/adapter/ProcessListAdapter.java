/*
 * Shows running tasks, each with an icon, a title, its resident memory and an end button. getView
 * binds a row and stores the row position in the button's tag. onClick, shared by every button,
 * reads that position back to find the task, ends its package through ActivityManager and swaps in
 * a freshly fetched task list. Memory is read from /proc each time a row is bound.
 */
package com.AP.androidassistant.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.AP.androidassistant.fragment.MonitorFragment;
import com.AP.androidassistant.process.TaskInfo;
import com.AP.rambooster.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ProcessListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<TaskInfo> taskList;

    public ProcessListAdapter(Context context, ArrayList<TaskInfo> taskList) {
        this.context = context;
        this.taskList = taskList;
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
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.process_list_row, root, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.imgProcessIcon);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtProcessTitle);
            holder.txtMemory = (TextView) convertView.findViewById(R.id.txtProcessMemory);
            holder.btnEnd = (Button) convertView.findViewById(R.id.btnEndProcess);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskInfo info = taskList.get(position);
        // The icon is loaded from the PackageManager on each bind; it is not cached.
        holder.img.setImageDrawable(info.getAppinfo().loadIcon(context.getPackageManager()));
        holder.txtTitle.setText(info.getTitle());
        holder.txtMemory.setText("Memory: " + MonitorFragment.formatMemSize(getMemory(info.getRuninfo().pid), 0));
        // The tag is refreshed on each bind because recycled rows move between positions.
        holder.btnEnd.setTag(position);
        holder.btnEnd.setOnClickListener(this);
        return convertView;
    }

    /**
     * Ends the row's package, then lists the running processes again.
     */
    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // killBackgroundProcesses targets the package's background processes, keyed by package
        // name.
        am.killBackgroundProcesses(taskList.get(pos).getPackageName());
        // The whole list is fetched again rather than one entry being removed, so the rows reflect
        // what still runs.
        taskList = TaskInfo.getRunningTasks(context);
        notifyDataSetChanged();
    }

    /**
     * Resident memory (VmRSS) of the process in bytes, 0 when /proc/<pid>/status can't be read.
     */
    private long getMemory(int pid) {
        long memory = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmRSS:")) {
                    // A line such as "VmRSS:     1234 kB" splits on whitespace into VmRSS:, 1234
                    // and kB; 1234 times 1024 gives 1263616 bytes. If several VmRSS lines appear,
                    // the last one wins.
                    memory = Long.parseLong(line.trim().split("\\s+")[1]) * 1024;
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memory;
    }

    /**
     * Caches the row's views, which are looked up once when the row is inflated.
     */
    private class ViewHolder {
        ImageView img;
        TextView txtTitle;
        TextView txtMemory;
        Button btnEnd;
    }
}
