/*
 * Walks the user through up to three item dialogs, each opened from the previous one's click
 * handler, and reports the picked province, city and optional district to the listener. init must
 * be called first, since the context serves the assets, the toast and the dialogs, and it must be
 * an activity for AlertDialog to show. The region file is read and parsed again on every
 * showCityPicker call.
 */
package com.torvarix.gingerpower.library.city;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Address region picker: province, then city, then district, each chosen from a list. The
 * regions come from the asset "region.json", a JSON array of provinces read into ProvinceBean
 * (region_id, region_name, cityList; a city has districtList). A city without districts ends
 * the pick with district null. Without the asset nothing can be picked and a toast says so.
 */
public class CityPicker {

    private static final String REGION_ASSET = "region.json";

    private Context mContext;
    /**
     * While it is null, select reports nothing and a completed pick has no effect.
     */
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        this.mContext = context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.mListener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceBean> provinces = loadRegions();
        // A missing, unreadable or malformed asset and an empty array all end here with the toast
        // and no dialog.
        if (provinces == null || provinces.isEmpty()) {
            Toast.makeText(mContext, "地区数据不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        choose("选择省份", names(provinces), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, and names() lists the regions in list order, so it
                // indexes the same list.
                final ProvinceBean province = provinces.get(which);
                final List<CityBean> cities = province.getCityList();
                // A province without cities ends the flow silently, and the listener is not told.
                if (cities == null || cities.isEmpty()) {
                    return;
                }
                choose("选择城市", names(cities), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final CityBean city = cities.get(which);
                        final List<DistrictBean> districts = city.getDistrictList();
                        if (districts == null || districts.isEmpty()) {
                            select(province, city, null);
                            return;
                        }
                        choose("选择区县", names(districts), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                select(province, city, districts.get(which));
                            }
                        });
                    }
                });
            }
        });
    }

    private void select(ProvinceBean province, CityBean city, DistrictBean district) {
        if (mListener != null) {
            mListener.onSelected(province, city, district);
        }
    }

    private void choose(String title, String[] names, DialogInterface.OnClickListener onChosen) {
        // An item tap dismisses the dialog before the next opens; the cancel button dismisses it
        // without calling onChosen, ending the flow with no selection.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setItems(names, onChosen)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static String[] names(List<?> regions) {
        String[] names = new String[regions.size()];
        for (int i = 0; i < regions.size(); i++) {
            Object region = regions.get(i);
            // Each region type has its own getter, so the element's type picks the cast.
            if (region instanceof ProvinceBean) {
                names[i] = ((ProvinceBean) region).getRegion_name();
            } else if (region instanceof CityBean) {
                names[i] = ((CityBean) region).getRegion_name();
            } else {
                names[i] = ((DistrictBean) region).getRegion_name();
            }
        }
        return names;
    }

    private List<ProvinceBean> loadRegions() {
        try (InputStream in = mContext.getAssets().open(REGION_ASSET);
             Reader reader = new InputStreamReader(in, Charset.forName("UTF-8"))) {
            return new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
