/*
 * Backs an image-picking grid: the list mixes chosen photos with an "add" placeholder entry.
 * Placeholder cells show only the add icon, while photo cells decode their file and show a clear
 * button. Clearing a photo removes it and appends a placeholder if none is left, so the grid
 * always offers a way to add again.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.views.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class UpdatePhotoAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * The placeholder is any entry whose isAdd() is true; its path is empty.
     */
    List<UpdatePhoto> ImageUrls = new ArrayList<>();

    public UpdatePhotoAdapter(List<UpdatePhoto> ImageUrls, Context context) {
        mContext = context;
        this.ImageUrls = ImageUrls;
    }
    /**
     * Returns the live list itself, so changes a caller makes show up in the grid on the next
     * refresh.
     */
    public List<UpdatePhoto> getImageUrls() {
        return ImageUrls;
    }

    /**
     * Only swaps the reference; the grid redraws once notifyDataSetChanged runs.
     */
    public void setImageUrls(List<UpdatePhoto> imageUrls) {
        ImageUrls = imageUrls;
    }

    /**
     * Removes the placeholder too, leaving an empty grid with no add cell.
     */
    public void refreshList() {
        ImageUrls.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends at the end, after any placeholder already present; null is ignored.
     */
    public void addImageuri(UpdatePhoto url) {
        if (url == null)
            return;
        ImageUrls.add(url);
        notifyDataSetChanged();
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
        if (convertView == null) {
            // Inflates only when there is no view to recycle; a recycled cell is re-filled below.
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.update_img_item,
                    null);
        }


        RoundCornerImageView iv_img = (RoundCornerImageView) convertView
                .findViewById(R.id.iv_sales_img);

        ImageView iv_add = (ImageView) convertView
                .findViewById(R.id.iv_add);
        ImageView iv_clear = (ImageView) convertView
                .findViewById(R.id.iv_clear);
        if (ImageUrls.get(position).isAdd()) {
            iv_add.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the image's space, so placeholder cells stay the
            // same size as photo cells.
            iv_img.setVisibility(View.INVISIBLE);
            iv_clear.setVisibility(View.GONE);
        } else {
            iv_img.setVisibility(View.VISIBLE);
            iv_clear.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
            // Decodes the full file on each bind.
            iv_img.setImageBitmap(BitmapFactory.decodeFile(ImageUrls.get(position).getPath()));
        }

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                ImageUrls.remove(position);
                // Example: three photos and no placeholder; clearing one leaves two photos. No
                // entry is isAdd(), so a placeholder is appended and the grid shows two photos
                // plus an add cell.
                boolean isNeedAdd = true;
                for (int i = 0;i <ImageUrls.size();i++) {
                    if (ImageUrls.get(i).isAdd()) {
                        isNeedAdd = false;
                    }
                }
                if (isNeedAdd) {
                    UpdatePhoto addEntry = new UpdatePhoto();
                    addEntry.setAdd(true);
                    addEntry.setPath("");
                    ImageUrls.add(addEntry);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
