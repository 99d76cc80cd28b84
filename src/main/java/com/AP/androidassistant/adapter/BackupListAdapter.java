/*
 * Shows backup candidates in a plain list with a checkbox per row, and keeps each checkbox's state
 * in its BackupApp model. getView recycles rows through a ViewHolder stored in the view tag. It
 * fills in icon, name, formatted size and version, and tags the checkbox with its current
 * position. The adapter itself is the click listener and uses that tag to write the new checked
 * state back to the right item.
 */
package com.AP.androidassistant.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.AP.androidassistant.model.BackupApp;
import com.AP.rambooster.R;

import java.util.ArrayList;

public class BackupListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<BackupApp> appList;
    public BackupListAdapter(Context context, ArrayList<BackupApp> appList) {
        this.context=context;
        this.appList=appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public BackupApp getItem(int pos) {
        return appList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; reused rows take them from the
        // holder in the tag.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.backup_list_row,root,false);
            holder=new ViewHolder();
            holder.imgAppIcon=(ImageView)convertView.findViewById(R.id.imgAppIcon);
            holder.txtAppTitle=(TextView)convertView.findViewById(R.id.txtAppTitle);
            holder.txtAppSize=(TextView)convertView.findViewById(R.id.txtAppSize);
            holder.txtAppVersion=(TextView)convertView.findViewById(R.id.txtAppVersion);
            holder.chkAppChecked=(CheckBox)convertView.findViewById(R.id.chkAppChecked);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        final BackupApp app=appList.get(position);
        holder.imgAppIcon.setImageDrawable(app.getIcon());
        holder.txtAppTitle.setText(app.getAppName());
        holder.txtAppSize.setText("Size: "+ Formatter.formatFileSize(context,app.getMem()));
        holder.txtAppVersion.setText("Version: "+app.getVersionName());
        // State comes from the model on every bind, because a recycled checkbox still shows the
        // previous row's value.
        holder.chkAppChecked.setChecked(app.isChecked());
        holder.chkAppChecked.setTag(position);
        holder.chkAppChecked.setOnClickListener(this);
        return convertView;
    }
    @Override
    public void onClick(View v) {
        CheckBox chk=(CheckBox)v;
        // The tag is rewritten on each bind, so it names the row the checkbox currently shows; for
        // example, a view reused from row 2 for row 7 reports 7.
        int pos=(Integer)chk.getTag();
        BackupApp ap=appList.get(pos);
        ap.setChecked(chk.isChecked());
    }

    private class ViewHolder{
        ImageView imgAppIcon;
        TextView txtAppTitle;
        TextView txtAppSize;
        TextView txtAppVersion;
        CheckBox chkAppChecked;
    }
}
