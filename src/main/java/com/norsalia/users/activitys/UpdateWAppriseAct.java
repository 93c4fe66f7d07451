/*
 * Lets the user edit an existing review of an order. It loads the order's delivery details and the
 * earlier comment from the read service, fills in the star scores, text, pictures and per-item
 * like/dislike rows, and lets the user change them before posting everything to the write service.
 * The base class hooks drive the setup: initParms reads the keys, initView wires clicks and the
 * image grid, and doBusiness builds the adapter, text watchers and layout listeners before firing
 * both read requests. The four float score fields are shared by the rating listeners,
 * setCommentDetail and updateApprise. Picked pictures are uploaded one at a time, and a Handler
 * brings each result back to the main thread, where it is appended to selectList.
 */
package com.norsalia.users.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;
import com.norsalia.users.R;
import com.norsalia.users.adapters.GridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AppriseOrderResult;
import com.norsalia.users.beans.AppriseResult;
import com.norsalia.users.beans.GoodBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 评论界面
 */
public class UpdateWAppriseAct extends BaseActivity implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.apprise_content_et)
    EditText appriseContentEt;
    @BindView(R.id.current_length_tv)
    TextView currentLengthTv;
    @BindView(R.id.apprise_img_rv)
    RecyclerView appriseImgRv;
    @BindView(R.id.shoplogo_iv)
    RoundedImageView shoplogoIv;
    @BindView(R.id.shopname_tv)
    TextView shopnameTv;
    @BindView(R.id.shop_pf_rb)
    RatingBar shopPfRb;
    @BindView(R.id.dispatch_pf_rb)
    RatingBar dispatchPfRb;
    @BindView(R.id.package_pf_rb)
    RatingBar packagePfRb;
    @BindView(R.id.taste_pf_rb)
    RatingBar tastePfRb;
    @BindView(R.id.limit_txt_length)
    TextView limitTxtLength;
    @BindView(R.id.goods_ll)
    LinearLayout goodsLl;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.good_flow_ll)
    FlowLayout goodFlowLl;
    @BindView(R.id.choose_good_ll)
    ScrollView chooseGoodLl;
    @BindView(R.id.image_ll)
    LinearLayout imageLl;
    @BindView(R.id.root_ll)
    LinearLayout rootLl;
    @BindView(R.id.checkBox)
    CheckBox checkBox;

    /**
     * Set only while the goods panel from the "more" button is showing; the panel's soft_tv click
     * dismisses it and resets this to null.
     */
    private PopupWindow mSoftKeyboardBottomPopupWindow;
    /**
     * Anchor view that the goods popup is shown against, at the bottom of the screen.
     */
    private View mContainer;
    /**
     * isAnonymous starts as "0", takes the server value in setCommentDetail, and is overwritten
     * from the checkbox on every submit, so the checkbox alone decides what is sent.
     */
    private String shopId, orderId, isAnonymous = "0";
    private String shopName;
    private String shopLogo;
    private String evaluateId;
    /**
     * Filled by setData from the order; a value of "1" makes updateApprise require a dispatch
     * score.
     */
    private String deliveryType;
    private AppriseOrderResult.AppriceResultBean mAppriceResultBean;
    /**
     * The picker is asked for maxSelectNum minus the pictures already in selectList; with 3
     * pictures restored from the old comment, it allows 6 more.
     */
    private int maxSelectNum = 9;
    /**
     * Holds both the restored pictures and newly uploaded ones, in grid order; each item's cloud
     * URL is joined into the "picture" field on submit.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Replaced wholesale by the server list in setCommentDetail, so it can become null if the
     * comment carries no items.
     */
    private List<GoodBean> goodBeans = new ArrayList<>();
    private GridImageAdapter gridImageAdapter;
    /**
     * A value of 0 means unrated. updateApprise rejects 0 for shop, package and taste, and also
     * for dispatch when deliveryType is "1".
     */
    private float dispatchStar = 0, shopStar = 0, packageStar = 0, tasteStar = 0;
    private List<PictureListBean> pictureList = new ArrayList<>();
    @BindView(R.id.shopbname_tv)
    TextView shopbname_tv;
    @BindView(R.id.dispatchname_tv)
    TextView dispatchname_tv;
    @BindView(R.id.shoptime_tv)
    TextView shoptime_tv;
    @BindView(R.id.dispatchtime_tv)
    TextView dispatchtime_tv;
    /**
     * The scores sent on submit come from these rating bars, through initListener and
     * setCommentDetail; the stock RatingBars above have a separate listener that never writes the
     * score fields.
     */
    @BindView(R.id.shop_pf_rb1)
    com.hedgehog.ratingbar.RatingBar shopPfRb1;
    @BindView(R.id.dispatch_pf_rb1)
    com.hedgehog.ratingbar.RatingBar dispatchPfRb1;
    @BindView(R.id.package_pf_rb1)
    com.hedgehog.ratingbar.RatingBar packagePfRb1;
    @BindView(R.id.taste_pf_rb1)
    com.hedgehog.ratingbar.RatingBar tastePfRb1;
    /**
     * setData shows rl_dispatch or ll_shop depending on the delivery type; the dispatch text box
     * is shown only together with rl_dispatch.
     */
    @BindView(R.id.rl_dispatch)
    RelativeLayout rl_dispatch;
    @BindView(R.id.ll_shop)
    LinearLayout ll_shop;
    @BindView(R.id.ll_dispatch_content)
    LinearLayout ll_dispatch_content;
    @BindView(R.id.dispatch_content_et)
    EditText dispatch_content_et;
    @BindView(R.id.dispatch_current_length_tv)
    TextView dispatch_current_length_tv;

    /**
     * Only items the user taps like or dislike on in this session are recorded here, with at most
     * one entry per detailsId. It is sent as "list", so items whose state only came from the
     * server are not sent again.
     */
    private List<GoodBean> zanGoodBeens = new ArrayList<>();
    /**
     * The taste and package rows become visible on the first shop rating while both of their
     * scores are still 0, or when the loaded comment already has those scores.
     */
    @BindView(R.id.ll_taste)
    LinearLayout ll_taste;
    @BindView(R.id.ll_package)
    LinearLayout ll_package;

    /**
     * Bundle.getString returns null for a missing key; orderId is the key used by both read
     * requests and by the update.
     */
    @Override
    public void initParms(Bundle parms) {
        shopId = parms.getString("shopId");
        orderId = parms.getString("orderId");
        shopName = parms.getString("shopName");
        shopLogo = parms.getString("shopLogo");
        evaluateId = parms.getString("evaluateId");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding happens after the super call; ButterKnife looks the ids up in the activity's
        // content view.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Both the red "send" text in the title bar and commit_tv are routed through widgetClick to
     * updateApprise.
     */
    @Override
    public void initView(View view) {
        setSheetStatusBar();
        mContainer = findViewById(R.id.container);
        titleTv.setText(R.string.comment_str);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.send_str);
        rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
        rightTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        // The image grid has four columns, matching the span count given to
        // GridSpacingItemDecoration, with 5dp gaps converted to pixels.
        GridLayoutManager manager = new GridLayoutManager(UpdateWAppriseAct.this, 4, GridLayoutManager.VERTICAL, false);
        appriseImgRv.setLayoutManager(manager);
        appriseImgRv.addItemDecoration(new GridSpacingItemDecoration(4, Tools.dip2px(UpdateWAppriseAct.this, 5), true));
        // The editor-action callback returns false, so the keyboard action keeps its default
        // behaviour; focus changes drive the in-page goods panel through onFocusChange.
        appriseContentEt.setOnEditorActionListener(this);
        appriseContentEt.setOnFocusChangeListener(this);
        initListener();
    }

    /**
     * Builds a bottom panel with one chip per item. Tapping a chip appends "#name#" in red to the
     * end of the review text and moves the caret after it; for an item named "Tea" that adds the
     * six characters "#Tea#" plus nothing else.
     */
    private void showKeyboardBottomPopupWindow() {

        View view = getLayoutInflater().inflate(R.layout.popup_bottom_goods, null);
        FlowLayout flowLayout = view.findViewById(R.id.good_flow_ll);
        TextView soft_tv = view.findViewById(R.id.soft_tv);
        // goodBeans may be null here when the loaded comment had no item list, which leaves the
        // panel without chips.
        if (goodBeans != null) {
            for (int i = 0; i < goodBeans.size(); i++) {
                View goodView = getLayoutInflater().inflate(R.layout.item_apprise_pop, flowLayout, false);
                TextView goodname = goodView.findViewById(R.id.good_name);
                goodname.setText(goodBeans.get(i).getGoodsName());
                final int finalI = i;
                goodname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = "#" + goodBeans.get(finalI).getGoodsName() + "#";
                        SpannableString spannableString = new SpannableString(tag);
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Appending the SpannableString keeps its red ForegroundColorSpan in the
                        // edit text, so inserted tags stay colored.
                        appriseContentEt.append(spannableString, 0, tag.length());
                        int editEnd = appriseContentEt.getSelectionEnd();
                        appriseContentEt.setSelection(editEnd);
                    }
                });
                flowLayout.addView(goodView);
            }
        }
        soft_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (mSoftKeyboardBottomPopupWindow != null) {
                    mSoftKeyboardBottomPopupWindow.dismiss();
                    mSoftKeyboardBottomPopupWindow = null;
                }
            }
        });

        // The constructor passes focusable true, but setFocusable(false) below overrides it, so
        // the panel does not take key focus from the edit text. Touches outside do not dismiss it;
        // only soft_tv does.
        mSoftKeyboardBottomPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSoftKeyboardBottomPopupWindow.setTouchable(true);
        mSoftKeyboardBottomPopupWindow.setOutsideTouchable(false);
        mSoftKeyboardBottomPopupWindow.setFocusable(false);
        mSoftKeyboardBottomPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置显示位置
        mSoftKeyboardBottomPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
    }

    private void initGoodsName() {
        // Clears both containers first, so a second load of the comment does not leave duplicate
        // rows or chips.
        goodsLl.removeAllViews();
        //共多少名字
        for (int i = 0; i < goodBeans.size(); i++) {
            GoodBean baseBean = goodBeans.get(i);
            View zanView = getLayoutInflater().inflate(R.layout.item_zan, goodsLl, false);
            TextView goodName = zanView.findViewById(R.id.good_name);
            CheckBox zan_cb = zanView.findViewById(R.id.zan_cb);
            CheckBox cai_cb = zanView.findViewById(R.id.cai_cb);
            LinearLayout zan_ll = zanView.findViewById(R.id.zan_ll);
            LinearLayout cai_ll = zanView.findViewById(R.id.cai_ll);
            goodName.setText(goodBeans.get(i).getGoodsName());
            // A server isLike of "1" checks like and any other non-empty value checks dislike; an
            // empty value leaves both unchecked. None of these preset states are added to
            // zanGoodBeens.
            if (!TextUtils.isEmpty(goodBeans.get(i).getIsLike())) {
                if (TextUtils.equals("1", goodBeans.get(i).getIsLike())) {
                    zan_cb.setChecked(true);
                    cai_cb.setChecked(false);
                } else {
                    cai_cb.setChecked(true);
                    zan_cb.setChecked(false);
                }
            }

            /**
             * 赞和踩的点击事件
             */

            zan_cb.setOnClickListener(new View.OnClickListener() {
                // A CheckBox toggles itself before its click listener runs. Checking like clears
                // dislike, sets isLike to "1" and records the item; unchecking like leaves both
                // boxes clear and removes the item by detailsId. Because the recorded entry is
                // this same GoodBean object, a later switch of isLike changes what is sent without
                // adding it again.
                @Override
                public void onClick(View v) {
                    if (cai_cb.isChecked()) {
                        cai_cb.setChecked(false);
                    }
                    if (zan_cb.isChecked() && !cai_cb.isChecked()) {
                        baseBean.setIsLike("1");
                        addLikeGood(baseBean);
                    } else if (!zan_cb.isChecked() && cai_cb.isChecked()) {
                        baseBean.setIsLike("0");
                        addLikeGood(baseBean);
                    } else {
                        // Removal goes through the iterator so the list can shrink during the loop
                        // without a ConcurrentModificationException.
                        Iterator<GoodBean> iterator = zanGoodBeens.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getDetailsId().equals(baseBean.getDetailsId())) {
                                iterator.remove();
                            }
                        }

                    }


                }
            });
            // This mirrors the like box. Checking dislike clears like, sets isLike to "0" and
            // records the item, while unchecking it drops the item from zanGoodBeens.
            cai_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zan_cb.isChecked()) {
                        zan_cb.setChecked(false);
                    }
                    if (zan_cb.isChecked() && !cai_cb.isChecked()) {
                        baseBean.setIsLike("1");
                        addLikeGood(baseBean);
                    } else if (!zan_cb.isChecked() && cai_cb.isChecked()) {
                        baseBean.setIsLike("0");
                        addLikeGood(baseBean);
                    } else {
                        Iterator<GoodBean> iterator = zanGoodBeens.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getDetailsId().equals(baseBean.getDetailsId())) {
                                iterator.remove();
                            }
                        }

                    }

                }
            });

            goodsLl.addView(zanView);
        }


        // The second pass fills the in-page chip panel (chooseGoodLl) with the same "#name#"
        // insertion behaviour as the popup.
        goodFlowLl.removeAllViews();
        if (goodBeans != null && goodBeans.size() != 0) {
            for (int i = 0; i < goodBeans.size(); i++) {
                View goodView = getLayoutInflater().inflate(R.layout.item_apprise_pop, goodFlowLl, false);
                TextView goodname = goodView.findViewById(R.id.good_name);
                goodname.setText(goodBeans.get(i).getGoodsName());
                final int finalI = i;
                goodname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = "#" + goodBeans.get(finalI).getGoodsName() + "#";
                        SpannableString spannableString = new SpannableString(tag);
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        appriseContentEt.append(spannableString, 0, tag.length());
                        int editEnd = appriseContentEt.getSelectionEnd();
                        appriseContentEt.setSelection(editEnd);
                    }
                });
                goodFlowLl.addView(goodView);
            }
        }
    }

    /**
     * Linear scan by detailsId keeps zanGoodBeens free of duplicates; an existing entry is left in
     * place rather than replaced.
     */
    private void addLikeGood(GoodBean baseBean) {
        boolean isContain = false;
        for (GoodBean goodBean : zanGoodBeens) {
            if (goodBean.getDetailsId().equals(baseBean.getDetailsId())) {
                isContain = true;
            }
        }
        if (!isContain) {
            zanGoodBeens.add(baseBean);
        }
    }


    /**
     * Each custom bar stores its raw value in its score field first, then lets ratingCheck enforce
     * the minimum and the shop-first defaults.
     */
    private void initListener() {
        dispatchPfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                dispatchStar = RatingCount;
                ratingCheck(RatingCount, dispatchPfRb1);

            }
        });
        shopPfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                shopStar = RatingCount;
                ratingCheck(RatingCount, shopPfRb1);
            }
        });
        packagePfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                packageStar = RatingCount;
                ratingCheck(RatingCount, packagePfRb1);
            }
        });
        tastePfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                tasteStar = RatingCount;
                ratingCheck(RatingCount, tastePfRb1);
            }
        });

    }

    /**
     * A value below 1 resets the bar to one star and shows the minimum-score toast.
     */
    private void ratingCheck(float ratingCount, com.hedgehog.ratingbar.RatingBar rb) {
        if (ratingCount < 1) {
            rb.setStar(1);
            toast(R.string.min_score_str);

        }
        // Runs on the first shop rating while package and taste are still 0. It reveals both rows
        // and presets their bars and scores to 4.
        if (rb.equals(shopPfRb1) && packageStar == 0 && tasteStar == 0) {
            ll_taste.setVisibility(View.VISIBLE);
            ll_package.setVisibility(View.VISIBLE);
            packagePfRb1.setStar(4);
            tastePfRb1.setStar(4);
            packageStar = tasteStar = 4;
        }

    }


    @Override
    public int getLayout() {
        return R.layout.act_w_write_apprise;
    }


    /**
     * The adapter is created before the two requests are fired, because setCommentDetail, called
     * from the comment request, fills gridImageAdapter with the restored pictures.
     */
    @Override
    public void doBusiness(final Context mContext) {
        shopnameTv.setText(shopName);
        Tools.loadRoundImg(this, shopLogo, shoplogoIv);
        gridImageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // The remaining quota is computed when the add tile is tapped, so pictures deleted
                // earlier free up slots; for example, 9 - 4 = 5.
                Tools.chooseMutiPhotoWithTakeIconAndMaxNum(UpdateWAppriseAct.this, maxSelectNum - selectList.size());
            }
        }, true);
        gridImageAdapter.setDelImgClickListener(new GridImageAdapter.delImgClickListener() {
            @Override
            public void delImgClick(LocalMedia path, int position) {
                // Removes by adapter position and then notifies the range after it, so later tiles
                // rebind with their new positions; deleting position 1 of 4 rebinds positions 1 to
                // 2.
                selectList.remove(position);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyItemRemoved(position);
                gridImageAdapter.notifyItemRangeChanged(position, selectList.size());
            }
        });
        appriseContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the counter color reacts to length: 141 or more characters turn both labels
                // red, while 140 or fewer keep them grey. updateApprise itself checks only the
                // empty case and the 3-character minimum.
                currentLengthTv.setText(appriseContentEt.getText().toString().length() + "");
                if (appriseContentEt.getText().toString().length() > 140) {
                    currentLengthTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
                    limitTxtLength.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
                } else {
                    currentLengthTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    limitTxtLength.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }

            }
        });
        dispatch_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The dispatch note counter shows the length only and has no color threshold.
                dispatch_current_length_tv.setText(dispatch_content_et.getText().toString().length() + "");


            }
        });
        appriseImgRv.setAdapter(gridImageAdapter);
        appriseImgRv.setVisibility(View.VISIBLE);
        // The four stock RatingBars share one listener that applies the minimum and shop-first
        // rules to their own ratings.
        shopPfRb.setOnRatingBarChangeListener(ratingBarChangeListener);
        dispatchPfRb.setOnRatingBarChangeListener(ratingBarChangeListener);
        packagePfRb.setOnRatingBarChangeListener(ratingBarChangeListener);
        tastePfRb.setOnRatingBarChangeListener(ratingBarChangeListener);
        // Both reads are started back to back with no ordering between their callbacks, so setData
        // and setCommentDetail may run in either order.
        addSoftInputListener();
        getOrderDetailById();
        getCommentDetail();
    }

    @Override
    public void widgetClick(View v) {
        // right_tv and commit_tv share one branch; more_tv opens the goods popup and toggles the
        // soft keyboard.
        switch (v.getId()) {
            case R.id.right_tv:
            case R.id.commit_tv://更新评论
                updateApprise();
                break;
            case R.id.back_iv:
                finishThis();
                break;
            case R.id.more_tv://弹出面板
                showKeyboardBottomPopupWindow();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * The confirmation appears whenever the review text is non-empty, which includes text restored
     * from the existing comment; cancelling keeps the screen open.
     */
    private void finishThis() {
        if (appriseContentEt.getText().toString().length() > 0) {
            showNoticeDialog("确定放弃此次评价？", new NoticeDialog.DialogBtnClickListener() {
                @Override
                public void cancelBtn() {

                }

                @Override
                public void sureBtn() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so leaving always goes through finishThis.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键事件
            finishThis();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * These are message codes for mHandler, sent from the upload callbacks.
     */
    private static final int UPLOAD_IMG_SUCCESS = 1;
    private static final int UPLOAD_IMG_FAIL = 2;


    /**
     * The Handler is created during field initialization on the main thread, so handleMessage runs
     * on the main looper even though uploadImg's callbacks arrive on network threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS:
                    hideLoading();
                    LocalMedia localMedia = (LocalMedia) msg.obj;
                    // Successful uploads are appended in the order they complete, so with several
                    // pictures the grid order follows completion rather than the picker order.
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
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the chip panel and brings up the keyboard after a delay, while
        // losing focus hides the chip panel.
        if (hasFocus) {
            //软键盘显示
            showKeyInput(appriseContentEt);
        } else {
            //软键盘隐藏
            chooseGoodLl.setVisibility(View.GONE);

        }
    }

    //显示键盘
    private void showKeyInput(final EditText appriseEdit) {
        // Each call registers one more listener from getGlobalLayoutListener on the decor view,
        // next to the one from addSoftInputListener.
        chooseGoodLl.setVisibility(View.VISIBLE);
        View decorView = getWindow().getDecorView();//取得根View
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, rootLl));
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //定时器(500ms延迟)自动弹出输入框 屏蔽此方法 则需要手动点击获得光标
                appriseEdit.setFocusable(true);
                // The local Handler is bound to the main looper, and the 500 ms delay gives the
                // window time to settle before the focus and keyboard request.
                appriseEdit.setFocusableInTouchMode(true);
                appriseEdit.requestFocus();
                InputMethodManager mInputMethodManager = (InputMethodManager) UpdateWAppriseAct.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.showSoftInput(appriseEdit, 0);
            }
        }, 500);
    }

    //软键盘的 hide或show 监听接口
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        // The keyboard height is taken as screen height minus the visible frame's bottom. With a
        // 1920 px screen and a visible bottom at 1200, rootLl gets 720 px of bottom padding so its
        // content can scroll above the keyboard; a difference of 0 resets the padding.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                //获取应用区域
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                //获取屏幕高度
                Resources res = decorView.getContext().getResources();
                int heightPixels = res.getDisplayMetrics().heightPixels;
                //计算键盘高度
                int heightDifference = heightPixels - r.bottom;
                // Padding is set only when it differs, because setPadding requests a new layout
                // and would otherwise re-run this listener on every pass.
                if (heightDifference != 0) {
                    if (contentView.getPaddingBottom() != heightDifference) {
                        //弹出键盘时底部加上键盘高度的padding，使得布局可见
                        contentView.setPadding(0, 0, 0, heightDifference);
                    }
                } else {
                    if (contentView.getPaddingBottom() != 0) {
                        //键盘关闭 底部padding重新恢复为0
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }

            }
        };
    }

    private void addSoftInputListener() {
        View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The keyboard counts as hidden when the visible height exceeds two thirds of the
                // decor height, using integer math. For 1920 px the threshold is 1920 / 3 * 2 =
                // 1280, so a visible height of 1200 shows the chip panel. This listener and
                // onFocusChange both set chooseGoodLl, and the last one to run wins.
                Rect rect = new Rect();

                //获取root在窗体的可视区域
                decorView.getWindowVisibleDisplayFrame(rect);

                //可视区域高度
                int rootVisibleHeight = rect.bottom - rect.top;

                //若可视区域高度大于根布局高度的2/3，则键盘隐藏
                if (rootVisibleHeight > decorView.getHeight() / 3 * 2) {
                    //隐藏键盘时
                    chooseGoodLl.setVisibility(View.GONE);
                } else {
                    //显示键盘时
                    chooseGoodLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Posts the local file, and the whole response body is taken as the picture's cloud URL.
     * Failure, a non-success status and an empty body each end in UPLOAD_IMG_FAIL.
     */
    private void uploadImg(final LocalMedia localMedia) {
        showLoading();
        String url = "http://comm.example/xtwl_universal_interface/upload";
        OkHttpUtils.getInstance().doFile(url, localMedia.getPath(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println(e.toString());
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is kept in cloudUrl.
                            String cloudUrl = response.body().string();
                            if (!TextUtils.isEmpty(cloudUrl)) {
                                localMedia.setCloudUrl(cloudUrl);
                                Message msg = mHandler.obtainMessage();
                                msg.what = UPLOAD_IMG_SUCCESS;
                                msg.obj = localMedia;
                                msg.sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                            }
                        } else {
                            // Closing the non-successful response releases its connection; on the
                            // success path, string() reads and closes the body.
                            response.close();
                            mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                        }
                    }
                }
        );
    }


    /**
     * Only RESULT_OK results from the camera or the picker are handled; other request codes and
     * cancellations are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                case PictureConfig.CHOOSE_REQUEST:
                    //上传图片
                    for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                        // The picker returns its own LocalMedia type. A fastjson round trip copies
                        // the matching fields into this app's LocalMedia bean, which carries the
                        // cloud URL.
                        final LocalMedia localMedia = JSON.parseObject(JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i)), LocalMedia.class);
                        // Each picture gets its own single-thread executor whose task only posts
                        // uploadImg back to the UI thread; shutdown lets that queued task run and
                        // then ends the thread.
                        MyThreadPoolExecutor executor = new MyThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<Runnable>());
                        executor.execute(new AbstractPriorityRunnable(android.R.attr.priority) {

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
                        executor.shutdown();
                    }
                    break;
            }
        }
    }

    /**
     * This listener is for the stock bars: it enforces the 1-star minimum and presets package and
     * taste to 4 on the first shop rating, but leaves the score fields untouched.
     */
    private RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (rating < 1) {
                ratingBar.setRating(1);
                toast(R.string.min_score_str);
            }
            if (ratingBar.equals(shopPfRb) && packagePfRb.getRating() == 0 && tastePfRb.getRating() == 0) {
                ll_taste.setVisibility(View.VISIBLE);
                ll_package.setVisibility(View.VISIBLE);
                packagePfRb.setRating(4);
                tastePfRb.setRating(4);

            }

        }
    };

    /**
     * Loads the order's delivery details; a resultcode of "0" stores the result and applies it
     * through setData, and any other code shows the server's description.
     */
    private void getOrderDetailById() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.example/xtwl_read_interface/cmd/", "commect", "queryCommentByOrderId", map, new OkHttpListener() {


            @Override
            public void start() {
                // start and end pair showLoading with hideLoading around this request.
                showLoading();
            }

            @Override
            public void success(String json) {
                AppriseOrderResult appriseDetailBean = JSON.parseObject(json, AppriseOrderResult.class);
                if ("0".equals(appriseDetailBean.getResultcode())) {
                    mAppriceResultBean = appriseDetailBean.getResult();
                    setData();
                } else {
                    toast(appriseDetailBean.getResultdesc());
                }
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
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * 获取更新评论的详细结果
     */
    private void getCommentDetail() {
        // Loads the existing comment, with type "1". It shows no loading indicator, and a non-zero
        // code or a missing result leaves the form unchanged without a message.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.example/xtwl_read_interface/cmd/", "commect", "queryCommentDetails", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                UpdateCommentResultBean updateCommentResultBean = JSON.parseObject(json, UpdateCommentResultBean.class);
                if ("0".equals(updateCommentResultBean.getResultcode()) && updateCommentResultBean.getResult() != null) {
                    setCommentDetail(updateCommentResultBean);
                }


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

            }

            @Override
            public void end() {

            }
        });

    }

    /**
     * Every score that comes back non-empty is parsed into both its bar and its field, and a
     * missing score leaves the field at 0. The package and taste rows are shown only when their
     * scores exist.
     */
    private void setCommentDetail(UpdateCommentResultBean updateCommentResultBean) {
        //设置分数和内容 图片
        if (!TextUtils.isEmpty(updateCommentResultBean.getResult().getDispatchScore())) {
            // Float.parseFloat needs a numeric string; for example, "4.5" sets four and a half
            // stars and dispatchStar 4.5.
            dispatchPfRb1.setStar(Float.parseFloat(updateCommentResultBean.getResult().getDispatchScore()));//设置物流评论的描述
            dispatchStar = Float.parseFloat(updateCommentResultBean.getResult().getDispatchScore());
        }
        if (!TextUtils.isEmpty(updateCommentResultBean.getResult().getShopScore())) {
            shopPfRb1.setStar(Float.parseFloat(updateCommentResultBean.getResult().getShopScore()));//设置商家评论的描述
            shopStar = Float.parseFloat(updateCommentResultBean.getResult().getShopScore());
        }
        if (!TextUtils.isEmpty(updateCommentResultBean.getResult().getPackingScore())) {
            ll_package.setVisibility(View.VISIBLE);
            packagePfRb1.setStar(Float.parseFloat(updateCommentResultBean.getResult().getPackingScore()));//设置包装描述
            packageStar = Float.parseFloat(updateCommentResultBean.getResult().getPackingScore());
        }
        if (!TextUtils.isEmpty(updateCommentResultBean.getResult().getTasteScore())) {
            ll_taste.setVisibility(View.VISIBLE);
            tastePfRb1.setStar(Float.parseFloat(updateCommentResultBean.getResult().getTasteScore()));//设置味道描述
            tasteStar = Float.parseFloat(updateCommentResultBean.getResult().getTasteScore());
        }
        // The checkbox shows "1" as anonymous and any other value as not anonymous; the raw server
        // value is kept until submit recomputes it from the checkbox.
        if (TextUtils.equals("1",updateCommentResultBean.getResult().getIsAnonymous())) {
            checkBox.setChecked(true);//是否匿名
        } else {
            checkBox.setChecked(false);//是否匿名
        }
        isAnonymous = updateCommentResultBean.getResult().getIsAnonymous();
        // setText fires the review TextWatcher, which also updates the counter and its color for
        // the restored text.
        appriseContentEt.setText(updateCommentResultBean.getResult().getContent());//设置评论的内容
        currentLengthTv.setText("" + appriseContentEt.getText().toString().length());
        dispatch_content_et.setText(updateCommentResultBean.getResult().getDispatchContent());//设置物流评论的内容
        dispatch_current_length_tv.setText(dispatch_content_et.getText().toString().length() + "");
        if (updateCommentResultBean.getResult().getPictureList() != null) {
            pictureList = updateCommentResultBean.getResult().getPictureList();
            for (int i = 0; i < pictureList.size(); i++) {
                // Pictures loaded from the existing comment are already uploaded, so their address
                // is also the cloud address sent again on submit.
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pictureList.get(i).getPicture());
                localMedia.setCloudUrl(pictureList.get(i).getPicture());
                selectList.add(localMedia);//设置图片
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyDataSetChanged();
            }
        }
        //对列表列好的商品进行赞或踩
        goodBeans.clear();
        // The old list is cleared and then replaced by the server's list object, so goodBeans can
        // be null afterwards; initGoodsName runs only for a non-null list.
        goodBeans = updateCommentResultBean.getResult().getList();
        if (goodBeans != null) {
            initGoodsName();
        }
    }

    /**
     * Both time labels first get the arrival suffix. Type "1" shows the dispatch row and dispatch
     * note with a fixed label, while types "2" to "4" show the shop row with their own label.
     * Types "3" and "4" also replace the shop time suffix, and any other type leaves the layout
     * unchanged.
     */
    private void setData() {

        if (mAppriceResultBean != null) {
            deliveryType = mAppriceResultBean.getDeliveryType();
            dispatchtime_tv.setText(mAppriceResultBean.getTime() + "左右送达");
            shoptime_tv.setText(mAppriceResultBean.getTime() + "左右送达");
            if (deliveryType.equals("1")) {
                dispatchname_tv.setText("示例配送");
                rl_dispatch.setVisibility(View.VISIBLE);
                ll_shop.setVisibility(View.GONE);
                ll_dispatch_content.setVisibility(View.VISIBLE);
            } else if (deliveryType.equals("2")) {
                shopbname_tv.setText("商家配送");
                rl_dispatch.setVisibility(View.GONE);
                ll_shop.setVisibility(View.VISIBLE);
                ll_dispatch_content.setVisibility(View.GONE);
            } else if (deliveryType.equals("3")) {
                shopbname_tv.setText("到店自取");
                rl_dispatch.setVisibility(View.GONE);
                ll_shop.setVisibility(View.VISIBLE);
                ll_dispatch_content.setVisibility(View.GONE);
                shoptime_tv.setText(mAppriceResultBean.getTime() + "自取");
            } else if (deliveryType.equals("4")) {
                shopbname_tv.setText("到店消费");
                rl_dispatch.setVisibility(View.GONE);
                ll_shop.setVisibility(View.VISIBLE);
                ll_dispatch_content.setVisibility(View.GONE);
                shoptime_tv.setText(mAppriceResultBean.getTime() + "到店");
            }
        }

    }

    /**
     * Checks run in order and only the first failure is shown; for example, "ok" passes the empty
     * check but fails the 3-character minimum with apprise_error_str3. The dispatch score is
     * checked only for delivery type "1".
     */
    private void updateApprise() {
        String appriseContent = appriseContentEt.getText().toString();
        if (TextUtils.isEmpty(appriseContent)) {
            toast(R.string.apprise_error_str1);
        } else if (appriseContent.length() < 3) {
            toast(R.string.apprise_error_str3);
        } else if (shopStar <= 0) {//店铺
            toast(R.string.apprise_error_str5);
        } else if ("1".equals(deliveryType) && dispatchStar <= 0) {//平台配送的评价
            toast(R.string.apprise_error_str4);
        } else if (packageStar <= 0) {//包装评价
            toast(R.string.apprise_error_str5);
        } else if (tasteStar <= 0) {//味道评价
            toast(R.string.apprise_error_str5);
        } else {
            showLoading();
            // Every picture's cloud URL is followed by a comma, so two pictures a and b are sent
            // as "a,b," and no pictures send an empty string.
            StringBuffer buffer = new StringBuffer();
            for (LocalMedia localMedia : selectList) {
                buffer.append(localMedia.getCloudUrl());
                buffer.append(",");
            }
            if (checkBox.isChecked()) {
                isAnonymous = "1";
            } else {
                isAnonymous = "0";
            }
            // Scores go into the map as floats, and dispatchScore is sent for every delivery type,
            // as 0 when unrated. The "list" entry carries only the items touched in this session.
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("evaluateId", evaluateId);
            map.put("content", appriseContent);
            map.put("shopScore", shopStar);
            map.put("picture", buffer.toString());
            map.put("tasteScore", tasteStar);
            map.put("dispatchScore", dispatchStar);
            map.put("packingScore", packageStar);
            map.put("isAnonymous", isAnonymous);
            map.put("dispatchContent", dispatch_content_et.getText().toString().trim());
            map.put("list", zanGoodBeens);

            // doPostWithObject is used because the map holds non-string values. On resultcode "0"
            // the screen closes; otherwise the server's description is shown and the form stays
            // for another try.
            OkHttpUtils.getInstance().doPostWithObject("http://write.example/xtwl_write_interface/cmd/", "commect", "updateComment", map, new OkHttpListener() {
                @Override
                public void start() {
                    showLoading();
                }

                @Override
                public void success(String json) {
                    AppriseResult appriseResult = JSON.parseObject(json, AppriseResult.class);
                    if ("0".equals(appriseResult.getResultcode())) {
                        toast("修改评价成功！");
                        finish();
                    } else {
                        toast(appriseResult.getResultdesc());
                    }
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
                public void end() {
                    hideLoading();
                }

                @Override
                public void logout() {

                }
            });

        }

    }

    /**
     * Returning false leaves the editor action to the default handling of the edit text.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

}
