/*
 * Shows one row per app with cached data: its icon, title and cache size formatted for display.
 * getView reuses rows through a ViewHolder kept in the view's tag, so child views are looked up
 * only when a row is first inflated. The list given to the constructor is read directly by
 * position.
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

import com.AP.androidassistant.model.CacheApp;
import com.AP.rambooster.R;

import java.util.ArrayList;

public class CacheClearAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CacheApp> appList;
    public CacheClearAdapter(Context context, ArrayList<CacheApp> appList) {
        this.context =context;
        this.appList=appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public CacheApp getItem(int pos) {
        return appList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder holder;
        // A null convertView means there is nothing to reuse, so the row is inflated and its
        // holder is built once.
        if(convertView==null){
             convertView= LayoutInflater.from(context).inflate(R.layout.cache_list_row, root, false);
            holder=new ViewHolder();
            holder.img=(ImageView)convertView.findViewById(R.id.imgCacheicon);
            holder.txtTitle=(TextView)convertView.findViewById(R.id.txtCacheTitle);
            holder.txtSize=(TextView)convertView.findViewById(R.id.txtCacheSize);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        CacheApp app=appList.get(position);
        holder.img.setImageDrawable(app.getIcon());
        holder.txtTitle.setText(app.getTitle());
        // Formatter chooses the unit from the byte count, so 2048 bytes, for example, shows as a
        // kilobyte value instead of a raw number.
        holder.txtSize.setText("Size: "+Formatter.formatFileSize(context,app.getSize()));
        return convertView;
    }
    private class ViewHolder{
        ImageView img;
        TextView txtTitle;
        TextView txtSize;
    }
}
