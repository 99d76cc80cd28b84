/*
 * Backs the installed-apps list with swipeable rows from the swipe library. generateView inflates
 * a row layout, fillValues binds one PInfo to it, and getSwipeLayoutResourceId names the swipe
 * container inside that layout. Each row shows icon, name, version and size, plus two actions: one
 * opens the system app-details screen for the package, the other launches the app. The list passed
 * in is held by reference, and positions index straight into it.
 */
package com.AP.androidassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.AP.androidassistant.apps.PInfo;
import com.AP.rambooster.R;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;

public class AppsInfoListAdapter extends BaseSwipeAdapter {
    private ArrayList<PInfo> taskList = null;
    private Context context;
    public AppsInfoListAdapter(Context context, ArrayList<PInfo> taskList){
        this.context=context;
        this.taskList=taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public PInfo getItem(int pos) {
        return taskList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    /**
     * Called on each bind, including reused rows, so the listeners are reattached every time and
     * capture this position's PInfo through the final local.
     */
    public void fillValues(final int pos,View v){
        final ImageView taskIcon=(ImageView)v.findViewById(R.id.imgTaskIcon);
        TextView taskTitle=(TextView)v.findViewById(R.id.txtTaskTitle);
        TextView taskMem=(TextView)v.findViewById(R.id.txtTaskMemory);
        TextView taskCPU=(TextView)v.findViewById(R.id.txtTaskCPU);
        final PInfo info=taskList.get(pos);
        taskIcon.setImageDrawable(info.getIcon());
        taskTitle.setText(info.getAppName());
        taskCPU.setText("Version: "+info.getVersionName());
        // A size of zero blanks the text instead of showing a zero size.
        if(info.mem==0){
            taskMem.setText("");
        }
        else{
            String m= Formatter.formatFileSize(context,info.mem);
            taskMem.setText("Size: "+m);
        }

        ImageView btnUninstall=(ImageView)v.findViewById(R.id.btnUnintall);
        btnUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Uri uri=Uri.parse("package:"+info.getpName());
                Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
        Button btnAppOpen=(Button)v.findViewById(R.id.btnOpenApp);
        btnAppOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                // Any exception from looking up or starting the launch intent is logged and shown
                // as a short toast instead of ending the app.
                try{
                    Intent launchIntent=context.getPackageManager().getLaunchIntentForPackage(info.getpName());
                    context.startActivity(launchIntent);
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(context,"This app can't be opened",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    public View generateView(int pos,ViewGroup parent){
        View v= LayoutInflater.from(context).inflate(R.layout.listview_item,parent,false);
        return v;
    }

    @Override
    public int getSwipeLayoutResourceId(int pos) {
        return R.id.swipe;
    }
}
