/*
 * Handles a tap on an attribute value of one SkuAdapter by toggling the selection there and
 * collecting the current selection of every adapter in the shared UiData. It then restates every
 * value in every adapter. Status 1 marks the selected value and 0 a selectable one. Status 2 marks
 * a value whose id, or whose combination with the current selections, is missing from the result
 * map or has no stock.
 */
package com.torvarix.gingerpower.library.Sku;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ItemClickListener implements SkuAdapter.OnClickListener {

    /**
     * Shared across adapters; it holds the adapter list, the current selections and the result map
     * keyed by member ids.
     */
    UiData mUiData;
    SkuAdapter currentAdapter;

    public ItemClickListener(UiData uiData, SkuAdapter adapter) {
        this.mUiData = uiData;
        currentAdapter = adapter;
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // A value with status 2 ignores taps: nothing changes and nothing is redrawn.
        if (currentAdapter.getAttributeMembersEntities().get(position).getStatus() != 2) {
            for (ProductBean.AttributesEntity.AttributeMembersEntity item
                    : currentAdapter.getAttributeMembersEntities()) {
                // Tapping the current selection deselects it. Tapping another value selects it,
                // and the old selection falls to 0 in the last branch.
                if (item == currentAdapter.getCurrentSelectedItem()) {
                    item.setStatus(0);
                    currentAdapter.setCurrentSelectedItem(null);
                } else if (item.equals(currentAdapter.getAttributeMembersEntities().get(position))) {
                    item.setStatus(1);
                    currentAdapter.setCurrentSelectedItem(item);
                } else {
                    item.setStatus(item.getStatus() == 2 ? 2 : 0);
                }
            }
            // Selections are rebuilt from scratch in adapter order, so a value deselected above is
            // dropped.
            mUiData.getSelectedEntities().clear();
            for(int i = 0; i < mUiData.getAdapters().size(); i++){
                if(mUiData.getAdapters().get(i).getCurrentSelectedItem() != null){
                    mUiData.getSelectedEntities().add(mUiData.
                            getAdapters().get(i).getCurrentSelectedItem());
                }
            }

            for (int adapterIndex = 0; adapterIndex < mUiData.getAdapters().size(); adapterIndex++) {

                for (ProductBean.AttributesEntity.AttributeMembersEntity item
                        : mUiData.getAdapters().get(adapterIndex).getAttributeMembersEntities()) {

                    // The first check uses the member id alone as key; for example, id 12 looks up
                    // "12".
                    if (mUiData.getResult().get(item.getAttributeMemberId() + "") == null ||
                            mUiData.getResult().get(item.getAttributeMemberId() + "").getStock() <= 0) {
                        item.setStatus(2);
                    } else {
                        if (item.equals(mUiData.getAdapters().get(adapterIndex).getCurrentSelectedItem())) {
                            item.setStatus(1);
                        } else {
                            item.setStatus(0);
                        }
                    }

                    List<ProductBean.AttributesEntity.AttributeMembersEntity> listSource =
                            new ArrayList<>();
                    listSource.add(item);
                    listSource.addAll(mUiData.getSelectedEntities());

                    // 按属性组id排序
                    for (int pass = 0; pass < listSource.size() - 1; pass++) {
                        for (int i = 0; i < listSource.size() - 1 - pass; i++) {
                            if (listSource.get(i).getAttributeGroupId() >
                                    listSource.get(i + 1).getAttributeGroupId()) {
                                ProductBean.AttributesEntity.AttributeMembersEntity temp
                                        = listSource.get(i);
                                listSource.set(i, listSource.get(i + 1));
                                listSource.set(i + 1, temp);
                            }

                        }
                    }

                    // 去掉同一属性组中的重复项
                    for (int pass = 0; pass < listSource.size() - 1; pass++) {
                        for (int i = 0; i < listSource.size() - 1 - pass; i++) {
                            // The candidate is added first, and the sort swaps only on a strictly
                            // greater group id, so it stays ahead of a selection from its own
                            // group. Dropping the later neighbour therefore lets the candidate
                            // replace that selection. Example: candidate 7 (group 2) with
                            // selections 3 (group 1) and 9 (group 2) sorts to 3, 7, 9, leaves 3, 7
                            // and gives the key "3-7".
                            if (listSource.get(i).getAttributeGroupId() ==
                                    listSource.get(i + 1).getAttributeGroupId()) {
                                listSource.remove(i + 1);
                            }
                        }
                    }

                    StringBuffer sku = new StringBuffer();
                    for (ProductBean.AttributesEntity.AttributeMembersEntity value : listSource) {
                        sku.append(value.getAttributeMemberId() + "-");
                    }
                    // The list always holds at least the candidate, so dropping the trailing dash
                    // never works on an empty buffer.
                    Log.e("ContentValues", "key = " + sku.substring(0, sku.length() - 1));
                    if(mUiData.getResult().get(sku.substring(0, sku.length() - 1)) == null
                            || mUiData.getResult().get(sku.substring(0, sku.length() - 1)).getStock() <= 0){
                        item.setStatus(2);
                    }else {
                        // The combined key decides the final state: a value set to 2 by the
                        // single-id check returns to 0 when the combination has stock, and a
                        // selected value stays 1.
                        item.setStatus(item.getStatus() == 1 ? 1 : 0);
                    }
                }
                // Each adapter is redrawn once, after all its values are updated.
                mUiData.getAdapters().get(adapterIndex).notifyDataSetChanged();
            }
        }
    }
}
