/*
 * Lists saved user records for a ListView, showing one username per row. Row views are recycled
 * through a ViewHolder kept in each view's tag. The layout and view ids are looked up by name at
 * runtime through SoldaVioResourcesUtil. setUserModelArrayList swaps in a new list and refreshes
 * the view.
 */
package com.soldavio.okjoysdk.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.util.ArrayList;

/************************************************************************
 *
 *                      登录记录列表适配器
 *
 * **********************************************************************/

public class SoldaVioLoginRecordListViewAdapter extends BaseAdapter {

    private Activity activity = null;
    private ArrayList<SoldaVioUserModel> userModelArrayList = null;

    public SoldaVioLoginRecordListViewAdapter(Activity activity, ArrayList<SoldaVioUserModel> userModelArrayList) {
        this.activity = activity;
        this.userModelArrayList = userModelArrayList;
    }

    /**
     * The adapter keeps the caller's list reference, so positions reported by the ListView index
     * the same list the caller holds.
     */
    public void setUserModelArrayList(ArrayList<SoldaVioUserModel> userModelArrayList) {
        this.userModelArrayList = userModelArrayList;

        // Without this call the ListView would keep the old row count and stale rows until its
        // next layout.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView textView;
    }

    @Override
    public int getCount() {

        // A null list is reported as zero rows, so the ListView asks for no views or items.
        if (userModelArrayList == null || userModelArrayList.size() == 0) {
            return 0;
        } else {
            return userModelArrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return userModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        ViewHolder holder;

        // Only a fresh view is inflated and searched for its TextView; recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(SoldaVioResourcesUtil.getLayoutId(context, "joy_list_item_login_record_layout"), parent, false);
            holder.textView = (TextView) convertView.findViewById(SoldaVioResourcesUtil.getId(context, "textView"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The guard skips binding when the list is missing or empty, leaving the row as inflated.
        if (userModelArrayList != null && userModelArrayList.size() != 0) {
            SoldaVioUserModel soldaVioUserModel = userModelArrayList.get(position);
            holder.textView.setText(soldaVioUserModel.getUserName());
        }

        return convertView;
    }
}
