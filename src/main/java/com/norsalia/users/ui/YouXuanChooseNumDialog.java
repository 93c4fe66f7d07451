/*
 * Bottom dialog for choosing how many units of a goods item to buy. It shows the item's first
 * picture and unit price and steps a count between 1 and a per-item limit. The constructor
 * inflates and binds the layout and wires the clicks, then stores the bean and derives the limit
 * from the bean's limited number. setDatas is called afterwards to fill in the picture, price and
 * count, and may replace the bean. Confirming reports the unit price and count through toPay and
 * closes the dialog; pressing plus at the limit calls addToast instead of raising the count. The
 * context must be an Activity, since the constructor casts it.
 */
package com.norsalia.users.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.beans.PGoodsDetailResult;
import com.norsalia.users.beans.YGoodsDetailResult;
import com.norsalia.users.tools.Tools;

public class YouXuanChooseNumDialog extends Dialog {
    private Context context;
    private LayoutInflater inflater;
    private View view;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.goods_iv)
    ImageView goodsIv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.jian_tv)
    TextView jianTv;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.jia_tv)
    TextView jiaTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;
    private String goodsPrice = "-1";
    /**
     * Read by initData: true disables both the minus and plus buttons.
     */
    private boolean isOpen = false;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * The current count; it starts at 1, and the minus button never takes it below 1.
     */
    private int goodsNumber = 1;
    private Activity activity;
    /**
     * Upper bound for goodsNumber, set by checkLimit; it stays 0 when the bean's limited number is
     * empty.
     */
    private int limit = 0;

    public YouXuanChooseNumDialog(@NonNull Context context, @StyleRes int themeResId, YGoodsDetailResult.ResultBean.GoodsInfoBean bean) {
        super(context, themeResId);
        this.context = context;
        activity = (Activity)context;
        initDialog();
        // initDialog runs before the bean is stored, so the views exist but show no goods data
        // until setDatas is called.
        goodsInfoBean = bean;
        checkLimit(bean);
    }
    private void checkLimit(YGoodsDetailResult.ResultBean.GoodsInfoBean bean){
        // "-1" means no per-item cap and is mapped to 1000000, so the plus check still has a
        // number to compare against.
        if(TextUtils.equals("-1", bean.getLimitedNumber())){
            limit = 1000000;
        }else if(TextUtils.isEmpty(bean.getLimitedNumber())){
            return;
        }else{
            // For example, "5" lets the count run from 1 to 5; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException out of the constructor.
            limit = Integer.valueOf(bean.getLimitedNumber());
        }
    }

    private void initDialog() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_youxuan_choose_num, null);
        setContentView(view);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        Window dialogWin = getWindow();
        if (dialogWin != null) {
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            // Spans the full screen width, wraps its height and is anchored to the bottom edge.
            lp.width = metrics.widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWin.setAttributes(lp);
        }
        initClicks();
    }

    YGoodsDetailResult.ResultBean.GoodsInfoBean goodsInfoBean;

    /**
     * The bundle should hold a serializable under "goodsInfoBean". If that entry is missing, the
     * constructor's bean is kept and shown.
     */
    public void setDatas(Bundle bundle) {
        if (bundle.getSerializable("goodsInfoBean") != null) {
            goodsInfoBean = (YGoodsDetailResult.ResultBean.GoodsInfoBean) bundle.getSerializable("goodsInfoBean");
        }
        initData();
    }

    private void initData() {
        if (isOpen) {
            jianTv.setEnabled(false);
            jiaTv.setEnabled(false);
        } else {
            jianTv.setEnabled(true);
            jiaTv.setEnabled(true);
        }
        // Shows the count kept from earlier presses, since goodsNumber is not reset here.
        numberTv.setText(String.valueOf(goodsNumber));
        if (goodsInfoBean != null) {
            // Loads only the first picture, so the bean's picture list needs at least one entry.
            Tools.loadImg(context, goodsInfoBean.getPictureList().get(0), goodsIv);
        }
        setPrice();
    }

    private void initClicks() {
        closeIv.setOnClickListener(onClickListener);
        sureTv.setOnClickListener(onClickListener);
        jianTv.setOnClickListener(onClickListener);
        jiaTv.setOnClickListener(onClickListener);
    }

    PGoodsDetailResult.PGoodsDetailBean.GoodsInfoBean.SpecListBean choosedSpecBean = null;

    /**
     * One listener is shared by the four clickable views and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.sure_tv:
                    // Passes the unit price string and the count separately; no total is computed
                    // here.
                    if (listener != null)
                        listener.toPay(goodsInfoBean.getPrice(), goodsNumber);
                    dismiss();
                    break;
                case R.id.jian_tv:
                    // keep at least one item
                    if (goodsNumber <= 1) {
                        break;
                    }
                    goodsNumber -= 1;
                    setPrice();
                    break;
                case R.id.jia_tv:
                    // For example, with limit 3: at count 2 plus raises it to 3, and at count 3
                    // plus calls addToast and the count stays 3.
                    if(goodsNumber >= limit){
                        if(listener != null){
                            listener.addToast();
                        }
                        break;
                    }
                    goodsNumber += 1;
                    setPrice();
                    break;
            }
        }
    };

    /**
     * The price text is the unit price with a ¥ prefix and does not scale with the count; for
     * example, price "12.5" and count 3 show ¥12.5 and 3.
     */
    private void setPrice() {
        if(goodsInfoBean != null){
            priceTv.setText("¥" + goodsInfoBean.getPrice());
        }
        numberTv.setText(String.valueOf(goodsNumber));
    }

    /**
     * toPay receives the unit price string and the chosen count; addToast signals that plus was
     * pressed at the limit.
     */
    public interface AddCartOrPayListener {
        void toPay(String price, int goodsNumber);
        void addToast();
    }

    private AddCartOrPayListener listener;

    public AddCartOrPayListener getListener() {
        return listener;
    }

    public void setListener(AddCartOrPayListener listener) {
        this.listener = listener;
    }
}
