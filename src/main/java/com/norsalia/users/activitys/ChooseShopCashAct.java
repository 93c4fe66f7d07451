/*
 * Loads the vouchers usable for this shop and order price, and lets the user pick one, reusing the
 * parent screen's layout and its back method to return the pick. initParms stores the extras.
 * initView retitles the screen and binds UseCouponAdapter1 to couponList with userGetId passed as
 * the check id. doBusiness fetches the list on an IO thread and handles the reply on the main
 * thread. The subscription is held in a CompositeDisposable that onDestroy clears, so no reply
 * reaches the observer after the screen is gone.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.UseCouponAdapter1;
import com.norsalia.users.beans.AvailableCouponList;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.UserCouponBo;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.net.GeneralOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Chooses one of the user's vouchers of the shop ("shopId", order "price", "actlist"; the checked one "userGetId");
 * the choice goes back as WUseCouponAct's does.
 */
public class ChooseShopCashAct extends WUseCouponAct {
    private String shopId;
    private String userGetId;
    private String price;
    /**
     * Read with getIntegerArrayList, so it is null when the caller passed none; it is put into the
     * request as it is.
     */
    private ArrayList<Integer> actlist;
    /**
     * The adapter is built over this list, and onNext only appends to it, so the same object stays
     * bound.
     */
    private final ArrayList<UserCouponBo> couponList = new ArrayList<>();
    private UseCouponAdapter1 adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void initParms(Bundle parms) {
        shopId = parms.getString("shopId");
        userGetId = parms.getString("userGetId");
        price = parms.getString("price");
        actlist = parms.getIntegerArrayList("actlist");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ((TextView) findViewById(R.id.title_tv)).setText("店铺红包");
        RecyclerView couponRv = findViewById(R.id.coupon_rv);
        couponRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UseCouponAdapter1(this, couponList, 1);
        adapter.setCheckId(userGetId);
        adapter.setListener(new UseCouponAdapter1.OnSelectCouponListener() {
            @Override
            public void onSelectCoupon(UserCouponBo userCouponBo) {
                // Picking a voucher goes straight to the inherited back method, which returns it
                // to the caller.
                back(userCouponBo);
            }
        });
        couponRv.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, Object> params = new HashMap<>();
        params.put("price", price);
        params.put("type", "2");
        params.put("shopId", shopId);
        // actlist goes in as a list object rather than a string, which is why this map holds
        // Object values.
        params.put("actlist", actlist);
        params.put("deliveryType", "4");
        Observable.create(new GeneralOnSubscribe<>("http://read.shop.example/read_interface/cmd/", "runOrder", "appQueryAvailableCouponList", params, AvailableCouponList.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GeneralResultBean<AvailableCouponList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored before anything else, so onDestroy can dispose
                        // it even while the request is still running.
                        disposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(GeneralResultBean<AvailableCouponList> result) {
                        // A reply without a result or list adds nothing, and the empty text then
                        // shows if no vouchers are held.
                        if (result.getResult() != null && result.getResult().getList() != null) {
                            couponList.addAll(result.getResult().getList());
                        }
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.empty_tv).setVisibility(couponList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error onComplete is not called, so loading must be hidden here
                        // too. Only network errors and interface failures get a toast; other
                        // errors just hide the loading view.
                        hideLoading();
                        if (e instanceof IOException) {
                            toast(R.string.bad_network);
                        } else if (e instanceof InterfaceFailException) {
                            toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
