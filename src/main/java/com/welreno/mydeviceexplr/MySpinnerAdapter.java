/*
 * Fills a spinner from a string array and paints each row with a fixed theme colour chosen by its
 * position. The closed view and every dropdown row are both built by getCustomView, which reuses
 * recycled rows through a tagged view holder.
 */
package com.welreno.mydeviceexplr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * MySpinnerAdapter class, used to customize the spinner dropdown view
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Same order as MyDeviceUtil's "Theme 1" to "Theme 5" colours and its list selection IDs, so
     * row i shows theme i+1's colour.
     */
    private static final int[] mBgColors = {
            R.color.jsBBmix4,
            R.color.jsOrg7,
            R.color.jsBlBl4,
            R.color.jsOlv3,
            R.color.jsPink2
    };

    private Context mContext;
    private String[] mItems;

    public MySpinnerAdapter(Context context, int textViewResourceId, String[] objects) {

        super(context, textViewResourceId, objects);
        mContext = context;
        mItems = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        RowViewHolder rvh;

        // A new row is inflated and its TextView cached in the tag; a recycled row reuses the
        // cached view.
        if(convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.layout_spinner_row, parent, false);

            rvh = new RowViewHolder();
            rvh.rowTxtVw1 = (TextView) convertView.findViewById(R.id.spinner_txt1);

            convertView.setTag(rvh);
        } else {

            rvh = (RowViewHolder) convertView.getTag();
        }

        rvh.rowTxtVw1.setText(mItems[position]);
        // The position indexes both mItems and mBgColors, so each item needs a colour at the same
        // index.
        rvh.rowTxtVw1.setBackgroundResource(mBgColors[position]);

        return convertView;
    }

    private static class RowViewHolder {

        TextView rowTxtVw1;
    }
}
