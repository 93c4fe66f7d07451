/*
 * Lets the user change the delivery address of an existing order and submits the change to a
 * remote service. initParms takes the order id and the current coordinates, place name and house
 * number, and doBusiness shows them. Tapping the address row opens SelectAddressAct for a new
 * location; its result arrives in onActivityResult and is held in addressItemBean. save then posts
 * the order id with either the picked location or the launch values, always taking the house
 * number from the edit box, and closes the screen when the service reports success.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;

import java.util.HashMap;

public class ChangeAddressAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.num_et)
    EditText numEt;
    @BindView(R.id.person_layout)
    LinearLayout personLayout;

    /**
     * Launch values kept as strings; save sends them unchanged when no new location was picked.
     */
    private String latitude;
    private String longitude;
    private String lbsName;
    private String houseNum;
    private String orderId;
    /**
     * Set only by a successful pick in onActivityResult; while it is null, save falls back to the
     * launch values.
     */
    private AddressItemBean addressItemBean;
    private final int REQUEST_ADDRESS = 1;

    @Override
    public int getLayout() {
        return R.layout.act_change_address;
    }

    @Override
    public void initParms(Bundle parms) {
        latitude = parms.getString("latitude");
        longitude = parms.getString("longitude");
        lbsName = parms.getString("lbsName");
        houseNum = parms.getString("houseNum");
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.edit_address);
        backIv.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!TextUtils.isEmpty(lbsName)) {
            addressTv.setText(lbsName);
        }
        if (!TextUtils.isEmpty(houseNum)) {
            numEt.setText(houseNum);
            numEt.setSelection(houseNum.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address request is handled. A cancelled pick leaves the
        // earlier choice and the edit box as they were.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_ADDRESS) {
                    if (data != null) {
                        addressItemBean = (AddressItemBean) data.getExtras().getSerializable("addressItemBean");
                        addressTv.setText(addressItemBean.getLbsName());
                        // The picked address replaces whatever the user had typed in num_et.
                        numEt.setText(addressItemBean.getAddress());
                        numEt.setSelection(addressItemBean.getAddress().length());
                    }
                }
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.address_layout:
                Bundle bundle = new Bundle();
                // This local bean only carries the starting point for the picker and shadows the
                // field; the field is filled only from the picker's result.
                AddressItemBean addressItemBean = new AddressItemBean();
                // Latitude may arrive as the text "null" or empty, and either would make
                // Double.parseDouble throw. Both cases fall back to fixed default coordinates,
                // with longitude replaced at the same time.
                if ("null".equals(latitude) || TextUtils.isEmpty(latitude)) {
                    latitude = "31.861393";
                    longitude = "120.482234";
                }
                addressItemBean.setLatitude(Double.parseDouble(latitude));
                addressItemBean.setLongitude(Double.parseDouble(longitude));
                // The picker is seeded with the launch place name and house number, not with text
                // edited in num_et.
                addressItemBean.setLbsName(lbsName);
                addressItemBean.setAddress(houseNum);
                bundle.putSerializable("addressItemBean", addressItemBean);
                startActivityForResult(SelectAddressAct.class, bundle, REQUEST_ADDRESS);
                break;
            case R.id.save_tv:
                save();
                break;
        }
    }

    private void save() {
        HashMap<String, String> cityMap = new HashMap();
        cityMap.put("orderId",orderId);
        // The house number is the one in num_et, as the user may have edited it.
        String houseNum = numEt.getText().toString();
        if (addressItemBean==null){
            // cneeAddress is the place name followed directly by the house number with no
            // separator: "Park Rd" and "12B" give "Park Rd12B".
            cityMap.put("cneeAddress",lbsName+houseNum);
            cityMap.put("houseNum",houseNum);
            cityMap.put("longitude",longitude);
            cityMap.put("latitude",latitude);
            cityMap.put("lbsName",lbsName);
        }else {
            cityMap.put("cneeAddress",addressItemBean.getLbsName() + houseNum);
            cityMap.put("houseNum", houseNum);
            // The doubles become text by concatenation, so 120.482234 is sent as "120.482234".
            cityMap.put("longitude", addressItemBean.getLongitude() + "");
            cityMap.put("latitude", addressItemBean.getLatitude() + "");
            cityMap.put("lbsName", addressItemBean.getLbsName());
        }
        OkHttpUtils.getInstance().doPost("https://write.service.example/xtwl_write_interface/cmd/", "order", "againUpAddress", cityMap, new OkHttpListener() {

            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String response) {
                ResultBean data = JSON.parseObject(response, ResultBean.class);
                // Only result code "0" counts as success; any other code leaves the screen open
                // with no message.
                if (TextUtils.equals("0", data.getResultcode())) {
                    toast("修改成功");
                    finish();
                }
            }

            @Override
            public void fail(String errorNo, String strMsg) {
                toast(strMsg);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void logout() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base class setup in super.onCreate.
        ButterKnife.bind(this);
    }
}
