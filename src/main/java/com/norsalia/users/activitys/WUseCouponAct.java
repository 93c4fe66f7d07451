/*
 * Lists the coupons that the checkout passed in, marks the currently checked one, and returns the
 * user's pick. A pick made through the adapter's listener, or a tap on the no-use button, goes
 * through back, which sets RESULT_OK with a useCoupon extra and finishes. The back arrow finishes
 * without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.UseCouponAdapter1;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.UserCouponBo;

import java.util.ArrayList;

/**
 * Chooses one of the platform coupons the checkout passed ("couponList", the checked one "checkId" = userGetId);
 * the choice goes back as "useCoupon", or null for "don't use".
 */
public class WUseCouponAct extends BaseActivity {
    private ArrayList<UserCouponBo> couponList;
    private String checkId;
    private int isSelfTake;

    @Override
    public int getLayout() {
        return R.layout.act_use_coupon;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initParms(Bundle parms) {
        couponList = (ArrayList<UserCouponBo>) parms.getSerializable("couponList");
        // A missing list becomes an empty one, so the adapter and the empty-state check in
        // doBusiness both work.
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        checkId = parms.getString("checkId");
        // A missing extra gives 0. The value is only passed on to UseCouponAdapter1.
        isSelfTake = parms.getInt("isSelfTake");
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title_tv)).setText("使用红包");
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.no_use_tv).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        RecyclerView couponRv = findViewById(R.id.coupon_rv);
        couponRv.setLayoutManager(new LinearLayoutManager(this));
        UseCouponAdapter1 adapter = new UseCouponAdapter1(this, couponList, isSelfTake);
        // The adapter marks the row matching checkId; a null checkId is passed on as it is.
        adapter.setCheckId(checkId);
        adapter.setListener(new UseCouponAdapter1.OnSelectCouponListener() {
            @Override
            public void onSelectCoupon(UserCouponBo userCouponBo) {
                back(userCouponBo);
            }
        });
        couponRv.setAdapter(adapter);
        // The empty hint shows only when no coupons were passed in.
        findViewById(R.id.empty_tv).setVisibility(couponList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the coupon, which may be null, under useCoupon with RESULT_OK and closes the page.
     */
    protected void back(UserCouponBo coupon) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("useCoupon", coupon);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.no_use_tv:
                // A null coupon still comes back with RESULT_OK, so the caller can tell "use none"
                // apart from a plain back press, which sets no result.
                back(null);
                break;
        }
    }
}
