/*
 * Adapts a list of Info name/value pairs to info_list_row rows, one row per entry in list order.
 * getView reuses recycled rows through a ViewHolder stored as the view's tag, so findViewById runs
 * only when a row is first inflated.
 */
package com.AP.androidassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.AP.androidassistant.cpuhelpher.Info;
import com.AP.rambooster.R;

import java.util.ArrayList;

public class InfoListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Info> infoList;

    public InfoListAdapter(Context context, ArrayList<Info> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Info getItem(int pos) {
        return infoList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Positions serve as ids because Info has no id of its own.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing root with false takes the parent's layout params without attaching the row;
            // the ListView attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.info_list_row, root, false);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtInfoName);
            holder.txtValue = (TextView) convertView.findViewById(R.id.txtInfoValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Info info = infoList.get(position);
        holder.txtName.setText(info.getName());
        holder.txtValue.setText(info.getValue());
        return convertView;
    }

    /**
     * Holds the row's two text views, so rebinding a recycled row only sets the text.
     */
    private class ViewHolder {
        TextView txtName;
        TextView txtValue;
    }
}
