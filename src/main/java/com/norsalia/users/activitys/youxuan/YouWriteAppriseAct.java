/*
 * Lets the user rate and review every item of one order and, when the order has a pickup point,
 * the pickup point too, then sends all of it in one request. The order details are fetched on
 * every resume using the orderId from the launch bundle. Each item row records its score, text and
 * uploaded picture URLs in youXuanCommentGoodsBeans, matched by goodsId, while commentGoodsBeans
 * holds each row's picked images by row position. Images chosen in the picture selector come back
 * through onActivityResult, are uploaded one by one, and mHandler brings each result onto the main
 * thread and into the row stored in currentIndex. The send button checks the pickup point review,
 * then posts its content and score together with the goods list.
 */
package com.norsalia.users.activitys.youxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.hedgehog.ratingbar.RatingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.adapters.YouXuanGridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.beans.YouXuanAppriseResultBean;
import com.norsalia.users.beans.YouXuanCommentGoodsBean;
import com.norsalia.users.beans.YouXuanCommitBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.AbstractPriorityRunnable;
import com.norsalia.users.net.MyThreadPoolExecutor;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Description : 写评价
 */
public class YouWriteAppriseAct extends BaseActivity {
    @BindView(R.id.goods_recycleView)
    RecyclerView goodsRecycleView;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.shop_pf_rb)
    RatingBar shopPfRb;
    @BindView(R.id.ll_ratingbar)
    LinearLayout llRatingbar;
    @BindView(R.id.shopbname_tv)
    TextView shopbnameTv;
    @BindView(R.id.shoptime_tv)
    TextView shoptimeTv;
    @BindView(R.id.shop_iv)
    RoundedImageView shopIv;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.dispatch_content_et)
    EditText dispatchContentEt;
    @BindView(R.id.dispatch_current_length_tv)
    TextView dispatchCurrentLengthTv;
    @BindView(R.id.ll_dispatch_content)
    LinearLayout llDispatchContent;
    @BindView(R.id.dispatchtime_tv)
    TextView dispatchtimeTv;
    @BindView(R.id.dispatchname_tv)
    TextView dispatchnameTv;
    @BindView(R.id.rl_dispatch)
    RelativeLayout rlDispatch;
    /**
     * Cap on images per goods row: onAddPicClick subtracts the row's current image count, so with
     * 1 image already picked the selector allows 2 more.
     */
    private int maxSelectNum = 3;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Row position to uploaded images; the handler appends each finished upload here and then
     * hands the list to the commit bean at the same position.
     */
    private Map<Integer, List<LocalMedia>> picMap = new HashMap<>();
    /**
     * Item rows from the order detail response; the whole list is replaced on each successful
     * fetch and passed to the adapter with setDatas.
     */
    private List<YouXuanAppriseResultBean.ResultBean.ListBean> goodBeans = new ArrayList<>();
    /**
     * Per-goods comments sent as goodsComment; an entry is only created when no entry with the
     * same goodsId exists yet.
     */
    private List<YouXuanCommentGoodsBean> youXuanCommentGoodsBeans = new ArrayList<>();
    /**
     * Pickup point score from shopPfRb; 0 means not rated, and sendApprise refuses to send while a
     * pickup point exists and this is 0 or less.
     */
    private float shopStar = 0f;
    private CommonAdapter<YouXuanAppriseResultBean.ResultBean.ListBean> commonAdapter;
    private YouXuanGridImageAdapter gridImageAdapter;
    /**
     * Order key from the launch bundle, used both to fetch the details and to submit the review.
     */
    private String orderId;
    /**
     * Message codes for mHandler, sent from the upload callback.
     */
    private static final int UPLOAD_IMG_SUCCESS = 1;
    private static final int UPLOAD_IMG_FAIL = 2;
    /**
     * Set by setOrderDetail; null or empty means the order has no pickup point, and then the
     * pickup point checks in sendApprise are skipped.
     */
    private String shopId;

    @Override
    public void initParms(Bundle parms) {
        // Bundle.getString returns null when the key is absent, so a launch without orderId
        // fetches and submits with a null order key.
        orderId = parms.getString("orderId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the picture selector, because
        // onActivityResult is delivered before onResume.
        getOrderDetailById();
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        titleTv.setText(R.string.comment_str);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.send_str);
        rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
        // The activity is the listener for both views; widgetClick switches on their ids.
        rightTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(YouWriteAppriseAct.this, 4,
                GridLayoutManager.VERTICAL, false);
        goodsRecycleView.setLayoutManager(new LinearLayoutManager(YouWriteAppriseAct.this));
        // Binds one order item: image, name, its own rating, text box and picture grid, and keeps
        // that item's entry in youXuanCommentGoodsBeans up to date.
        commonAdapter = new CommonAdapter<YouXuanAppriseResultBean.ResultBean.ListBean>(mContext,
                R.layout.item_youxuan_comment, goodBeans) {
            @Override
            public void convert(final ViewHolder holder, final YouXuanAppriseResultBean.ResultBean.ListBean listBean) {
                // One-element arrays let the anonymous listeners below write these values, which
                // plain captured locals would not allow.
                final String[] content = {""};
                final String[] goodScore = {""};
                boolean[] isHave = {false};
                // isHave becomes true when a comment entry for this row's goodsId was created on
                // an earlier bind or by a listener.
                for (YouXuanCommentGoodsBean goodsBean : youXuanCommentGoodsBeans) {
                    if (goodsBean.getGoodsId().equals(listBean.getGoodsId())) {
                        isHave[0] = true;
                    }
                }
                TextView tipTv = holder.getView(R.id.pic_tip);
                RoundedImageView goodIv = holder.getView(R.id.good_iv);
                TextView shopTv = holder.getView(R.id.shopname_tv);
                RatingBar goodRb = holder.getView(R.id.good_pf_rb);
                EditText editText = holder.getView(R.id.apprise_content_et);
                RecyclerView goodRv = holder.getView(R.id.apprise_img_rv);
                goodRv.setLayoutManager(new GridLayoutManager(mContext, 4,
                        GridLayoutManager.VERTICAL, false));
                // A new grid adapter is made on every bind, so the gridImageAdapter field always
                // points at the adapter of the most recently bound row.
                gridImageAdapter = new YouXuanGridImageAdapter(YouWriteAppriseAct.this,
                        new YouXuanGridImageAdapter.onAddPicClickListener() {
                            @Override
                            public void onAddPicClick(int index) {
                                // Remembers which row the picker was opened for; mHandler files
                                // the uploaded images under this index when uploads finish.
                                currentIndex = index;
                                int permissionNum;
                                // Allowed picks are the cap minus images already in this row: with
                                // 3 as the cap and 2 images stored, permissionNum is 1; with no
                                // list yet it is the full 3.
                                if (commentGoodsBeans.size() == 0 || commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList() == null) {
                                    permissionNum = maxSelectNum;
                                } else {
                                    permissionNum = maxSelectNum - commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList().size();
                                }
                                Tools.chooseMutiPhotoWithTakeIconAndMaxNum(YouWriteAppriseAct.this, permissionNum);
                            }
                        }, true, holder.getAdapterPosition());
                gridImageAdapter.setDelImgClickListener(new YouXuanGridImageAdapter.delImgClickListener() {
                    @Override
                    public void delImgClick(LocalMedia localMedia, int temp) {
                        // Removes the temp-th image from this row's list, then gives the list back
                        // to the grid and redraws both the outer list and the grid.
                        commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList().remove(temp);
                        gridImageAdapter.setList(commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList());
                        commonAdapter.notifyDataSetChanged();
                        gridImageAdapter.notifyDataSetChanged();
                    }
                });
                // Comma-joined cloud URLs of the row's images, each followed by a comma, so two
                // images give "a,b,"; with no images it stays empty.
                String cloudUrls = "";
                if (commentGoodsBeans.size() != 0 && commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList() != null) {
                    gridImageAdapter.setList(commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList());
                    gridImageAdapter.notifyDataSetChanged();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (LocalMedia localMedia : commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList()) {
                        stringBuffer.append(localMedia.getCloudUrl());
                        stringBuffer.append(",");
                    }
                    cloudUrls = stringBuffer.toString();
                }
                // The "add pictures" hint shows only while the row has no images.
                tipTv.setVisibility(commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList() != null &&
                        commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList().size() != 0 ? View.GONE : View.VISIBLE);

                goodRv.setAdapter(gridImageAdapter);
                Tools.loadRoundImg(mContext, listBean.getPicture(), goodIv);
                shopTv.setText(listBean.getGoodsName());
                // Copy of isHave that both listeners can flip once they find an entry for this
                // goodsId, so later events update instead of adding.
                boolean[] finalIsHave = {isHave[0]};
                goodRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float RatingCount) {
                        // Only scores above 0 are stored; a 0 rating leaves the entry untouched.
                        if (RatingCount > 0) {
                            goodScore[0] = String.valueOf(RatingCount);
                            for (YouXuanCommentGoodsBean bean : youXuanCommentGoodsBeans) {
                                if (bean.getGoodsId().equals(listBean.getGoodsId())) {
                                    finalIsHave[0] = true;
                                }
                            }
                            // First rating for this goods creates an entry with goodsId and score;
                            // later ones overwrite the score on the entry at this row's adapter
                            // position.
                            if (!finalIsHave[0]) {
                                //第一次评分，也就是没评过分
                                YouXuanCommentGoodsBean goodsBean = new YouXuanCommentGoodsBean();
                                goodsBean.setGoodsId(listBean.getGoodsId());
                                goodsBean.setScore(goodScore[0]);
                                youXuanCommentGoodsBeans.add(goodsBean);
                            } else {
                                //微商品添加过评分，这次只是更改
                                youXuanCommentGoodsBeans.get(holder.getAdapterPosition()).setScore(goodScore[0]);
                            }
                        }
                    }
                });

                // Same pattern as the rating: non-empty text creates or updates the entry's
                // content, while clearing the box leaves the last stored content in place.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = s.toString();
                        if (!TextUtils.isEmpty(text)) {
                            content[0] = text;
                            for (YouXuanCommentGoodsBean bean : youXuanCommentGoodsBeans) {
                                if (bean.getGoodsId().equals(listBean.getGoodsId())) {
                                    finalIsHave[0] = true;
                                }
                            }
                            if (!finalIsHave[0]) {
                                //第一次评价
                                YouXuanCommentGoodsBean goodsBean = new YouXuanCommentGoodsBean();
                                goodsBean.setGoodsId(listBean.getGoodsId());
                                goodsBean.setContent(content[0]);
                                youXuanCommentGoodsBeans.add(goodsBean);
                            } else {
                                //微商品添加过内容，这次只是改内容
                                youXuanCommentGoodsBeans.get(holder.getAdapterPosition()).setContent(content[0]);
                            }
                        }
                        // The counter shows the raw length on every change, for example "hello"
                        // shows 5 and an empty box shows 0.
                        holder.setText(R.id.current_length_tv, String.valueOf(text.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Every bind makes sure an entry exists for this goods and stores the current
                // picture URL string, so after an upload redraws the list the entry carries the
                // new URLs.
                if (!isHave[0]) {
                    YouXuanCommentGoodsBean goodsBean = new YouXuanCommentGoodsBean();
                    goodsBean.setGoodsId(listBean.getGoodsId());
                    goodsBean.setPicture(cloudUrls);
                    youXuanCommentGoodsBeans.add(goodsBean);
                } else {
                    youXuanCommentGoodsBeans.get(holder.getAdapterPosition()).setPicture(cloudUrls);
                }

            }
        };
        goodsRecycleView.setAdapter(commonAdapter);
        initListener();
    }

    private void initListener() {
        // Stores the pickup point rating as given, including 0.
        shopPfRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                shopStar = RatingCount;
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Keeps the pickup point character counter in step with the text after every edit.
        dispatchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dispatchCurrentLengthTv.setText("" + dispatchContentEt.getText().toString().length());
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        // Back icon goes through the discard check; the right text button sends the review.
        switch (v.getId()) {
            case R.id.back_iv:
                finishThis();
                break;
            case R.id.right_tv:
                sendApprise();
                break;
        }
    }

    /**
     * Asks for confirmation only when the pickup point text is non-empty; goods reviews and
     * ratings alone close the screen without asking.
     */
    private void finishThis() {
        if (dispatchContentEt.getText().toString().length() > 0) {
            showNoticeDialog("确定放弃此次评价？", new NoticeDialog.DialogBtnClickListener() {
                @Override
                public void sureBtn() {
                    finish();
                }

                @Override
                public void cancelBtn() {
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful camera or gallery results are handled; cancelled picks and other request
        // codes fall through.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.REQUEST_CAMERA || requestCode == PictureConfig.CHOOSE_REQUEST)) {
            // 图片选择结果回调
            for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                String media = JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i));
                LocalMedia localMedia = JSON.parseObject(media, LocalMedia.class);
                // A one-thread pool per image; its task only posts uploadImg back to the UI
                // thread, and shutdown after execute still lets that queued task run before the
                // thread ends.
                MyThreadPoolExecutor pool = new MyThreadPoolExecutor(1, 1,
                        0L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
                pool.execute(new AbstractPriorityRunnable(android.R.attr.priority) {
                    @Override
                    public void doSth() {
                        YouWriteAppriseAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadImg(localMedia);
                            }
                        });
                    }
                });
                pool.shutdown();

            }

        }
    }

    /**
     * Uploads the image at its compressed path; the callback hands results to mHandler instead of
     * touching views itself.
     */
    private void uploadImg(final LocalMedia localMedia) {
        showLoading();
        OkHttpUtils.getInstance().doFile("http://comm.service.example/xtwl_universal_interface/upload",
                localMedia.getCompressPath(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println(e.toString());
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body text is taken as the image's cloud URL; an empty body
                        // or a non-2xx status counts as a failed upload.
                        if (response.isSuccessful()) {
                            String rinsponse = response.body().string();
                            if (!TextUtils.isEmpty(rinsponse)) {
                                localMedia.setCloudUrl(rinsponse);
                                Message message = mHandler.obtainMessage();
                                message.what = UPLOAD_IMG_SUCCESS;
                                message.obj = localMedia;
                                message.sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                            }
                        } else {
                            mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                        }
                    }
                });
    }

    private List<YouXuanCommitBean> commentGoodsBeans = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the main thread where views can be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading is hidden for every message, whether the upload succeeded or failed.
            hideLoading();
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS:
                    hideLoading();
                    LocalMedia localMedia = (LocalMedia) msg.obj;
                    // Appends to the list of the row in currentIndex, so two images picked for row
                    // 1 give two success messages and picMap holds 2 images for row 1.
                    List<LocalMedia> thisList = picMap.get(currentIndex);
                    if (thisList != null) {
                        thisList.add(localMedia);
                    } else {
                        thisList = new ArrayList<>();
                        thisList.add(localMedia);
                    }
                    picMap.put(currentIndex, thisList);
                    // Needs commentGoodsBeans to already hold a bean at currentIndex, which the
                    // order detail fetch creates one per item.
                    commentGoodsBeans.get(currentIndex).setSelectList(picMap.get(currentIndex));
                    commonAdapter.notifyDataSetChanged();
                    break;
                case UPLOAD_IMG_FAIL:
                    hideLoading();
                    toast(R.string.upload_img_fail_str);
                    break;
            }
        }
    };

    /**
     * Posts the orderId with the queryYxOrderDetails command and fills the item list and pickup
     * point header from the reply.
     */
    private void getOrderDetailById() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.service.example/xtwl_read_interface/cmd/", "commect",
                "queryYxOrderDetails", paramsMap, new OkHttpListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String result) {
                        YouXuanAppriseResultBean youXuanAppriseResultBean = JSON.parseObject(result, YouXuanAppriseResultBean.class);
                        // A reply without a result object changes nothing; the fail and connection
                        // callbacks are empty, so errors show no message.
                        if (youXuanAppriseResultBean.getResult() != null) {
                            goodBeans = youXuanAppriseResultBean.getResult().getList();
                            commonAdapter.setDatas(goodBeans);
                            // Adds one empty commit bean per item so image lists can be looked up
                            // by the same adapter position as goodBeans.
                            for (int i = 0; i < goodBeans.size(); i++) {

                                YouXuanCommitBean commitBean = new YouXuanCommitBean();
                                commentGoodsBeans.add(commitBean);
                            }
                            commonAdapter.notifyDataSetChanged();
                            setOrderDetail(youXuanAppriseResultBean.getResult());
                        }
                    }

                    @Override
                    public void fail(String retCode, String desc) {

                    }

                    @Override
                    public void connectFail(String error) {

                    }

                    @Override
                    public void logout() {

                    }

                    @Override
                    public void end() {

                    }
                });
    }


    /**
     * Shows the pickup point block with logo and name only when shopId is non-empty, and hides it
     * otherwise.
     */
    private void setOrderDetail(YouXuanAppriseResultBean.ResultBean resultBean) {
        shopId = resultBean.getShopId();
        if (!TextUtils.isEmpty(resultBean.getShopId())) {
            rlDispatch.setVisibility(View.VISIBLE);
            Tools.loadRoundImg(mContext, resultBean.getLogo(), shopIv);
            dispatchnameTv.setText(resultBean.getShopName());
        } else {
            rlDispatch.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in this order when a pickup point exists: empty text, then fewer than 3
     * characters, then no score; for example "ok" stops at the length check. Without a pickup
     * point nothing is checked, and the content and a score of "0.0" are sent anyway.
     */
    private void sendApprise() {
        String content = dispatchContentEt.getText().toString();
        if (!TextUtils.isEmpty(shopId) && TextUtils.isEmpty(content)) {
            toast("请输入自提点评价内容");
            return;
        }
        int minNum = 3;
        if (!TextUtils.isEmpty(shopId) && content.length() < minNum) {
            toast(R.string.apprise_error_str3);
            return;
        } else if (!TextUtils.isEmpty(shopId) && shopStar <= 0) {
            toast(R.string.apprise_error_str5);
            return;
        }
        showLoading();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);
        //自提点评价
        paramsMap.put("content", content);
        // String.valueOf on the float gives text such as "4.0", or "0.0" when unrated.
        paramsMap.put("score", String.valueOf(shopStar));
        //商品评价
        paramsMap.put("goodsComment", youXuanCommentGoodsBeans);
        OkHttpUtils.getInstance().doPostWithObject("http://write.service.example/xtwl_write_interface/cmd/", "commect",
                "addYxComment", paramsMap, new OkHttpListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String result) {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        String resultcode = resultBean.getResultcode();
                        // Only result code "0" shows success and closes the screen; other codes in
                        // a successful reply show nothing.
                        if ("0".equals(resultcode)) {
                            toast("评价成功");
                            finish();
                        }
                    }

                    @Override
                    public void fail(String retCode, String desc) {
                        // Code "0002" means the order was already reviewed; other failure codes
                        // are silent.
                        if (TextUtils.equals("0002", retCode)) {
                            toast("您已经评价过了，无需重复评价");
                        }
                    }

                    @Override
                    public void connectFail(String error) {

                    }

                    @Override
                    public void logout() {

                    }

                    @Override
                    public void end() {
                        // Loading is hidden here so it ends on success, failure or connection
                        // error alike.
                        hideLoading();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same discard check as the back icon and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThis();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        // Layout that holds all the views bound above.
        return R.layout.act_youxuan_write_apprise;
    }

}
