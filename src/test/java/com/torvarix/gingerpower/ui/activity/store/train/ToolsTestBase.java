package com.torvarix.gingerpower.ui.activity.store.train;

import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.UpdatePhoto;

import static com.torvarix.gingerpower.Screens.layOut;

/**
 * Base of the store-tools, promotion and cloud-warehouse tests: the stand-in's entries these
 * screens write, the rows of their lists and their photo grids.
 */
public abstract class ToolsTestBase extends ShopTestBase {

    /** The entry a server list got last. */
    protected JsonObject last(String key) {
        JsonArray all = server.db.getAsJsonArray(key);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    protected JsonObject warehouse() {
        return server.db.getAsJsonObject("tools_warehouses").getAsJsonObject("1001");
    }

    /** The rows of the list's adapter, 0 while it has none. */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the cell of a photo grid at the position, which shows the album dialog. */
    protected static void tapCell(AdapterView<?> grid, int position) {
        layOut(grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The photos of an upload grid that have their uploaded path. */
    protected static int uploaded(AdapterView<?> grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String path = ((UpdatePhoto) grid.getAdapter().getItem(i)).getUpdatePath();
            if (path != null && !path.isEmpty()) {
                n++;
            }
        }
        return n;
    }
}
