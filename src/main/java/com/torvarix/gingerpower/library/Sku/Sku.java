package com.torvarix.gingerpower.library.Sku;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the stock lookup of a spec picker.
 */
public class Sku {

    private static final String SEPARATOR = "-";

    /**
     * From the stock entries, keyed by full combinations such as "12-34-56", returns a map that
     * also answers every part of a combination, keeping the order of its ids: "12", "34", "56",
     * "12-34", "12-56" and "34-56". A part's stock is the sum of the stocks of all combinations
     * that contain it, and its other fields are those of the first such combination met. A full
     * combination keeps its own entry unchanged. For example "1-3" with stock 2 and "1-4" with
     * stock 5 give "1" 7, "3" 2 and "4" 5.
     */
    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> initData) {
        Map<String, BaseSkuModel> parts = new HashMap<>();
        for (Map.Entry<String, BaseSkuModel> entry : initData.entrySet()) {
            if (entry.getKey() == null || entry.getKey().length() == 0 || entry.getValue() == null) {
                continue;
            }
            String[] ids = entry.getKey().split(SEPARATOR);
            int n = ids.length;
            // Every non-empty proper subset, by bit mask, ids kept in their order.
            for (int mask = 1; mask < (1 << n) - 1; mask++) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    if ((mask & (1 << i)) != 0) {
                        if (key.length() > 0) {
                            key.append(SEPARATOR);
                        }
                        key.append(ids[i]);
                    }
                }
                String partKey = key.toString();
                BaseSkuModel part = parts.get(partKey);
                if (part == null) {
                    parts.put(partKey, copyOf(entry.getValue()));
                } else {
                    part.setStock(part.getStock() + entry.getValue().getStock());
                }
            }
        }
        Map<String, BaseSkuModel> result = new HashMap<>(parts);
        for (Map.Entry<String, BaseSkuModel> entry : initData.entrySet()) {
            if (entry.getKey() != null && entry.getKey().length() > 0 && entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private static BaseSkuModel copyOf(BaseSkuModel model) {
        BaseSkuModel copy = new BaseSkuModel(model.getPrice(), model.getMarket_price(), model.getStock(),
                model.getOnceMaxnum(), model.getSubImg(), model.getSubGoodsId(), model.getMaxGiftNum(),
                model.getGiftEndTime(), model.getBaseNum(), model.getVipprice());
        copy.setIsPresell(model.getIsPresell());
        copy.setPresellTime(model.getPresellTime());
        return copy;
    }
}
