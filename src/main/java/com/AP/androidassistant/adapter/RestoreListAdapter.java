/*
 * Lists restorable app files with icon, name and the file's current size. It uses ViewHolder
 * recycling: child views are found once per inflated row and reached through the view's tag
 * afterwards. No selection state is kept; the rows are for display only.
 */
package com.AP.androidassistant.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AP.androidassistant.model.RestoreApp;
import com.AP.rambooster.R;

import java.util.ArrayList;

public class RestoreListAdapter  extends BaseAdapter {
    private Context context;
    private ArrayList<RestoreApp> appList;
    public RestoreListAdapter(Context context, ArrayList<RestoreApp> appList) {
        this.context=context;
        this.appList=appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public RestoreApp getItem(int pos) {
        return appList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder holder;
        // Inflating with attachToRoot false lets the list view place the row itself.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.restore_list_row, root, false);
            holder=new ViewHolder();
            holder.imgTaskIcon=(ImageView)convertView.findViewById(R.id.imgTaskIcon);
            holder.txtTaskTitle=(TextView)convertView.findViewById(R.id.txtTaskTitle);
            holder.txtTaskMemory=(TextView)convertView.findViewById(R.id.txtTaskMemory);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        final RestoreApp app=appList.get(position);
        holder.imgTaskIcon.setImageDrawable(app.getIcon());
        holder.txtTaskTitle.setText(app.getName());
        // Size is read from the file system on every bind through File.length(), so it shows the
        // file as it is now; a file that no longer exists reports 0 bytes.
        holder.txtTaskMemory.setText("Size: "+Formatter.formatFileSize(context,app.getFile().length()));
        return convertView;
    }
    private class ViewHolder{
        ImageView imgTaskIcon;
        TextView txtTaskTitle;
        TextView txtTaskMemory;
    }
}
