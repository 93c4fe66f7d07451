/*
 * Lets the user edit the review they left on an order. On start it fetches the stored review and
 * fills the two rating bars, the text and the picture grid, then posts the edited values back.
 * Rating changes pass through setScore into shopScore and dispatchScore. The grid is backed by
 * selectList, which holds both the pictures loaded from the server and newly uploaded ones. Picked
 * images arrive in onActivityResult and are uploaded one by one; each result reaches selectList
 * only through mHandler. On submit, pictureParams joins the cloud URLs of selectList into
 * goodsPic, and updatePComment then sends them with the text and scores.
 */
package com.norsalia.users.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.GridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.DelOrderBean;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.beans.PictureListBean;
import com.norsalia.users.beans.UpdateCommentResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.MaxRecyclerView;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 修改评论
 */

public class PinTuanUpdateAppriseAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.user_head_iv)
    RoundedImageView user_head_iv;
    @BindView(R.id.tv_evaluate)
    TextView tv_evaluate;
    @BindView(R.id.pf_rb)
    RatingBar pfRb;
    @BindView(R.id.tv_evaluate1)
    TextView tv_evaluate1;
    @BindView(R.id.pf_rb1)
    RatingBar pfRb1;
    @BindView(R.id.et_count)
    EditText et_count;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.lin_dispatch)
    LinearLayout lin_dispatch;
    @BindView(R.id.apprise_img_rv)
    MaxRecyclerView appriseImgRv;

    /**
     * Read from the launching bundle and used both to query the existing review and in the update
     * request.
     */
    private String orderId;
    /**
     * A value of "1" shows the rider rating row and adds dispatchScore to the update; any other
     * value, including null, hides the row and leaves the score out.
     */
    private String dispatchMode;
    private String picture;//商品图片
    /**
     * Both scores start at 5 and keep that value if the fetched detail has no score and the user
     * never moves the bar.
     */
    private int shopScore = 5;
    private int dispatchScore = 5;
    /**
     * Comma-joined cloud URLs rebuilt by pictureParams; it is an empty string when there are no
     * pictures, and updatePComment then leaves the picture parameter out.
     */
    private String goodsPic;

    /**
     * Backing list for the picture grid; the add button stops picking at 3 items, but pictures
     * loaded from the fetched review are appended without that check.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter gridImageAdapter;
    //修改评论照片详情实体类
    private List<PictureListBean> pictureList = new ArrayList<>();
    /**
     * Identifies the review being edited; it is sent only in the update, while the detail query
     * uses orderId.
     */
    private String evaluateId;

    /**
     * Message codes posted from the upload callback to mHandler; a success message carries the
     * uploaded LocalMedia in msg.obj.
     */
    private static final int UPLOAD_IMG_SUCCESS = 1;

    private static final int UPLOAD_IMG_FAIL = 2;

    /**
     * A Handler built with no looper argument binds to the looper of the thread creating the
     * activity, so upload results touch selectList and the adapter on the UI thread rather than on
     * the network callback thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS://图片上传成功
                    // Loading is hidden once per message, so with several uploads it is hidden by
                    // whichever upload finishes first.
                    hideLoading();
                    //本地图片实体类
                    LocalMedia jsMeida = (LocalMedia) msg.obj;
                    selectList.add(jsMeida);
                    gridImageAdapter.setList(selectList);
                    gridImageAdapter.notifyDataSetChanged();

                    break;
                case UPLOAD_IMG_FAIL://图片上传失败
                    hideLoading();
                    toast(R.string.bad_network);
                    break;
            }
        }
    };


    @Override
    public void initParms(Bundle params) {
        orderId = params.getString("orderId");
        dispatchMode = params.getString("dispatchMode");
        picture = params.getString("picture");
        evaluateId = params.getString("evaluateId");

    }

    @Override
    public int getLayout() {
        return R.layout.act_pintuan_wirte_apprise;
    }

    @Override
    public void initView(View view) {
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        titleTv.setText("发表评价");
        rightTv.setText("发表");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.color_ff314a));
        //第一个评分议监听
        pfRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating below 1 is pushed back to 1 with a warning; shopScore is set here
                // directly because setScore then receives the original sub-1 rating, which matches
                // none of its branches.
                if (rating < 1) {
                    ratingBar.setRating(1);
                    toast(R.string.min_score_str);
                    shopScore = 1;
                }
                setScore(rating, 1);
            }
        });
        //第二个评分监听
        pfRb1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating < 1) {
                    ratingBar.setRating(1);
                    toast(R.string.min_score_str);
                    dispatchScore = 1;
                }
                setScore(rating, 2);
            }
        });
        // 店铺配送才会有骑手评分
        if ("1".equals(dispatchMode)) {
            lin_dispatch.setVisibility(View.VISIBLE);
        } else {
            lin_dispatch.setVisibility(View.GONE);
        }
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter shows the current length against 140; for example, 25 characters display
                // as "25/140".
                int length = s.length();
                tv_number.setText(length + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Four-column grid whose 5dp spacing is converted to pixels by Tools.dip2px before it
        // reaches the decoration.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appriseImgRv.setLayoutManager(manager);
        appriseImgRv.addItemDecoration(new GridSpacingItemDecoration(4, Tools.dip2px(this, 5), true));
        gridImageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                //如果选择的照片大于3张不让继续添加
                if (selectList.size() >= 3) {
                    toast("最多上传3张图片");
                } else {
                    // The picker is allowed only the remaining slots; with 1 picture already in
                    // the grid it may return at most 2 more.
                    Tools.chooseMutiPhotoWithTakeIconAndMaxNum(PinTuanUpdateAppriseAct.this, selectList != null ? (3 - selectList.size()) : 3);
                }
            }
        }, true);
        gridImageAdapter.setDelImgClickListener(new GridImageAdapter.delImgClickListener() {
            @Override
            public void delImgClick(LocalMedia delImg, int position) {
                // Removal is by adapter position, so that position must equal the index in
                // selectList; notifyItemRangeChanged rebinds the items that follow so their
                // positions shift down.
                selectList.remove(position);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyItemRemoved(position);
                gridImageAdapter.notifyItemRangeChanged(position, selectList.size());
            }
        });
        appriseImgRv.setAdapter(gridImageAdapter);
    }

    /**
     * Maps a whole-star rating to a label and a score, storing into shopScore for layId 1 and into
     * dispatchScore for any other layId. A rating of 1 gets the lowest label, 2 and 3 share the
     * middle label, and 4 and 5 share the top label; for example, 4.0 with layId 2 sets
     * dispatchScore to 4. Any rating other than exactly 1 to 5, such as 3.5, leaves the label and
     * the score unchanged.
     */
    private void setScore(float score, int layId) {
        if (score == 1) {
            if (layId == 1) {
                tv_evaluate.setText("差评");
                shopScore = 1;
            } else {
                tv_evaluate1.setText("差评");
                dispatchScore = 1;
            }
        } else if (score == 2) {
            if (layId == 1) {
                tv_evaluate.setText("中评");
                shopScore = 2;
            } else {
                tv_evaluate1.setText("中评");
                dispatchScore = 2;
            }
        } else if (score == 3) {
            if (layId == 1) {
                tv_evaluate.setText("中评");
                shopScore = 3;
            } else {
                tv_evaluate1.setText("中评");
                dispatchScore = 3;
            }
        } else if (score == 4) {
            if (layId == 1) {
                tv_evaluate.setText("好评");
                shopScore = 4;
            } else {
                tv_evaluate1.setText("好评");
                dispatchScore = 4;
            }
        } else if (score == 5) {
            if (layId == 1) {
                tv_evaluate.setText("好评");
                shopScore = 5;
            } else {
                tv_evaluate1.setText("好评");
                dispatchScore = 5;
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Shows the picture passed in the bundle before the stored review is requested.
        Tools.loadRoundImg(mContext, picture, user_head_iv);
        getCommentDetail();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_tv:
                // goodsPic is rebuilt before the length check, so pictures added or removed since
                // the fetch are included in what is sent.
                pictureParams();
                String content = et_count.getText().toString();
                // Text under 3 characters stops the submit with a toast; the scores are not
                // checked here.
                if (content.length() < 3) {
                    toast("输入文字不少于3个字");
                    return;
                }
                // The parameters of updatePComment shadow the fields of the same name, so the
                // values are those held at click time.
                updatePComment(content, shopScore, dispatchScore, goodsPic);
                break;

        }
    }

    //获取图片url
    private void pictureParams() {
        // Reset first so that an emptied list yields an empty string rather than the previous
        // join.
        goodsPic = "";
        StringBuffer sb = new StringBuffer();
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                // Each URL is followed by a comma and the last comma is removed; URLs a and b give
                // "a,b".
                sb.append(selectList.get(i).getCloudUrl());
                sb.append(",");
            }
            if (sb.length() > 0) {
                goodsPic = sb.deleteCharAt(sb.length() - 1).toString();
            }
        }
    }

    //获取修改评论(图片)详情
    private void getCommentDetail() {
        Map<String, String> params = new HashMap<>();
        // The query uses type "3" with orderId. Its result is applied only when resultcode is "0"
        // and a result object is present; every failure callback is empty, so errors leave the
        // form blank without a message.
        params.put("type", "3");
        params.put("orderId", orderId);

        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "commect", "queryCommentDetails", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                UpdateCommentResultBean bean = JSON.parseObject(result, UpdateCommentResultBean.class);
                if ("0".equals(bean.getResultcode())) {
                    if (bean.getResult() != null) {
                        setCommentDetail(bean);
                    }
                }
            }

            @Override
            public void fail(String errorCode, String message) {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String errorMsg) {

            }

            @Override
            public void end() {

            }
        });
    }

    private void setCommentDetail(UpdateCommentResultBean bean) {
        // Scores arrive as strings and are parsed to float, so "4" becomes 4.0, which setScore
        // then maps to the top label.
        if (!TextUtils.isEmpty(bean.getResult().getShopScore())) {
            float shopScore = Float.parseFloat(bean.getResult().getShopScore());
            pfRb.setRating(shopScore);
            setScore(shopScore, 1);
        }

        et_count.setText(bean.getResult().getContent());
        // The counter is rebuilt from the loaded text, so it matches what the field now holds.
        tv_number.setText(et_count.getText().toString().length() + "/140");
        if (!TextUtils.isEmpty(bean.getResult().getDispatchScore())) {
            float dispatchScore = Float.parseFloat(bean.getResult().getDispatchScore());
            pfRb1.setRating(dispatchScore);
            setScore(dispatchScore, 2);
        }
        if (bean.getResult().getPictureList() != null) {
            pictureList = bean.getResult().getPictureList();
            for (int i = 0; i < pictureList.size(); i++) {
                // The stored URL is used as both the display path and the cloud URL, so a loaded
                // picture is shown like a local one and is sent again as is, without a new upload.
                LocalMedia media = new LocalMedia();
                media.setPath(pictureList.get(i).getPicture());
                media.setCloudUrl(pictureList.get(i).getPicture());
                selectList.add(media);
            }
            gridImageAdapter.setList(selectList);
            gridImageAdapter.notifyDataSetChanged();
            // Rebuilds goodsPic so that it matches the loaded pictures even before any edit.
            pictureParams();
        }
    }

    //修改评论
    private void updatePComment(String content, int shopScore, int dispatchScore, String picture) {
        // Loading is also shown in start() and is hidden in end(), whatever the outcome.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("evaluateId", evaluateId);
        params.put("content", content);
        params.put("shopScore", shopScore + "");
        params.put("orderId", orderId);
        // 店铺配送才会有骑手评分
        if ("1".equals(dispatchMode)) {
            params.put("dispatchScore", dispatchScore + "");// 骑手评分
        }
        if (!TextUtils.isEmpty(picture)) {
            params.put("picture", picture);// 图片分享
        }
        OkHttpUtils.getInstance().doPost("http://write.api.example/write_interface/cmd/", "commect", "updatePComment", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                DelOrderBean bean = JSON.parseObject(result, DelOrderBean.class);
                // Only resultcode "0" closes the screen; any other code in a successful response
                // leaves it open without a message.
                if ("0".equals(bean.resultcode)) {
                    toast("修改评价成功！");
                    finish();
                }
            }

            @Override
            public void fail(String errorCode, String message) {
                toast(message);
            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String errorMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void end() {
                hideLoading();
            }
        });
    }

    //上传图片
    private void uploadImg(final LocalMedia localMedia) {
        showLoading();
        // Uploads the compressed file path; the callback only posts to mHandler and does not touch
        // any views itself.
        OkHttpUtils.getInstance().doFile("http://comm.api.example/universal_interface/upload", localMedia.getCompressPath(), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                System.out.println(e.toString());
                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // An upload counts as successful only with a successful HTTP status and a
                // non-empty body, and that body is taken as the file's cloud URL.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // OkHttp's string() reads the whole body and closes it, which is why only the
                    // unsuccessful branch calls close.
                    String serverUrl = body.string();
                    if (!TextUtils.isEmpty(serverUrl)) {
                        localMedia.setCloudUrl(serverUrl);//设置云端地址,用于上传后台
                        Message message = mHandler.obtainMessage();
                        message.what = UPLOAD_IMG_SUCCESS;
                        message.obj = localMedia;
                        message.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }
                } else {
                    response.close();
                    mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results share one path, and only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相册选择图片返回
                case PictureConfig.REQUEST_CAMERA://拍照选择图片返回
                    List<com.luck.picture.lib.entity.LocalMedia> pictureList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < pictureList.size(); i++) {
                        // The library's LocalMedia is turned into the app's LocalMedia by a JSON
                        // round trip, which carries over the fields with matching names. Each
                        // image then starts its own upload.
                        String jsJson = JSON.toJSONString(pictureList.get(i));
                        LocalMedia jsMedia = JSON.parseObject(jsJson, LocalMedia.class);
                        uploadImg(jsMedia);
                    }
                    break;
            }
        }
    }
}
