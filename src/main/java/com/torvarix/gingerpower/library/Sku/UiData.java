package com.torvarix.gingerpower.library.Sku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of a spec picker: one adapter per spec group in group order, the current choices in the
 * same order, and the stock lookup built by Sku.skuCollection.
 */
public class UiData {

    private final List<SkuAdapter> adapters = new ArrayList<>();
    private final List<ProductBean.AttributesEntity.AttributeMembersEntity> selectedEntities = new ArrayList<>();
    private Map<String, BaseSkuModel> result = new HashMap<>();

    public List<SkuAdapter> getAdapters() {
        return adapters;
    }

    public List<ProductBean.AttributesEntity.AttributeMembersEntity> getSelectedEntities() {
        return selectedEntities;
    }

    public Map<String, BaseSkuModel> getResult() {
        return result;
    }

    public void setResult(Map<String, BaseSkuModel> result) {
        this.result = result;
    }
}
