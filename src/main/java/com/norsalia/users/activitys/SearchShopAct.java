/*
 * Lets the user search for pickup points by keyword and pick one from a list. Each change to the
 * search box posts the text, a page number and, when known, the current location to a remote
 * endpoint. The parsed reply fills a RecyclerView whose rows show name, address, logo and a
 * formatted distance. Tapping a row or its choose button stores that point in the static
 * choosePointAddressBean, finishes this screen and calls removeActivity with ChangePlaceAct. The
 * list and the adapter share the placeBeans list.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.ChangePlaceAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.RecommentPointResultBean.ResultBean.ListBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SearchShopAct extends BaseActivity {


    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.rv)
    RecyclerView recommendRv;
    @BindView(R.id.rl_recycle)
    RelativeLayout rlRecycle;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    /**
     * Built in initView over placeBeans, so clearing or filling that list changes what the adapter
     * shows once it is notified.
     */
    private CommonAdapter<ListBean> recommendAdapter;
    /**
     * Sent as the page parameter with each search request.
     */
    private int page = 1;
    private List<ListBean> placeBeans = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.act_search_shop;
    }

    /**
     * Static, so the chosen point outlives this activity. initParms resets it to an empty
     * ListBean, and a tap replaces it with that row's item, so after closing it holds either the
     * pick or an empty bean.
     */
    public static ListBean choosePointAddressBean;

    @Override
    public void initParms(Bundle parms) {
        choosePointAddressBean = new ListBean();
    }

    @Override
    public void initView(View view) {
        titleTv.setText("切换自提点");
        backIv.setOnClickListener(this);
        recommendRv.setLayoutManager(new LinearLayoutManager(mContext));
        recommendRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 15));
        recommendRv.setHasFixedSize(true);
        recommendRv.setNestedScrollingEnabled(false);
        recommendAdapter = new CommonAdapter<ListBean>(mContext, R.layout.item_near_shop, placeBeans) {


            @Override
            public void convert(ViewHolder holder, final ListBean detailListBean) {
                TextView choose_this_tv = holder.getView(R.id.choose_this_tv);
                TextView distance_tv = holder.getView(R.id.distance_tv);
                RoundedImageView shop_iv = holder.getView(R.id.shop_iv);
                holder.setText(R.id.shop_name_tv, detailListBean.getName());
                holder.setText(R.id.address_detail_tv, detailListBean.getAddress());
                Tools.loadRoundImg(mContext, detailListBean.getLogo(), shop_iv);
                // An empty or null distance hides the label as INVISIBLE, not GONE, so the row
                // keeps its layout.
                if (!TextUtils.isEmpty(detailListBean.getDistance())) {
                    distance_tv.setVisibility(View.VISIBLE);
                    // The distance string must parse as a double, in metres. Values up to 1000 are
                    // shown in whole metres, so "850.7" gives "850m" and exactly "1000" gives
                    // "1000m".
                    double distance = Double.parseDouble(detailListBean.getDistance());
                    if (distance > 1000) {
                        distance = distance / 1000;
                        // Anything over 9.9 km is capped, so "12000" shows "9.9+km".
                        if (distance > 9.9) {
                            distance_tv.setText("距您：9.9+" + "km");
                        } else {
                            // Locale.US forces a dot separator so the split below always finds the
                            // decimal part. For example, "1234" becomes 1.234, formatted as "1.2",
                            // and shows "1.2km".
                            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                            String d = df.format(distance);
                            String[] temp = d.split("\\.");
                            // A zero tenth is dropped, so "2000" becomes "2.0", then "2", and
                            // shows "2km".
                            d = "0".equals(temp[1]) ? temp[0] : d;
                            distance_tv.setText("距您：" + d + "km");
                        }
                    } else {
                        distance_tv.setText("距您：" + (int) distance + "m");
                    }
                } else {
                    distance_tv.setVisibility(View.INVISIBLE);
                }
                // The choose button and the whole row do the same thing: store this item, close
                // the screen and call removeActivity with ChangePlaceAct.
                choose_this_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePointAddressBean = detailListBean;
                        finish();
                        removeActivity(ChangePlaceAct.class);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePointAddressBean = detailListBean;
                        finish();
                        removeActivity(ChangePlaceAct.class);
                    }
                });

            }
        };
        recommendRv.setAdapter(recommendAdapter);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires a request on every keystroke, including an empty string when the box is
                // cleared. Replies can arrive out of order, which the check in success handles.
                queryRecommentPoint(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void choosePoint(ListBean recommendPointResult) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressItemBean", recommendPointResult);
        intent.putExtras(bundle);
        setResult(9, intent);
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void queryRecommentPoint(String keys) {
        HashMap<String, String> params = new HashMap<>();
        params.put("searchValue", keys);
        params.put("page", String.valueOf(page));
        // Coordinates are sent only when a location is known. Without them the server gets just
        // the keyword and page.
        if (ContactUtils.baseLocation != null) {
            params.put("longitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            params.put("latitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://api.example/read_interface/cmd/", "address", "serachPoint", params, new OkHttpListener() {
            @Override
            public void success(String result) {
                // A reply to an earlier keyword is dropped, so the list matches the search text.
                if (!keys.equals(searchEt.getText().toString())) {
                    return;
                }
                // Clearing first makes each accepted reply replace the list rather than append to
                // it.
                placeBeans.clear();
                RecommentPointResultBean bean = JSON.parseObject(result, RecommentPointResultBean.class);
                // Only a reply with a non-null result and list shows the list. Anything else,
                // including an unparsable body, shows the empty message and hides the scroll view.
                if (bean != null && bean.getResult() != null && bean.getResult().getList() != null) {
                    scrollview.setVisibility(View.VISIBLE);
                    emptyTv.setVisibility(View.GONE);
                    placeBeans.addAll(bean.getResult().getList());
                    // The same placeBeans instance is passed back, and notifyDataSetChanged
                    // redraws every row.
                    recommendAdapter.setDatas(placeBeans);
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    emptyTv.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.GONE);
                }

            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void fail(String code, String errMsg) {
                // On a server failure only the message is shown; the current list and visibility
                // stay as they were.
                toast(errMsg);
            }

            @Override
            public void connectFail(String errMsg) {

            }

            @Override
            public void logout() {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this activity's layout.
        ButterKnife.bind(this);
    }
}
