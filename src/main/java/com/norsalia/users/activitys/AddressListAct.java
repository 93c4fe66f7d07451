/*
 * Fetches the current user's saved addresses from the server and lists them; tapping a row returns
 * that address to the caller and closes the screen. initParms stores the extras before initView
 * builds the adapter over the shared addresses list. doBusiness then posts the query, and its
 * success callback refills that same list in place before notifying the adapter. The row whose
 * address id equals the passed addressId shows a check mark.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's delivery addresses from the server. Tapping one hands it back to the caller with
 * result code 7 under "addressModel". Extras: "type" (int, 6 = group-buy delivery shop),
 * "shopId" and "addressId" (the caller's current address, marked in the list).
 */
public class AddressListAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.address_rv)
    RecyclerView addressRv;

    /**
     * Read with getInt, so a missing extra gives 0. It is sent in every query as its decimal
     * string.
     */
    private int type;
    private String shopId;
    private String addressId;
    /**
     * The adapter is built over this same list object, and success clears and refills it rather
     * than replacing it, so the adapter never holds a stale list.
     */
    private List<AddressItemBean> addresses = new ArrayList<>();
    private CommonAdapter<AddressItemBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.act_address_list;
    }

    @Override
    public void initParms(Bundle parms) {
        type = parms.getInt("type");
        shopId = parms.getString("shopId");
        addressId = parms.getString("addressId");
    }

    @Override
    public void initView(View view) {
        titleTv.setText("选择收货地址");
        backIv.setOnClickListener(this);
        addressRv.setLayoutManager(new LinearLayoutManager(this));
        addressRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        adapter = new CommonAdapter<AddressItemBean>(mContext, R.layout.item_address_list, addresses) {
            @Override
            public void convert(ViewHolder holder, final AddressItemBean bean) {
                // The house number is appended straight after the place name with no separator,
                // and only when it is non-empty. For example, "Park Road" with "12" shows "Park
                // Road12", and a null house number shows just "Park Road".
                holder.setText(R.id.address_tv, bean.getLbsName() + (TextUtils.isEmpty(bean.getHouseNum()) ? "" : bean.getHouseNum()));
                String name = bean.getName();
                // Sex "1" and "2" append a title to the name. Any other value, including null,
                // leaves the name bare.
                if ("1".equals(bean.getSex())) {
                    name += "（先生）";
                } else if ("2".equals(bean.getSex())) {
                    name += "（女士）";
                }
                holder.setText(R.id.name_tv, name + "  " + bean.getPhone());
                ImageView check = holder.getView(R.id.check_iv);
                // A row with a null address id is never checked, and a null addressId extra checks
                // no row. INVISIBLE keeps the icon's space, so text lines up across checked and
                // unchecked rows.
                check.setVisibility(bean.getAddressId() != null && bean.getAddressId().equals(addressId) ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The listener uses the final bean of this bind, so the tap returns this
                        // row's address even though holders are reused.
                        bundle.putSerializable("addressModel", bean);
                        intent.putExtras(bundle);
                        setResult(7, intent);
                        finish();
                    }
                });
            }
        };
        addressRv.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // A null or empty shopId leaves the parameter out of the request.
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        OkHttpUtils.getInstance().doPost("http://read.shop.example/read_interface/cmd/", "address", "queryAddressList", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String json) {
                // A reply without "result", or without its "list", still clears the rows and shows
                // the empty text.
                JSONObject result = JSON.parseObject(json).getJSONObject("result");
                // Clearing before adding keeps a repeated load from duplicating rows.
                addresses.clear();
                if (result != null && result.getJSONArray("list") != null) {
                    addresses.addAll(result.getJSONArray("list").toJavaList(AddressItemBean.class));
                }
                adapter.setDatas(addresses);
                adapter.notifyDataSetChanged();
                // The empty text shows whenever no rows remain after the reply, whether the server
                // sent an empty list or none at all.
                emptyTv.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String msg) {
                toast(R.string.bad_network);
            }

            @Override
            public void logout() {
                // When the server reports a logout, this screen is replaced by the code login
                // screen.
                startActivityFinishThis(LoginByCodeAct.class);
            }

            @Override
            public void end() {
                hideLoading();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
