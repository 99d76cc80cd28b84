/*
 * Lists system-cleaning categories, each with an icon, a name, a summary of what was found and a
 * checkbox. getView recycles rows through a ViewHolder in the tag and chooses the summary text by
 * the item's id. Checkbox clicks come back to the adapter, which finds the item from the position
 * stored in the checkbox tag and saves the checked state on that SysInfo.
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

import com.AP.androidassistant.system.SysInfo;
import com.AP.rambooster.R;

import java.util.ArrayList;

public class SysCleanAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<SysInfo> sysList;
    public SysCleanAdapter(Context context, ArrayList<SysInfo> sysList) {
        this.context =context;
        this.sysList=sysList;
    }

    @Override
    public int getCount() {
        return sysList.size();
    }

    @Override
    public SysInfo getItem(int pos) {
        return sysList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.system_clean_list_row, parent, false);
            holder=new ViewHolder();
            holder.img=(ImageView)convertView.findViewById(R.id.imgSystemClean);
            holder.txtTitle=(TextView)convertView.findViewById(R.id.txtSysCleanTitle);
            holder.txtCount=(TextView)convertView.findViewById(R.id.txtSysCount);
            holder.chk=(CheckBox)convertView.findViewById(R.id.chkSysClean);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        SysInfo s=sysList.get(position);
        // getIcon gives a drawable resource id here, not a Drawable as in the other adapters.
        holder.img.setImageResource(s.getIcon());
        holder.txtTitle.setText(s.getName());
        // The id decides how count is read: ids 1 and 3 treat it as a byte size, 2 as a file count
        // and 9 as a folder count, while 4 to 8 show no text. For example, id 2 with count 5 reads
        // "Total File: 5", and id 9 with count 0 reads "No empty folder found".
        switch(s.getId()){
            case 1:
                if(s.getCount()>0){
                    holder.txtCount.setText("Size: "+Formatter.formatFileSize(context,s.getCount()));
                }
                else{
                    holder.txtCount.setText("No cache found");
                }
                break;
            case 2:
                if(s.getCount()>0){
                    holder.txtCount.setText("Total File: "+s.getCount());
                }
                else{
                    holder.txtCount.setText("No thumbnail cache found");
                }
                break;
            case 3:
                if(s.getCount()>0){
                    holder.txtCount.setText("Size: "+Formatter.formatFileSize(context,s.getCount()));
                }
                else{
                    holder.txtCount.setText("No log file found");
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                holder.txtCount.setText("");
                break;
            case 9:
                if(s.getCount()>0){
                    holder.txtCount.setText("Total Folder: "+s.getCount());
                }
                else{
                    holder.txtCount.setText("No empty folder found");
                }
                break;
        }
        // Checked state is restored from the model on each bind, because the row's checkbox may
        // have been showing another item.
        holder.chk.setChecked(s.isChecked());
        holder.chk.setTag(position);
        holder.chk.setOnClickListener(this);
        return convertView;
    }
    @Override
    public void onClick(View v) {
        CheckBox chk=(CheckBox) v;
        // getView sets the position tag on every bind, so it matches the row currently shown.
        int pos=(Integer)chk.getTag();
        SysInfo sysInfo=sysList.get(pos);
        sysInfo.setChecked(chk.isChecked());
    }
    private class ViewHolder{
        ImageView img;
        TextView txtTitle;
        TextView txtCount;
        CheckBox chk;
    }
}
