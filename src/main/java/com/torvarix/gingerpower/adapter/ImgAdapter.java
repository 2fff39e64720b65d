/*
 * Backs an AdapterView with a list of image URLs. The constructor copies the URLs into the
 * adapter's own list. Each cell loads its URL through Glide at 300x300 with rounded corners.
 * Tapping a cell opens ImageBrowserActivity with the tapped index and the full URL list.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ImageBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Filled once by the constructor's copy loop, so later changes to the caller's list do not
     * reach the adapter.
     */
    ArrayList<String> ImageUrls = new ArrayList<String>();

    public ImgAdapter(List<String> list, Context context) {
        this.mContext = context;
        // A null list throws here from list.size().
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
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered. With a null root, the layout's own root
        // layout params are not applied.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.evaluate_img_item, null);
        }
        ImageView imgSalesImg = convertView.findViewById(R.id.iv_sales_img);
        // RoundedCorners takes its radius in pixels. override makes Glide decode each image at
        // 300x300.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .override(300, 300);
        Glide.with(mContext).load(ImageUrls.get(position)).apply(options).into(imgSalesImg);
        imgSalesImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                // The captured position and the shared URL list travel under the keys "position"
                // and "arr_url".
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("arr_url", ImageUrls);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
