/*
 * Backs an AdapterView with a list of image URLs, copied into the adapter's own list. Each cell
 * loads its URL through Glide at 300x300 with 10-pixel rounded corners. Unlike ImgAdapter, the
 * cells get no click handling.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvarix.gingerpower.R;

import java.util.ArrayList;
import java.util.List;

public class KefuImgAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Filled once by the constructor's copy loop, so the caller's list can change without
     * affecting the adapter.
     */
    ArrayList<String> ImageUrls = new ArrayList<String>();

    public KefuImgAdapter(List<String> list, Context context) {
        this.mContext = context;
        for (int i = 0; i < list.size(); i++) {
            ImageUrls.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return ImageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return ImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and inflates evaluate_img_item only when none is
        // offered.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.evaluate_img_item, null);
        }
        ImageView imgSalesImg = convertView.findViewById(R.id.iv_sales_img);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .override(300, 300);
        Glide.with(mContext).load(ImageUrls.get(position)).apply(options).into(imgSalesImg);
        return convertView;
    }

}
