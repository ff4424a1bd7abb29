/*
 * Shows each pay type as a row with an icon, a title and a check mark for a ListView. The icon
 * comes from the model's imageName. The check mark is one of two fixed drawables chosen by the
 * model's selected flag, so only that flag decides which row looks chosen.
 */
package com.soldavio.okjoysdk.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavio.okjoysdk.pay.model.SoldaVioPayTypeItemModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.util.ArrayList;

public class SoldaVioPayTypeListViewAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<SoldaVioPayTypeItemModel> payTypeItemList;

    public SoldaVioPayTypeListViewAdapter(Activity activity, ArrayList<SoldaVioPayTypeItemModel> payTypeItemList) {
        this.activity = activity;
        this.payTypeItemList = payTypeItemList;
    }

    /**
     * Swaps in a new list, or the same one after its flags changed, and repaints every visible
     * row. The grid adapter has no such setter, so its owner calls notifyDataSetChanged itself.
     */
    public void setPayTypeItemList(ArrayList<SoldaVioPayTypeItemModel> payTypeItemList) {
        this.payTypeItemList = payTypeItemList;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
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
        // The three child views are looked up once per inflated row and kept in the ViewHolder
        // stored as the row's tag. Recycled rows reuse them without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(SoldaVioResourcesUtil.getLayoutId(context,"joy_list_item_pay_way_layout"), parent, false);
            holder.iconImageView = (ImageView) convertView.findViewById(SoldaVioResourcesUtil.getId(context, "iconImageView"));
            holder.textView = (TextView) convertView.findViewById(SoldaVioResourcesUtil.getId(context, "textView"));
            holder.selectImageView = (ImageView) convertView.findViewById(SoldaVioResourcesUtil.getId(context, "selectImageView"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (payTypeItemList != null && payTypeItemList.size() != 0) {
            SoldaVioPayTypeItemModel model = payTypeItemList.get(position);
            int iconImageResId = SoldaVioResourcesUtil.getDrawableId(activity, model.getImageName());
            holder.iconImageView.setImageResource(iconImageResId);
            holder.textView.setText(model.getTitle());
            // Rows whose model is selected get joy_btn_agree_selected and every other row gets
            // joy_btn_agree_normal, so setting the flag on exactly one model leaves one checked
            // row.
            int agreeNormalImageResId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_agree_normal");
            if (model.isSelected()) {
                int agreeSelectImageResId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_agree_selected");
                holder.selectImageView.setImageResource(agreeSelectImageResId);
            } else {
                holder.selectImageView.setImageResource(agreeNormalImageResId);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iconImageView;
        TextView textView;
        ImageView selectImageView;
    }
}
