/*
 * Shows hot cities as RecyclerView rows, each with its name and its code after a plus sign.
 * Tapping a row sends that row's position and city to the InnerListener given through
 * setInnerListener. The listener is held in a field and can be set or replaced after construction.
 */
package com.torvarix.gingerpower.views.citypicker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.citypicker.model.HotCity;

import java.util.List;

public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.BaseViewHolder> {

  private Context mContext;
  private List<HotCity> mHotData;
  private InnerListener mInnerListener;

  public TopListAdapter(Context context, List<HotCity> hotData) {
    mContext = context;
    mHotData = hotData;
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_top_list, parent, false);
    return new DefaultViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
      // The city is held in a final local so the click handler reports the city that was bound to
      // this row.
      final HotCity data = mHotData.get(position);
      // The cast holds because onCreateViewHolder only ever returns DefaultViewHolder.
      DefaultViewHolder defaultHolder = (DefaultViewHolder) holder;
      defaultHolder.name.setText(mHotData.get(position).getName());
      // A code of 86 is shown as "+86".
      defaultHolder.code.setText("+" + mHotData.get(position).getCode());
      defaultHolder.rl_content.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Taps are ignored while no listener has been set.
              if (mInnerListener != null) mInnerListener.dismiss(position, data);
          }
      });
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows, so onBindViewHolder is not called to read it.
    return mHotData == null ? 0 : mHotData.size();
  }

  public void setInnerListener(InnerListener listener) {
    mInnerListener = listener;
  }

  public static class DefaultViewHolder extends BaseViewHolder {
    private RelativeLayout rl_content;
    TextView name;
    TextView code;

    DefaultViewHolder(View view) {
      super(view);
      name = view.findViewById(R.id.cp_list_item_name);
      code = view.findViewById(R.id.cp_list_item_code);
      rl_content = view.findViewById(R.id.rl_content);
    }
  }

  /**
   * The holder type the adapter is declared with; DefaultViewHolder is the only subclass shown.
   */
  static class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseViewHolder(View view) {
      super(view);
    }
  }
}
