/*
 * Lets the user confirm a place plus a detail line, then returns it. initParms leaves
 * addressItemBean non-null, and showAddress copies it into the two views. Tapping the place row
 * opens SearchAddressAct, and the reply is copied field by field into that same bean. The confirm
 * button checks the coordinates and, when flag is 1, the detail text. It then writes the trimmed
 * detail into the bean and returns it.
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

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;

/**
 * Confirms a location: shows the place handed in under "addressItemBean", lets the user search
 * another one (SearchAddressAct) and returns the confirmed place with result code 9 under
 * "addressItemBean". "flag" 0 asks only for the place, 1 also requires the detail address.
 */
public class ConfirmAddressAct extends BaseActivity {

    /**
     * onActivityResult reads only replies carrying this request code.
     */
    private static final int REQUEST_SEARCH = 16;

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.choose_address_layout)
    LinearLayout chooseAddressLayout;
    @BindView(R.id.location_address_tv)
    TextView locationAddressTv;
    @BindView(R.id.detail_address_et)
    EditText detailAddressEt;
    @BindView(R.id.sure_btn)
    TextView sureBtn;

    private AddressItemBean addressItemBean;
    private int flag;

    @Override
    public int getLayout() {
        return R.layout.act_confirm_address;
    }

    @Override
    public void initParms(Bundle parms) {
        addressItemBean = (AddressItemBean) parms.getSerializable("addressItemBean");
        if (addressItemBean == null) {
            // A fresh bean stands in when the extra is missing, so later code can use the bean
            // without null checks.
            addressItemBean = new AddressItemBean();
        }
        // getInt gives 0 when the extra is missing, which only asks for the place.
        flag = parms.getInt("flag");
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.confirm_receive_address);
        backIv.setOnClickListener(this);
        chooseAddressLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        showAddress();
    }

    private void showAddress() {
        // A null or empty place name shows the tap-to-choose prompt instead.
        locationAddressTv.setText(TextUtils.isEmpty(addressItemBean.getLbsName()) ? getString(R.string.clickto_choose_location) : addressItemBean.getLbsName());
        detailAddressEt.setText(addressItemBean.address);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.choose_address_layout:
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressItemBean", addressItemBean);
                startActivityForResult(SearchAddressAct.class, bundle, REQUEST_SEARCH);
                break;
            case R.id.sure_btn:
                // Latitude and longitude both 0 count as no place chosen, and confirming is
                // refused with the choose prompt.
                if (addressItemBean.latitude == 0 && addressItemBean.longitude == 0) {
                    toast(R.string.clickto_choose_location);
                    return;
                }
                // With flag 1 a blank or all-space detail is refused. With any other flag an empty
                // detail is accepted and stored as "".
                if (flag == 1 && TextUtils.isEmpty(detailAddressEt.getText().toString().trim())) {
                    toast(R.string.detail_address_cannot_empty);
                    return;
                }
                // The trimmed text overwrites whatever detail address the bean already carried.
                addressItemBean.address = detailAddressEt.getText().toString().trim();
                Intent intent = new Intent();
                Bundle result = new Bundle();
                result.putSerializable("addressItemBean", addressItemBean);
                intent.putExtras(result);
                setResult(9, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any reply carrying extras for this request is read. A
        // reply without data leaves the bean unchanged.
        if (requestCode == REQUEST_SEARCH && data != null && data.getExtras() != null) {
            AddressItemBean picked = (AddressItemBean) data.getExtras().getSerializable("addressItemBean");
            if (picked != null) {
                // The picked item's name becomes the place name. Only these four fields are
                // copied; the bean's other fields keep their values.
                addressItemBean.setLbsName(picked.getName());
                addressItemBean.address = picked.address;
                addressItemBean.latitude = picked.latitude;
                addressItemBean.longitude = picked.longitude;
                showAddress();
            }
        }
    }
}
