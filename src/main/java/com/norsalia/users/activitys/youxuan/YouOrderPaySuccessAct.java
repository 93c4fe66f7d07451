/*
 * Shows the payment-success screen for the order whose id arrives in the "orderId" extra. Back
 * closes the screen, the check-order text opens YouxuanOrderDetailAct with that id, and the use
 * text does nothing. A three-second countdown that ticks each second starts in doBusiness and is
 * cancelled in onDestroy; its tick and finish callbacks do nothing.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.fragments.youxuan.YouxuanOrderDetailAct;

/*优选付款成功*/
public class YouOrderPaySuccessAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.cash_title)
    TextView cashTitle;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.touse_tv)
    TextView touseTv;
    @BindView(R.id.limit_tv)
    TextView limitTv;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.checkorder_tv)
    TextView checkorderTv;

    /**
     * Order id from the extras, passed on unchanged to the detail screen; it is null if the extra
     * is missing.
     */
    private String mOrderId;

    @Override
    public void initParms(Bundle parms) {
        mOrderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        backIv.setImageResource(R.drawable.gb1);
        backIv.setOnClickListener(this);
        checkorderTv.setOnClickListener(this);
        titleTv.setText(R.string.pay_success_str1);
        tipTv.setVisibility(View.GONE);
        touseTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        restart();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.checkorder_tv:    //查看订单
                toOrderDetail();
                break;
            case R.id.touse_tv:    //去使用
                break;
        }
    }

    private void toOrderDetail(){
        // Hands the order id to the detail screen under "orderId" and opens it through
        // startActivityFinishThis.
        Bundle bundle = new Bundle();
        bundle.putString("orderId",mOrderId);
        startActivityFinishThis(YouxuanOrderDetailAct.class,bundle);
    }

    /**
     * Created along with the activity, so restart and oncancel act on the same timer instance.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown once the screen is destroyed.
        oncancel();
    }

    public void oncancel() {
        timer.cancel();
    }

    public void restart() {
        timer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_w_pay_success;
    }
}
