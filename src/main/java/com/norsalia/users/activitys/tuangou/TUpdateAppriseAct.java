/*
 * Edits an already-posted review: it loads the existing review for orderId and lets the user
 * change the score, average price, text and pictures, then sends the update for evaluateId. Every
 * picture in selectList carries a cloud URL. Loaded pictures already have their server address,
 * and newly picked ones are added only after the upload succeeds and the handler receives the
 * result. updateApprise joins those URLs into the request. The rating listener swaps a status
 * image for each whole score. The back button asks for confirmation once anything is filled in.
 */
package com.norsalia.users.activitys.tuangou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.norsalia.users.R;
import com.norsalia.users.adapters.GridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AppriseResult;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.beans.PictureListBean;
import com.norsalia.users.beans.UpdateCommentResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.AbstractPriorityRunnable;
import com.norsalia.users.net.MyThreadPoolExecutor;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;
import com.norsalia.users.ui.NoticeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类名：修改评论
 */
public class TUpdateAppriseAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.apprise_img_rv)
    RecyclerView appriseImgRv;
    @BindView(R.id.rj_et)
    EditText rjEt;
    @BindView(R.id.pf_rb)
    RatingBar pfRb;
    @BindView(R.id.apprise_content_et)
    EditText appriseContentEt;
    @BindView(R.id.status_img)
    ImageView statusImg;
    private GridImageAdapter gridImageAdapter;// 上传用
    /**
     * Backs the picture grid; each entry's cloud URL is what gets sent on save, so entries are
     * added only when that URL is known.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upper limit on pictures; the picker is asked for the remaining slots only.
     */
    private int maxSelectNum = 9;
    private String orderId;
    private String shopName;
    private String evaluateId;


    // 上传
    private static final int UPLOAD_IMG_SUCCESS = 1;
    private static final int UPLOAD_IMG_FAIL = 2;
    private List<PictureListBean> pictureList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS:
                    hideLoading();
                    // The sender stored the uploaded LocalMedia, with its cloud URL already set,
                    // in msg.obj.
                    LocalMedia localMedia = (LocalMedia) msg.obj;

                    selectList.add(localMedia);
                    gridImageAdapter.setList(selectList);
                    gridImageAdapter.notifyDataSetChanged();
                    break;
                case UPLOAD_IMG_FAIL:
                    hideLoading();
                    toast(R.string.upload_img_fail_str);
                    break;
            }
        }
    };

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
        shopName = parms.getString("shopName");
        evaluateId = parms.getString("evaluateId");
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        titleTv.setText(shopName);
        rightIv.setVisibility(View.GONE);
        rightTv.setText(R.string.send_str);
        rightTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff2422));

        rightTv.setOnClickListener(this);
        rightTv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        statusImg.setVisibility(View.GONE);

        // Four picture cells per row with 5dp gaps.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appriseImgRv.setLayoutManager(layoutManager);
        appriseImgRv.addItemDecoration(new GridSpacingItemDecoration(4, Tools.dip2px(this, 5), true));
    }

    @Override
    public void doBusiness(Context mContext) {
        gridImageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Asks only for the free slots; for example, with 3 pictures already present the
                // picker allows 6 more.
                Tools.chooseMutiPhotoWithTakeIconAndMaxNum(TUpdateAppriseAct.this, maxSelectNum - selectList.size());
            }
        }, true);
        gridImageAdapter.setDelImgClickListener(new GridImageAdapter.delImgClickListener() {
            @Override
            public void delImgClick(LocalMedia localMedia, int position) {
                // Removing by position and then refreshing the range after it makes the later
                // cells rebind with their new indices, so the next delete removes the right entry.
                selectList.remove(position);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyItemRemoved(position);
                gridImageAdapter.notifyItemRangeChanged(position, selectList.size());
            }
        });
        appriseImgRv.setAdapter(gridImageAdapter);
        pfRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Scores below 1 are pushed back to 1 with a toast, so 1 is the lowest score that
                // can be kept.
                if (rating < 1) {
                    ratingBar.setRating(1);
                    toast(R.string.min_score_str);
                    return;
                }
                // Each whole value from 1 to 5 shows its own drawable; any other value, such as
                // 2.5, hides the image.
                if (rating == 1) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.yx);
                } else if (rating == 2) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.ex);
                } else if (rating == 3) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.sx);
                } else if (rating == 4) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.fx);
                } else if (rating == 5) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.wx);
                } else {
                    statusImg.setVisibility(View.GONE);
                }
            }
        });
        // Must come after the adapter is created, because setCommentDetail adds pictures through
        // gridImageAdapter.
        getCommentDetail();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                checkEdit();
                break;
            case R.id.right_tv:
                updateApprise();
                break;
        }
    }

    /**
     * 校验
     */
    private void checkEdit() {
        // Counts as untouched only when the rating is 0, both text fields are empty and there are
        // no pictures; anything else shows the warning dialog. Its cancel button finishes the
        // activity, and its confirm button keeps the user on the screen.
        if (pfRb.getRating() == 0 && TextUtils.isEmpty(appriseContentEt.getText().toString())
                && TextUtils.isEmpty(rjEt.getText().toString()) && selectList.size() == 0) {
            finish();
        } else {
            showEditNoticeDialog("您有正在编辑的评论，返回后编辑的\n内容将清空", new NoticeDialog.DialogBtnClickListener() {
                @Override
                public void cancelBtn() {
                    finish();
                }

                @Override
                public void sureBtn() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or camera results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                        // Round-trips the picker's item through JSON to copy it into the app's own
                        // LocalMedia bean by matching field names.
                        final LocalMedia localMedia = JSON.parseObject(JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i)), LocalMedia.class);
                        // A new single-thread pool is made for each picked picture; its task only
                        // posts uploadImg back to the UI thread, so the upload call itself starts
                        // on the main thread.
                        MyThreadPoolExecutor threadPool = new MyThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                        threadPool.execute(new AbstractPriorityRunnable(android.R.attr.priority) {
                            @Override
                            public void doSth() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadImg(localMedia);
                                    }
                                });

                            }
                        });
                        threadPool.shutdown();
                    }
                    break;
            }
        }
    }

    private void uploadImg(final LocalMedia localMedia) {
        showLoading();
        // Uploads the compressed file, not the original path; a successful response body is taken
        // as the picture's cloud URL.
        OkHttpUtils.getInstance().doFile("http://comm.example/universal_interface/upload", localMedia.getCompressPath(),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println(e.toString());
                        // Network failures and the two error branches below all end in
                        // UPLOAD_IMG_FAIL, so the picture is not added and the loading view is
                        // hidden.
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is kept in url.
                            String url = response.body().string();
                            // An empty body is treated as a failed upload even when the HTTP
                            // status was successful.
                            if (!TextUtils.isEmpty(url)) {
                                localMedia.setCloudUrl(url);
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

    /**
     * 获取需要修改评论的
     */
    private void getCommentDetail() {
        Map<String, String> paramMap = new HashMap<>();
        // Requests review details by order id; "commect" and "queryCommentDetails" select the
        // command on the read endpoint.
        paramMap.put("type", "2");
        paramMap.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.example/read_interface/cmd/", "commect", "queryCommentDetails", paramMap,
                new OkHttpListener() {
                    @Override
                    public void success(String result) {
                        UpdateCommentResultBean updateCommentResult = JSON.parseObject(result, UpdateCommentResultBean.class);
                        // The form is filled only when resultcode is "0" and a result object
                        // exists; otherwise the fields stay empty.
                        if ("0".equals(updateCommentResult.getResultcode()) && updateCommentResult.getResult() != null) {
                            setCommentDetail(updateCommentResult);
                        }
                    }

                    @Override
                    public void fail(String errorCode, String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void connectFail(String errorMsg) {
                        toast(R.string.bad_network);
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void end() {

                    }

                    @Override
                    public void logout() {

                    }
                });
    }

    /**
     * 设置需要修改评论的内容
     *
     * @param updateCommentResult
     */
    private void setCommentDetail(UpdateCommentResultBean updateCommentResult) {
        // An empty score keeps the current rating; a set value also fires the rating listener,
        // which updates the status image.
        if (!TextUtils.isEmpty(updateCommentResult.getResult().getShopScore())) {
            pfRb.setRating(Float.parseFloat(updateCommentResult.getResult().getShopScore()));
        }


        rjEt.setText(updateCommentResult.getResult().getAvgPrice());
        appriseContentEt.setText(updateCommentResult.getResult().getContent());
        if (updateCommentResult.getResult().getPictureList() != null) {
            pictureList = updateCommentResult.getResult().getPictureList();
            for (int i = 0; i < pictureList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                // Setting both the path and the cloud URL to the stored address lets existing
                // pictures display, and lets them be sent again on save without being uploaded
                // again.
                localMedia.setPath(pictureList.get(i).getPicture());
                // already uploaded, so the stored address is the cloud address
                localMedia.setCloudUrl(pictureList.get(i).getPicture());
                selectList.add(localMedia);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 修改评价
     */
    private void updateApprise() {
        String apprise = appriseContentEt.getText().toString();
        String pjRj = rjEt.getText().toString();
        float pjDf = pfRb.getRating();
        // The checks run in order: text present, then at least 3 characters, then a nonzero score.
        // The first one that fails shows its toast and returns before any request is made.
        if (TextUtils.isEmpty(apprise)) {
            toast(R.string.apprise_error_str1);
            return;
        }
        if (apprise.length() < 3) {
            toast(R.string.apprise_error_str2);
            return;
        }
        if (pjDf == 0) {
            toast(R.string.choose_score);
            return;
        }
        showLoading();
        StringBuffer sb = new StringBuffer();
        for (LocalMedia localMedia : selectList
                ) {
            sb.append(localMedia.getCloudUrl());
            sb.append(",");
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("evaluateId", evaluateId);
        paramMap.put("content", appriseContentEt.getText().toString());
        // Sent as a float string, for example a rating of 4 is sent as "4.0".
        paramMap.put("shopScore", String.valueOf(pfRb.getRating()));
        paramMap.put("picture", sb.toString());
        // A blank average price is sent as "0".
        paramMap.put("avgPrice", TextUtils.isEmpty(pjRj) ? "0" : pjRj);
        OkHttpUtils.getInstance().doPost("http://write.example/write_interface/cmd/", "commect", "updateTComment", paramMap, new OkHttpListener() {
            @Override
            public void success(String result) {
                AppriseResult appriseResult = JSON.parseObject(result, AppriseResult.class);
                // Only resultcode "0" shows the success toast and closes the screen; any other
                // code leaves the form open as it is.
                if ("0".equals(appriseResult.getResultcode())) {
                    toast("修改评价成功");
                    finish();
                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {

            }
        });


    }

    @Override
    public int getLayout() {
        return R.layout.act_write_apprise;
    }
}
