/*
 * Binds a list of RowItem name/value pairs to rows inflated from detail_layout. Recycled row views
 * are reused through a ViewHolder kept in each view's tag. Every bind reapplies the saved font
 * size and background colour from MyDeviceUtil, so a recycled row always shows the current
 * preferences.
 */
package com.welreno.mydeviceexplr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TabDetailsAdapter extends ArrayAdapter<RowItem> {

    private final ArrayList<RowItem> mRowList;
    /**
     * These are static, so all adapters share one inflater and one util, and each constructor
     * replaces them.
     */
    private static LayoutInflater mInflater = null;
    private static MyDeviceUtil myUtil = null;

    static class ViewHolder {
        TextView txtViewPropName;
        TextView txtViewPropValue;
    }

    public TabDetailsAdapter(Context context, int textViewResourceId, ArrayList<RowItem> objects) {
        super(context, R.layout.detail_layout, objects);

        // The list is kept by reference, and getView reads rows from it by position.
        mRowList = objects;
        myUtil = MyDeviceUtil.getUtilInstance(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem = convertView;
        ViewHolder viewHolder;

        // Only a fresh row is inflated and given a holder; a recycled row already carries one in
        // its tag.
        if (viewItem == null) {
            viewHolder = new ViewHolder();
            viewItem = mInflater.inflate(R.layout.detail_layout, parent, false);

            viewHolder.txtViewPropName = (TextView) viewItem.findViewById(R.id.txt1);
            viewHolder.txtViewPropValue = (TextView) viewItem.findViewById(R.id.txt2);

            viewItem.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) viewItem.getTag();

        viewHolder.txtViewPropName.setText(mRowList.get(position).getPropName());
        viewHolder.txtViewPropValue.setText(mRowList.get(position).getPropValue());

        float fontSize = myUtil.getFontSizePref();
        // Sizes below FONT_SIZE_TINY keep the layout's text sizes. Otherwise the value text is one
        // unit smaller; for example, 14 gives a 14 sp name and a 13 sp value.
        if (fontSize >= MyDeviceUtil.FONT_SIZE_TINY) {
            viewHolder.txtViewPropName.setTextSize(fontSize);
            viewHolder.txtViewPropValue.setTextSize(fontSize-1);
        }
        viewItem.setBackgroundColor(myUtil.getBGColorPref());
        return viewItem;
    }


}
