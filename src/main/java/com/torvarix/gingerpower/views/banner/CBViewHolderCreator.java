package com.torvarix.gingerpower.views.banner;

import android.view.View;

/**
 * Builds the pages of a ConvenientBanner: getLayoutId is inflated for each page and handed to
 * createHolder.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
