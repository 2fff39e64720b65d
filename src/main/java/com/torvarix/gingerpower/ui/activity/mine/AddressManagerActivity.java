/*
 * Form screen for adding, editing or deleting a user address, or editing an order's shipping
 * address. The launching intent picks the mode. An "address" extra prefills the form and switches
 * to edit mode, "is_del" controls the delete button, and "is_order" hides delete and default and
 * loads the order's address through getOrderAddress. The region comes from CityPicker into
 * region_id. Saving validates the fields, then operation_address posts to the endpoint for the
 * mode and, on success, returns status with result 100 for orders or 101 otherwise. Delete posts
 * the same form through operation_address after a confirmation dialog.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.city.CityBean;
import com.torvarix.gingerpower.library.city.CityPicker;
import com.torvarix.gingerpower.library.city.DistrictBean;
import com.torvarix.gingerpower.library.city.OnCityItemClickListener;
import com.torvarix.gingerpower.library.city.ProvinceBean;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AddressBean;
import com.torvarix.gingerpower.model.OrderAddressModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class AddressManagerActivity extends BaseActivity{

    private RelativeLayout rl_select_address;
    private TextView tv_address;
    private EditText edit_name,edit_phone,edit_address_details;
    private CheckBox mCheckBox;
    /**
     * The single region id sent to the server: the deepest level picked or stored, either district
     * or city.
     */
    private String region_id;
    private Button btn_p,btn_n;
    /**
     * is_del shows the delete button, is_order switches to order-address mode, and is_edit is true
     * only when an "address" extra was passed.
     */
    private boolean is_del,is_order,is_edit;
    private String order_id;
    private LinearLayout ll_default;
    private AddressBean address;
    private String address_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        mTitleBar=findViewById(R.id.mTitleBar);
        rl_select_address=findViewById(R.id.rl_select_address);
        tv_address=findViewById(R.id.tv_address);
        mCheckBox=findViewById(R.id.mCheckBox);
        rl_select_address.setOnClickListener(this);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        edit_name=findViewById(R.id.edit_name);
        edit_phone=findViewById(R.id.edit_phone);
        edit_address_details=findViewById(R.id.edit_address_details);
        ll_default=findViewById(R.id.ll_default);
        btn_p=findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        btn_n=findViewById(R.id.btn_n);
        btn_n.setOnClickListener(this);
        if(getIntent()!=null){
            // is_del is true when the extra is missing; AddressActivity passes false, so its add
            // flow hides delete.
            is_del=getIntent().getBooleanExtra("is_del",true);
            is_order=getIntent().getBooleanExtra("is_order",false);
            address= (AddressBean) getIntent().getSerializableExtra("address");
            if(address!=null){
                edit_name.setText(address.getConsignee());
                edit_phone.setText(address.getMobile());
                tv_address.setText(address.getRegion_name());
                edit_address_details.setText(address.getAddress());
                address_id=address.getId();
             // Uses region_lv4 unless it is empty or "0", then falls back to region_lv3. For
             // example, lv3 "120" with lv4 "0" gives "120".
             region_id=   StringUtils.isEmpty(address.getRegion_lv4())||address.getRegion_lv4().equals("0")?address.getRegion_lv3():address.getRegion_lv4();
             // The checkbox is ticked only when isdefault is the string "1".
             mCheckBox.setChecked(address.getIsdefault().equals("1"));
             is_edit=true;
            }
            else {
                is_edit=false;
            }

        }
        if(is_del){
            btn_n.setVisibility(View.VISIBLE);
        }else {
            btn_n.setVisibility(View.GONE);
        }

        // Order mode hides delete even when is_del is true, because this block runs after the
        // is_del check.
        if(is_order){
            btn_n.setVisibility(View.GONE);
              ll_default.setVisibility(View.GONE);
              order_id=getIntent().getStringExtra("order_id");
            getOrderAddress(order_id);
          }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    switch (v.getId()){
        case R.id.rl_select_address:
            //选择所在地区
            initOption();
                break;
        case R.id.btn_p:
            //保存
            if(StringUtils.isEmpty(edit_name.getText().toString())){
                Toasts.show("请填写收货人姓名");
                return;
            }
            if(!StringUtils.isPhone(edit_phone.getText().toString())) {
                Toasts.show(R.string.correct_phone_number);
                return;
            }
            if(StringUtils.isEmpty(region_id)){
                Toasts.show("请选择所在地区");
                return;
            }
            if(StringUtils.isEmpty(edit_address_details.getText().toString())){
                Toasts.show("请填写详细地址");
                return;
            }
            // Order mode always posts to the order endpoint; otherwise an address passed in
            // selects edit, and its absence selects add.
            if(is_order){
                operation_address("Order/editaddress");
            }else {
                if(is_edit){
                    operation_address("User/editaddress");
                }else {
                    operation_address("User/addaddress");
                }

            }

            break;
        case R.id.btn_n:
            //删除地址
            ShowDialog();
            break;
    }
    }

    private void initOption() {
        CityPicker cityPicker = new CityPicker();
        cityPicker.init(this);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                // Without a district, the city's id is stored, so region_id stays the deepest
                // level chosen.
                if(district!=null){
                    region_id=district.getRegion_id();
                    tv_address.setText(province.getRegion_name()+"  "+city.getRegion_name() +"  "+ district.getRegion_name());
                }
                else {
                    region_id=city.getRegion_id();
                    tv_address.setText(province.getRegion_name()+getResources().getString(R.string.space) + city.getRegion_name());
                }
            }
        });
        cityPicker.showCityPicker();
        // Hides the soft keyboard so it does not sit over the picker just opened.
        KeyboardUtils.hideSoftInput(this);

    }
    /**
     * Adds order_id in order mode or id when editing, and neither when adding. It then always
     * sends region, name, phone, details and default as 1 or 0. The save path and the delete
     * dialog share this request builder.
     */
    private void operation_address(String url) {
        HttpParams params = new HttpParams();
         if(is_order){
             params.put("order_id",order_id);
         }else {
             if(is_edit){
                 params.put("id",address_id);
             }
         }


        params.put("region_id",region_id);
        params.put("consignee",edit_name.getText().toString());
        params.put("mobile",edit_phone.getText().toString());
        params.put("address",edit_address_details.getText().toString());
        params.put("default",mCheckBox.isChecked()?1:0);
        OkHttpUtils.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        ResultModel model=new Gson().fromJson(s,ResultModel.class);
                        // Only status 1 counts as success. The status is returned as an extra with
                        // code 100 in order mode and 101 otherwise; AddressActivity reloads only
                        // on 101 for its request 102.
                        if(model.getStatus()==1){
                            Toasts.show(model.getMsg());
                            KeyboardUtils.hideSoftInput(AddressManagerActivity.this);
                            Intent intent=new Intent();
                            intent.putExtra("status",model.getStatus());
                            if(is_order){
                                setResult(100,intent);
                            }else {
                                setResult(101,intent);
                            }
                            finish();
                        }else {
                            Toasts.show(model.getMsg());
                        }
                    }
                });
    }
    private void ShowDialog() {
        CommonDialog dialog=new CommonDialog(AddressManagerActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("确定要删除该地址吗?");
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete reuses the save request, so it carries the whole form plus id when
                // editing, and on success it returns 101 like a save.
                operation_address("User/delOrderAddress");
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Fills the form with the order's current address. An empty body or a status other than "1"
     * leaves the fields as they were.
     */
    private void getOrderAddress(String order_id) {
        OkHttpUtils.post("Order/orderAddress")
                .params("order_id",order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if(!StringUtils.isEmpty(s)){
                            OrderAddressModel model = Gsons.Builder().fromJson(s, OrderAddressModel.class);
                            // Status arrives here as a string and is compared with "1", unlike the
                            // integer status in ResultModel.
                            if(model.getStatus().equals("1")){
                                edit_name.setText(model.getData().getConsignee());
                                edit_phone.setText(model.getData().getMobile());
                                tv_address.setText(model.getData().getRegion_name());
                                edit_address_details.setText(model.getData().getAddress());
                                // The same lv4-else-lv3 rule as the prefill in onCreate picks
                                // region_id.
                                region_id=StringUtils.isEmpty(model.getData().getRegion_lv4())||model.getData().getRegion_lv4().equals("0")?model.getData().getRegion_lv3():model.getData().getRegion_lv4();
                            }
                        }
                    }
                });

    }
}
