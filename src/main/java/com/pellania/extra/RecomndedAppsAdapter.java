/*
 * Adapts the recommended-app list to a grid. getView inflates recomended_list only when no
 * recycled cell is offered, keeps the cell's two child views in a ViewHolder set as its tag, then
 * binds the row's name and hands the icon URL to Glide.
 */
package com.pellania.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.removechinaapps.R;

import java.util.ArrayList;

/**
 * One grid cell per recommended app: its name, and its icon loaded from app_icon. The list is the
 * caller's own, so a refill shows after notifyDataSetChanged.
 */
public class RecomndedAppsAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ArrayList<SetGet_Recomnded> detailsList;

    public RecomndedAppsAdapter(Context context, ArrayList<SetGet_Recomnded> detailsList) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.detailsList = detailsList;
    }

    @Override
    public int getCount() {
        return detailsList.size();
    }

    @Override
    public SetGet_Recomnded getItem(int position) {
        return detailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled cell; otherwise the holder stored at first
        // inflation is read back, which saves a findViewById on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout params of the layout's root are not applied.
            convertView = inflater.inflate(R.layout.recomended_list, null);
            holder.tvName = convertView.findViewById(R.id.tvAppName);
            holder.ivIcon = convertView.findViewById(R.id.ivIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(detailsList.get(position).getAppName());
        // Glide shows ic_noappicon until the load ends, and a new load into a recycled ImageView
        // replaces the one still pending for its earlier row.
        Glide
                .with(mContext)
                .load(detailsList.get(position).getIconUrl())
                .placeholder(R.drawable.ic_noappicon)
                .into(holder.ivIcon);

        return convertView;
    }

    public class ViewHolder {
        TextView tvName;
        ImageView ivIcon;
    }
}
