/*
 * Builds and shows a full-screen dialog for choosing a dialing code. The builder keeps only weak
 * references to the activity and fragment manager, plus the options set by its chained setters.
 * show() hands these to a new PickerFragment. The fragment builds its rows as one common-codes row
 * followed by allCities() and feeds them to CityListAdapter. It re-filters on every search edit
 * and reports the outcome once: onPick from the dismiss(position, data) callback, or onCancel from
 * onDismiss when nothing was picked.
 */
package com.torvarix.gingerpower.views.citypicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.citypicker.adapter.CityListAdapter;
import com.torvarix.gingerpower.views.citypicker.adapter.InnerListener;
import com.torvarix.gingerpower.views.citypicker.adapter.OnPickListener;
import com.torvarix.gingerpower.views.citypicker.adapter.decoration.DividerItemDecoration;
import com.torvarix.gingerpower.views.citypicker.model.City;
import com.torvarix.gingerpower.views.citypicker.model.HotCity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen picker of the phone area code used by the login and phone-binding screens:
 * CityPicker.from(activity).enableAnimation(true).setAnimationStyle(style)
 * .setOnPickListener(listener).show(). The list starts with a row of common codes (mainland
 * China, Hong Kong, Macao, Taiwan), then all regions by the pinyin initial of their name; the
 * search box filters by name or code. A tap reports OnPickListener.onPick and closes; back or
 * cancel reports onCancel.
 */
public class CityPicker {

    private static final String TAG = "CityPicker";

    /**
     * Weak references let a builder be held without keeping the activity or its fragment manager
     * alive; show() does nothing once either has been collected.
     */
    private final WeakReference<FragmentActivity> mContext;
    private final WeakReference<FragmentManager> mFragmentManager;

    /**
     * enableAnim and mAnimStyle only work together: onStart applies the style when the flag is
     * true and the style is not 0.
     */
    private boolean enableAnim;
    private int mAnimStyle;
    /**
     * Null until setHotCities is called; the fragment replaces a null or empty list with
     * defaultHotCities().
     */
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentActivity activity, FragmentManager fragmentManager) {
        mContext = new WeakReference<>(activity);
        mFragmentManager = new WeakReference<>(fragmentManager);
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity, activity.getSupportFragmentManager());
    }

    /**
     * Uses the child fragment manager, so the dialog belongs to the fragment. A fragment with no
     * activity yet gives a null reference, and show() then returns without showing anything.
     */
    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.getActivity(), fragment.getChildFragmentManager());
    }

    /**
     * Whether the picker uses the window animation set by setAnimationStyle.
     */
    public CityPicker enableAnimation(boolean enable) {
        enableAnim = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    /**
     * Replaces the common codes shown in the top row.
     */
    public CityPicker setHotCities(List<HotCity> hotCities) {
        mHotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    public void show() {
        FragmentManager fm = mFragmentManager.get();
        // If either reference is gone, nothing is shown and no listener method is ever called.
        if (fm == null || mContext.get() == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // An earlier picker under the same tag is removed in its own committed transaction, so
        // only one is shown; the new picker is then shown in a fresh transaction.
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev).commit();
            ft = fm.beginTransaction();
        }
        // Because this transaction is on the back stack, DialogFragment's dismiss pops the entry
        // instead of running a plain remove.
        ft.addToBackStack(null);
        // Only the animation options go into the arguments Bundle; the hot cities and the listener
        // are handed over as plain fields before show().
        PickerFragment fragment = PickerFragment.newInstance(enableAnim, mAnimStyle);
        fragment.setHotCities(mHotCities);
        fragment.setOnPickListener(mOnPickListener);
        fragment.show(ft, TAG);
    }

    /**
     * Returns a new mutable list on each call, so a caller that changes it does not affect later
     * pickers.
     */
    static List<HotCity> defaultHotCities() {
        return new ArrayList<>(Arrays.asList(
                new HotCity("中国大陆", "86"),
                new HotCity("中国香港", "852"),
                new HotCity("中国澳门", "853"),
                new HotCity("中国台湾", "886")));
    }

    /**
     * Region name, dialing code and pinyin initial, sorted by initial.
     */
    static List<City> allCities() {
        // Each row holds the name, the dialing code and the section letter, in that column order.
        // Rows are added in the order written, so sections stay grouped as listed. Codes can
        // repeat across rows; for example, two rows have code 1 and two have code 7.
        String[][] rows = {
                {"阿尔巴尼亚", "355", "A"}, {"阿尔及利亚", "213", "A"}, {"阿富汗", "93", "A"},
                {"阿根廷", "54", "A"}, {"阿联酋", "971", "A"}, {"阿曼", "968", "A"},
                {"埃及", "20", "A"}, {"埃塞俄比亚", "251", "A"}, {"爱尔兰", "353", "A"},
                {"爱沙尼亚", "372", "A"}, {"安哥拉", "244", "A"}, {"奥地利", "43", "A"},
                {"澳大利亚", "61", "A"},
                {"巴基斯坦", "92", "B"}, {"巴拉圭", "595", "B"}, {"巴林", "973", "B"},
                {"巴拿马", "507", "B"}, {"巴西", "55", "B"}, {"白俄罗斯", "375", "B"},
                {"保加利亚", "359", "B"}, {"比利时", "32", "B"}, {"冰岛", "354", "B"},
                {"波兰", "48", "B"}, {"玻利维亚", "591", "B"},
                {"朝鲜", "850", "C"},
                {"丹麦", "45", "D"}, {"德国", "49", "D"},
                {"俄罗斯", "7", "E"}, {"厄瓜多尔", "593", "E"},
                {"法国", "33", "F"}, {"菲律宾", "63", "F"}, {"芬兰", "358", "F"},
                {"哥伦比亚", "57", "G"}, {"哥斯达黎加", "506", "G"}, {"古巴", "53", "G"},
                {"哈萨克斯坦", "7", "H"}, {"韩国", "82", "H"}, {"荷兰", "31", "H"},
                {"加拿大", "1", "J"}, {"加纳", "233", "J"}, {"柬埔寨", "855", "J"},
                {"捷克", "420", "J"},
                {"卡塔尔", "974", "K"}, {"科威特", "965", "K"}, {"克罗地亚", "385", "K"},
                {"肯尼亚", "254", "K"},
                {"老挝", "856", "L"}, {"黎巴嫩", "961", "L"}, {"立陶宛", "370", "L"},
                {"卢森堡", "352", "L"}, {"罗马尼亚", "40", "L"},
                {"马来西亚", "60", "M"}, {"美国", "1", "M"}, {"蒙古", "976", "M"},
                {"孟加拉国", "880", "M"}, {"秘鲁", "51", "M"}, {"缅甸", "95", "M"},
                {"摩洛哥", "212", "M"}, {"墨西哥", "52", "M"},
                {"南非", "27", "N"}, {"尼泊尔", "977", "N"}, {"尼日利亚", "234", "N"},
                {"挪威", "47", "N"},
                {"葡萄牙", "351", "P"},
                {"日本", "81", "R"}, {"瑞典", "46", "R"}, {"瑞士", "41", "R"},
                {"塞尔维亚", "381", "S"}, {"沙特阿拉伯", "966", "S"}, {"斯里兰卡", "94", "S"},
                {"斯洛伐克", "421", "S"},
                {"泰国", "66", "T"}, {"坦桑尼亚", "255", "T"}, {"突尼斯", "216", "T"},
                {"土耳其", "90", "T"},
                {"文莱", "673", "W"}, {"乌克兰", "380", "W"}, {"乌拉圭", "598", "W"},
                {"乌兹别克斯坦", "998", "W"},
                {"西班牙", "34", "X"}, {"希腊", "30", "X"}, {"新加坡", "65", "X"},
                {"新西兰", "64", "X"}, {"匈牙利", "36", "X"},
                {"伊拉克", "964", "Y"}, {"伊朗", "98", "Y"}, {"以色列", "972", "Y"},
                {"意大利", "39", "Y"}, {"印度", "91", "Y"}, {"印度尼西亚", "62", "Y"},
                {"英国", "44", "Y"}, {"约旦", "962", "Y"}, {"越南", "84", "Y"},
                {"智利", "56", "Z"}, {"中国大陆", "86", "Z"}, {"中国澳门", "853", "Z"},
                {"中国台湾", "886", "Z"}, {"中国香港", "852", "Z"},
        };
        List<City> cities = new ArrayList<>();
        for (String[] row : rows) {
            cities.add(new City(row[0], row[1], row[2]));
        }
        return cities;
    }

    /**
     * The picker screen itself.
     */
    public static class PickerFragment extends DialogFragment implements InnerListener {

        /**
         * Bundle keys written by newInstance and read back in onStart.
         */
        private static final String ARG_ENABLE_ANIM = "enable_anim";
        private static final String ARG_ANIM_STYLE = "anim_style";

        private List<HotCity> mHotCities;
        private OnPickListener mOnPickListener;
        private List<City> mAllCities;
        private CityListAdapter mAdapter;
        /**
         * Set by the pick callback before dismissing, so onDismiss can tell a pick from a cancel.
         */
        private boolean picked;

        /**
         * Keeps the animation options in the arguments so they are still present if the fragment
         * is recreated from its Bundle.
         */
        public static PickerFragment newInstance(boolean enableAnim, int animStyle) {
            PickerFragment fragment = new PickerFragment();
            Bundle args = new Bundle();
            args.putBoolean(ARG_ENABLE_ANIM, enableAnim);
            args.putInt(ARG_ANIM_STYLE, animStyle);
            fragment.setArguments(args);
            return fragment;
        }

        void setHotCities(List<HotCity> hotCities) {
            mHotCities = hotCities;
        }

        void setOnPickListener(OnPickListener listener) {
            mOnPickListener = listener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run in onCreate, because the style has to be set before onCreateDialog builds
            // the dialog; it removes the title and applies a light no-title theme.
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.cp_dialog_city_picker, container, false);
            // A null or empty list from the builder falls back to the four default entries, so the
            // common row always has entries to show.
            if (mHotCities == null || mHotCities.isEmpty()) {
                mHotCities = defaultHotCities();
            }
            // Rebuilt on each view creation. Index 0 is the common row and indexes 1 onward are
            // allCities() in order; filter depends on this layout.
            mAllCities = new ArrayList<>();
            // The first row stands for the common codes: CityListAdapter shows a row whose
            // section starts with "常" as the list of mHotCities.
            mAllCities.add(new City("常用", "", "常用"));
            mAllCities.addAll(allCities());

            RecyclerView recyclerView = root.findViewById(R.id.cp_city_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView that adapter changes do not alter its own size, so filter updates
            // do not re-measure the list.
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()), 0);
            // The adapter gets its own copy of the rows, so mAllCities stays the full list that
            // filter reads from.
            mAdapter = new CityListAdapter(getActivity(), new ArrayList<>(mAllCities), mHotCities, 0);
            mAdapter.setInnerListener(this);
            mAdapter.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);

            final View emptyView = root.findViewById(R.id.cp_empty_view);
            EditText searchBox = root.findViewById(R.id.cp_search_box);
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit re-filters the full list using the trimmed text, and the empty
                    // view shows only when nothing matches. Example: "+85" becomes the code "85"
                    // and yields the rows with codes 850, 855, 856, 853 and 852, in list order.
                    List<City> result = filter(s.toString().trim());
                    mAdapter.updateData(result);
                    emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
            // Cancel only dismisses; because picked is still false, onDismiss then reports
            // onCancel.
            root.findViewById(R.id.cp_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return root;
        }

        /**
         * All rows for an empty query; otherwise the regions whose name contains it or whose code
         * starts with it (a leading "+" is ignored), without the common row.
         */
        private List<City> filter(String query) {
            // An empty query returns a copy of every row, the common row included.
            if (TextUtils.isEmpty(query)) {
                return new ArrayList<>(mAllCities);
            }
            // The plus sign is dropped only for the code match; the name match still uses the raw
            // query. A lone "+" leaves the code empty, so only names containing "+" can match.
            String code = query.startsWith("+") ? query.substring(1) : query;
            List<City> result = new ArrayList<>();
            // Index 0 is the common row, so starting at 1 keeps it out of every search result.
            for (int i = 1; i < mAllCities.size(); i++) {
                City city = mAllCities.get(i);
                // A row matches on either test. Example: the query "1" matches, by code, the two
                // rows whose code is 1.
                if (city.getName().contains(query) || (!code.isEmpty() && city.getCode().startsWith(code))) {
                    result.add(city);
                }
            }
            return result;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Back is handled on key release: it dismisses the picker, which reports onCancel
            // through onDismiss. Returning true keeps the dialog from also handling that release,
            // while the key press returns false.
            dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(android.content.DialogInterface d, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // Stretches the dialog window to fill the screen; it is done in onStart because the
            // dialog and its window exist by then.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Bundle args = getArguments();
            // The animation applies only when enabled and given a nonzero style; otherwise the
            // window keeps its default animation.
            if (args != null && args.getBoolean(ARG_ENABLE_ANIM) && args.getInt(ARG_ANIM_STYLE) != 0) {
                window.setWindowAnimations(args.getInt(ARG_ANIM_STYLE));
            }
        }

        /**
         * InnerListener callback carrying the chosen row. picked is set before dismiss() so the
         * following onDismiss skips onCancel, and onPick runs after the dialog has been asked to
         * close.
         */
        @Override
        public void dismiss(int position, City data) {
            picked = true;
            dismiss();
            if (mOnPickListener != null) {
                mOnPickListener.onPick(position, data);
            }
        }

        @Override
        public void locate() {
            // No location lookup: the list has no located row.
        }

        /**
         * Runs when the dialog is dismissed, whether by a pick, cancel or back; onCancel is
         * reported only when no pick set picked first.
         */
        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            super.onDismiss(dialog);
            if (!picked && mOnPickListener != null) {
                mOnPickListener.onCancel();
            }
        }
    }
}
