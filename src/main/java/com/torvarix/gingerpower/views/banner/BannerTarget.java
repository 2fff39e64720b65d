/*
 * Static helper that maps a banner's target string to an activity launch, reading the details from
 * target_extend. A null context, null data or null target does nothing. The url and goods targets
 * need a non-empty URL or main goods id. The warehouse target sends signed-out users to
 * LoginActivity first.
 */
package com.torvarix.gingerpower.views.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.model.AdModel;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseAddGoodsActivity;
import com.torvarix.gingerpower.utils.CommonUtils;
import com.torvarix.gingerpower.utils.SPUtils;

/**
 * Opens what a banner points to, with the same targets as the start-up ad: "url" a web page,
 * "goods" a product, "warehouse" the cloud-warehouse restock screen (sign-in needed, and only
 * for accounts with a shop); "index" and unknown targets stay on the current screen.
 */
final class BannerTarget {

    /**
     * Private, so the class is never instantiated; only open is used.
     */
    private BannerTarget() {
    }

    static void open(Context context, AdModel.DataBean data) {
        if (context == null || data == null || data.getTarget() == null) {
            return;
        }
        AdModel.TargetExtendBean extend = data.getTarget_extend();
        switch (data.getTarget()) {
            case "url": {
                if (extend == null || TextUtils.isEmpty(extend.getUrl())) return;
                Intent intent = new Intent(context, WebViewActivity.class);
                // The page URL goes under the extra URL and the banner's title under title.
                intent.putExtra("URL", extend.getUrl());
                intent.putExtra("title", extend.getTitle());
                context.startActivity(intent);
                break;
            }
            case "goods": {
                if (extend == null || TextUtils.isEmpty(extend.getMain_goods_id())) return;
                Intent intent = new Intent(context, ProductActivity.class);
                intent.putExtra("goods_id", extend.getMain_goods_id());
                context.startActivity(intent);
                break;
            }
            case "warehouse": {
                // Sign-in is checked before the shop flag; a signed-in account whose SP_SHOW_SHOP
                // value is not "1" gets no screen at all.
                if (!CommonUtils.isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                if ("1".equals(SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP))) {
                    Intent intent = new Intent(context, WarehouseAddGoodsActivity.class);
                    intent.putExtra("ad", 1);
                    // tag_id is null when extend is missing, and the intent then carries a null
                    // extra.
                    intent.putExtra("tag_id", extend == null ? null : extend.getTag_id());
                    context.startActivity(intent);
                }
                break;
            }
            // Covers index and any unknown target: nothing opens.
            default:
                break;
        }
    }
}
