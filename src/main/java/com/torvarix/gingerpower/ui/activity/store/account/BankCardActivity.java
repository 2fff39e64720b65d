/*
 * Shows the user's bound bank card: the bank name, the last four digits of the card number, and a
 * logo and card background that depend on the bank id. On creation, and again whenever the refresh
 * view is tapped, it checks connectivity. With a network it shows the loading view and calls
 * LoadData; otherwise it shows the nodata panel with the no-network image and a retry message.
 * LoadData posts to user/bank and fills the card views from the parsed BankCardModel in its
 * callback, hiding the loading view first.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.BankCardModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class BankCardActivity extends BaseActivity {
    /**
     * Alternative images inside the nodata panel: the no-network one is shown when connectivity is
     * missing, and the error one is hidden at the same time.
     */
    private ImageView iv_no_network, iv_error;
    /**
     * mLoading is visible while the user/bank request is pending; nodata is the panel with the
     * retry prompt, shown only when the connectivity check fails.
     */
    private RelativeLayout mLoading, nodata;
    private TextView txtNotData;
    /**
     * Card views filled by LoadData; rl_bank_bg and img_bank get their backgrounds from the bank
     * id switch and keep the layout's defaults when no case matches.
     */
    private RelativeLayout rl_bank_bg;
    private TextView tv_bank_name;
    private TextView tv_bank_num;
    private ImageView img_bank;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        // initView runs first so the title bar and the card views exist before any load below can
        // deliver a response into them.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry handler repeats the same connectivity check as the end of onCreate, so a tap
        // either starts a new load and hides the retry view, or redraws the no-network state.
        findViewById(R.id.tv_refresh_data)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isNetworkAvailable(BankCardActivity.this)) {
                            mLoading.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            LoadData();
                            findViewById(R.id.tv_refresh_data)
                                    .setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.tv_refresh_data)
                                    .setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.GONE);
                            txtNotData.setText("网络君已失联，点击重试~");
                        }
                    }
                });
        // The initial load uses the same two branches as the retry tap; when changing what either
        // state shows, keep both copies in step.
        if (NetworkUtils.isNetworkAvailable(BankCardActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data)
                    .setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data)
                    .setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();

            }
        });
        rl_bank_bg = findViewById(R.id.rl_bank_bg);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_bank_num = findViewById(R.id.tv_bank_num);
        img_bank = findViewById(R.id.img_bank);

    }

    /**
     * Posts to user/bank with no parameters and renders the result in the callback. An empty
     * response only hides the loading view, leaving the card views at their layout defaults and
     * the nodata panel hidden, so in that case no retry prompt appears.
     */
    private void LoadData() {
        OkHttpUtils.post("user/bank")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        L.e("URL", s);
                        // Loading is hidden before any parsing, so it goes away on every response,
                        // including empty or unusable ones.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            BankCardModel bankModel = Gsons.Builder()
                                    .fromJson(s, BankCardModel.class);
                            // A body that parses to nothing or lacks a data object leaves the card
                            // views as the layout set them.
                            if (bankModel == null || bankModel.getData() == null) {
                                return;
                            }
                            tv_bank_name.setText(bankModel.getData().getBankname());
                            String cardno = bankModel.getData().getCardno();
                            // Only the last four characters are shown: for cardno
                            // "1234567890123456" (length 16), substring(12, 16) gives "3456". A
                            // number shorter than four characters makes the start index negative,
                            // which throws StringIndexOutOfBoundsException, and the catch then
                            // shows the whole number instead.
                            try {
                                tv_bank_num.setText(cardno.substring(cardno.length() - 4, cardno.length()));
                            } catch (StringIndexOutOfBoundsException e) {
                                tv_bank_num.setText(cardno);
                            }
                            String bankId = bankModel.getData().getBank_id();
                            // An empty bank id maps to 0, which matches no case, so both
                            // backgrounds stay as the layout set them. Each id from 9 to 21 picks
                            // its own pair of drawables, a logo for img_bank and a card background
                            // for rl_bank_bg; any id outside that range also leaves both
                            // unchanged.
                            switch (StringUtils.isEmpty(bankId) ? 0 : Integer.parseInt(bankId)) {
                                case 9:
                                    img_bank.setBackgroundResource(R.drawable.ic_icbc_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_icbc_bg);
                                    break;
                                case 10:
                                    img_bank.setBackgroundResource(R.drawable.ic_ccb_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_ccb_bg);
                                    break;
                                case 11:
                                    img_bank.setBackgroundResource(R.drawable.ic_cmb_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_cmb_bg);
                                    break;
                                case 12:
                                    img_bank.setBackgroundResource(R.drawable.ic_aboc_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_aboc_bg);
                                    break;
                                case 13:
                                    img_bank.setBackgroundResource(R.drawable.ic_bc_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_bc_bg);
                                    break;
                                case 14:
                                    img_bank.setBackgroundResource(R.drawable.ic_zhongxin_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_zhongxin_bg);
                                    break;
                                case 15:
                                    img_bank.setBackgroundResource(R.drawable.ic_pufa_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_pufa_bg);
                                    break;
                                case 16:
                                    img_bank.setBackgroundResource(R.drawable.ic_cmbc_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_minsheng);
                                    break;
                                case 17:
                                    img_bank.setBackgroundResource(R.drawable.ic_pabc_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_pabc_bg);
                                    break;
                                case 18:
                                    img_bank.setBackgroundResource(R.drawable.ic_boc_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_boc_bg);
                                    break;
                                case 19:
                                    img_bank.setBackgroundResource(R.drawable.ic_psbc_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_psbc_bg);
                                    break;
                                case 20:
                                    img_bank.setBackgroundResource(R.drawable.ic_cib_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_cib_bg);
                                    break;
                                case 21:
                                    img_bank.setBackgroundResource(R.drawable.ic_huaxia_bank);
                                    rl_bank_bg.setBackgroundResource(R.drawable.ic_bank_huaxia_bg);
                                    break;
                            }

                        }

                    }
                });
    }

}
