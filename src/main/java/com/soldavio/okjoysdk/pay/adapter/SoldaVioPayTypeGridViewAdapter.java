/*
 * Shows each pay type as a single image tile for a GridView. Each tile switches between the item's
 * normal and selected drawable names, which are turned into resource ids by name each time a tile
 * is bound. The list is held by reference, so the owner changes selection flags on the same models
 * and calls notifyDataSetChanged to repaint.
 */
package com.soldavio.okjoysdk.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soldavio.okjoysdk.pay.model.SoldaVioPayTypeItemModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.util.ArrayList;

public class SoldaVioPayTypeGridViewAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<SoldaVioPayTypeItemModel> payTypeItemList;

    public SoldaVioPayTypeGridViewAdapter(Activity activity, ArrayList<SoldaVioPayTypeItemModel> payTypeItemList) {
        this.activity = activity;
        this.payTypeItemList = payTypeItemList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        if (payTypeItemList == null || payTypeItemList.size() == 0) {
            return 0;
        } else {
            return payTypeItemList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return payTypeItemList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder = null;
        // The ImageView is inflated and looked up only for a fresh tile. Recycled tiles bring
        // their ViewHolder back through the tag, so the lookup runs once per tile view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(SoldaVioResourcesUtil.getLayoutId(context,"joy_grid_item_pay_way_layout"), parent, false);
            holder.imageView = (ImageView) convertView.findViewById(SoldaVioResourcesUtil.getId(context, "imageView"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (payTypeItemList != null && payTypeItemList.size() != 0) {
            SoldaVioPayTypeItemModel model = payTypeItemList.get(position);
            int normalImageResId = SoldaVioResourcesUtil.getDrawableId(activity, model.getImageName());
            // Example: a model with imageName joy_btn_ali_pay_normal and selectImageName
            // joy_btn_ali_pay_selected shows the second drawable while isSelected is true and the
            // first once it is cleared.
            if (model.isSelected()) {
                int selectImageResId = SoldaVioResourcesUtil.getDrawableId(activity, model.getSelectImageName());
                holder.imageView.setImageResource(selectImageResId);
            } else {
                holder.imageView.setImageResource(normalImageResId);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
