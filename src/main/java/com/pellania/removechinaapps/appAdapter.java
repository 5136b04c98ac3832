/*
 * Binds a list of SetGet entries to rows showing each app's name, formatted size and icon. The
 * adapter keeps the caller's list object rather than a copy, so rows reflect that list after
 * notifyDataSetChanged. Row views are recycled, each carrying a ViewHolder in its tag.
 */
package com.pellania.removechinaapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class appAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ArrayList<SetGet> detailsList;
    SharedPreferences myPrefs;

    public appAdapter(Context context, ArrayList<SetGet> detailsList) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.detailsList = detailsList;
    }

    @Override
    public int getCount() {
        return detailsList.size();
    }

    @Override
    public SetGet getItem(int position) {
        return detailsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a fresh row is inflated and has its children looked up; a recycled row reuses its
        // holder, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.app_manager_list, null);

            holder.tvName = convertView.findViewById(R.id.tvAppName);
            holder.tvSize = convertView.findViewById(R.id.tvSize);
            holder.ivIcon = convertView.findViewById(R.id.ivIcon);
            
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(detailsList.get(position).getAppName());
        holder.tvSize.setText(detailsList.get(position).getAppSize());
        // The icon drawable is loaded from the package manager synchronously inside getView and
        // handed to Glide, which shows ic_noappicon until it is set.
        Glide
                .with(mContext)
                .load(detailsList.get(position).getPackageInfo().applicationInfo.loadIcon(mContext.getPackageManager()))
                .centerCrop()
                .placeholder(R.drawable.ic_noappicon)
                .into(holder.ivIcon);

        return convertView;

    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the list changes.
        return position;
    }

    public class ViewHolder {
        TextView tvName;
        TextView tvSize;
        ImageView ivIcon;
    }

}
