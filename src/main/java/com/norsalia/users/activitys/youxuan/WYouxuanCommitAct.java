/*
 * Builds the order-confirmation screen for a cart of 优选 goods. initParms turns the passed cart
 * into an id-to-quantity map and an id list. doBusiness fills the delivery address, then requests
 * pickup info; that reply triggers the goods query, whose result drives the per-item and order
 * totals. getFreight picks the freight from a distance rule whenever an address is shown or
 * chosen, then recomputes the totals. Paying posts the address, totals, freight, remark and goods
 * list; on success the cart entries are deleted locally and the pay screen replaces this one.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.AddressListAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.KCommitResultBean;
import com.norsalia.users.beans.PickupResultBean;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.CommitOrderDialog;
import com.norsalia.users.ui.EditPickDialog;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.RemarkDialog;
import com.norsalia.users.ui.ViewHolder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*优选确认订单*/
public class WYouxuanCommitAct extends BaseActivity{
    @BindView(R.id.back_iv) ImageView backIv;
    @BindView(R.id.back_tv) TextView backTv;
    @BindView(R.id.right_iv) ImageView rightIv;
    @BindView(R.id.right_tv) TextView rightTv;
    @BindView(R.id.title_tv) TextView titleTv;
    @BindView(R.id.title_fg) View titleFg;
    @BindView(R.id.lin_title) LinearLayout linTitle;
    @BindView(R.id.pay_tv) TextView payTv;    //  去支付按钮

    @BindView(R.id.scrollView) NestedScrollView scrollView;     //滚动布局

    @BindView(R.id.choose_address_bt) Button chooseAddressBt;
    @BindView(R.id.address_main_layout) LinearLayout addressMainLayout;
    @BindView(R.id.address_tv) TextView addressTv;
    @BindView(R.id.name_tv) TextView nameTv;
    @BindView(R.id.tel_tv) TextView telTv;

    @BindView(R.id.pick_time_tv) TextView pickTimeTv;   //配送时间
    @BindView(R.id.good_total_price) TextView goodTotalPrice;   //商品总价
    @BindView(R.id.freight_tv) TextView freightTv;   //运费
    @BindView(R.id.discount_price) TextView discountPrice;  //优惠价格
    @BindView(R.id.total_price_tv) TextView totalPriceTv;    //实付款
    @BindView(R.id.good_num_tv) TextView goodNumTv;      //共几件
    @BindView(R.id.goods_list_rv) RecyclerView goodsListRv;     //商品列表
    @BindView(R.id.remarks_layout) LinearLayout remarksLayout;
    @BindView(R.id.remarks_tv) TextView remarksTv;      //备注信息


    /**
     * Cart lines passed in the "yxGoodsBeen" extra. After a successful order each line is removed
     * from the local cart store and the list is cleared.
     */
    private ArrayList<YxGoodsSaveBean> shopCarGoodsBeen;
    /**
     * Goods id to quantity, kept as a string and filled once in initParms. The adapter,
     * setGoodsAmount and goodsNumAndAmount all take quantities from here rather than from the
     * server's goods list.
     */
    private Map<String,String> goodsIdNumMap = new HashMap<>();
    /**
     * Comma-joined goods ids with a trailing comma: ids 12 and 15 give "12,15,". It stays "" when
     * no cart was passed.
     */
    private String goodsIds = "";
    private CommonAdapter<YxGoodsListBean> commonAdapter;
    /**
     * Starts empty and is replaced by the server list in queryGoodsByIds. The same list is handed
     * to the adapter and sent as goodsList.
     */
    private List<YxGoodsListBean> commitBeans = new ArrayList<>();
    private String serviceRemark;
    /**
     * orderAmount holds the formatted total from goodsNumAndAmount and is what submitOrder sends.
     * freight starts as the "freight" extra and is replaced by getFreight. freightRule is the
     * "bound,amount;bound,amount" text that getFreight parses.
     */
    private String orderAmount,freight,distance,picktime,cneeName,cneeTel,freightRule;
    private String addressId;
    /**
     * The address shown in the header and used by submitOrder. It starts as the shared MainTabAct
     * selection and afterwards changes only when getFreight accepts a new one.
     */
    AddressItemBean address = null;
    private final int REQUEST_CHOOSE_ADDRESS = 1;   //选择地址返回

    /**
     * The "distance" extra is written into the shared MainTabAct address object itself, so
     * doBusiness can later hand it to getFreight. With a null or empty cart list the method
     * returns early, leaving the map empty and the id list "".
     */
    @Override
    public void initParms(Bundle parms) {
        freight = parms.getString("freight");
        freightRule = parms.getString("freightRule");
        String addressDistance = parms.getString("distance");
        address = MainTabAct.mWaimaiChoosedAddress;
        if (address != null){
            address.setDistance(addressDistance);
        }
        shopCarGoodsBeen = (ArrayList<YxGoodsSaveBean>) parms.getSerializable("yxGoodsBeen");

        if (shopCarGoodsBeen == null || shopCarGoodsBeen.size() == 0){
            return;
        }
        for(int i=0;i<shopCarGoodsBeen.size();i++){
            goodsIdNumMap.put(shopCarGoodsBeen.get(i).getGoodsId(),shopCarGoodsBeen.get(i).getNum());
            goodsIds += (shopCarGoodsBeen.get(i).getGoodsId()+ ",");
        }
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText("确认订单");
        backIv.setOnClickListener(this);
        remarksTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        addressMainLayout.setOnClickListener(this);
        chooseAddressBt.setOnClickListener(this);
        goodsListRv.setLayoutManager(new LinearLayoutManager(this));
        // Draws a one-unit divider in color_ededed between goods rows.
        goodsListRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        commonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuan_good, commitBeans){
            @Override
            public void convert(ViewHolder holder, YxGoodsListBean yxGoodsListBean) {
                RoundedImageView img = (RoundedImageView) holder.getView(R.id.goods_img);
                TextView old_price_tv = (TextView) holder.getView(R.id.old_price_tv);
                holder.setText(R.id.name_tv,yxGoodsListBean.getGoodsName());
                // The flag "1" selects the seckill price for display; any other value shows the
                // regular price.
                if ("1".equals(yxGoodsListBean.getIsSeckill())){
                    holder.setText(R.id.price_tv,yxGoodsListBean.getSeckillPrice());
                }else {
                    holder.setText(R.id.price_tv,yxGoodsListBean.getPrice());
                }
                old_price_tv.setText("¥"+yxGoodsListBean.getOriginalPrice());
                // The original price is drawn struck through next to the current price.
                old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Tools.loadRoundImg(mContext,yxGoodsListBean.getGoodsImg(), img);
                // Copies the cart quantity from goodsIdNumMap into the bean each time a row binds,
                // so the count shown follows the cart that was passed in, not the server data.
                yxGoodsListBean.setQuantity(goodsIdNumMap.get(yxGoodsListBean.getGoodsId()));
                holder.setText(R.id.num_tv,"共"+yxGoodsListBean.getQuantity()+"件");
            }
        };
        goodsListRv.setAdapter(commonAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only an address with a non-empty id fills the header and runs getFreight. Pickup info is
        // requested either way, and its reply triggers the goods query, so the goods and their
        // totals arrive only after that.
        if(address !=null&&address.getAddressId()!=null&&!TextUtils.isEmpty(address.getAddressId())){
            chooseAddressBt.setVisibility(View.GONE);
            addressMainLayout.setVisibility(View.VISIBLE);
            // The header text is the location name followed by the house number, when there is
            // one.
            String addressStr = address.getLbsName()+ (TextUtils.isEmpty(address.getHouseNum()) ? "" : address.getHouseNum() );
            addressTv.setText(addressStr);
            String namestr = address.getName();
            if("1".equals(address.getSex())){
                namestr += "（先生）";
            }else if ("2".equals(address.getSex())){
                namestr += "（女士）";
            }
            nameTv.setText(namestr);
            telTv.setText(address.getPhone());
            // commitBeans is still empty here, so the totals that getFreight recomputes cover only
            // the freight until queryGoodsByIds fills the list.
            getFreight(address.getDistance(),address);
        }else {
            addressTv.setText("");
            nameTv.setText("");
            telTv.setText("");
        }
        yxPickupInfo();
    }

    //根据id获取商品信息
    private void queryGoodsByIds(String goodIds) {
        // Posts the id list to checkYXCartGoods. On a non-null result the server list replaces
        // commitBeans and the adapter data, then per-item amounts are computed before the order
        // totals. A null result leaves the screen unchanged, and failures only show a toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsIds", goodIds);
        OkHttpUtils.getInstance().doPost("http://read.shop.example/read_interface/cmd/", "goods", "checkYXCartGoods", params, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String json) {
                YouXuanGoodResultBean goodResultBean = JSON.parseObject(json,YouXuanGoodResultBean.class);
                if (goodResultBean.getResult() != null){
                    commitBeans = goodResultBean.getResult().getList();
                    commonAdapter.setDatas(commitBeans);
                    commonAdapter.notifyDataSetChanged();
                    setGoodsAmount();
                    goodsNumAndAmount();
                }
            }

            @Override
            public void fail(String resultCode, String resultMsg) {
                toast(resultMsg);
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {

            }
        });
    }

    private void yxPickupInfo(){
        // Requests the delivery time with no parameters. The goods query runs from the success
        // callback even when the result is null, but not after fail or connectFail, so a failed
        // pickup request leaves the goods list empty.
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.getInstance().doPost("http://read.shop.example/read_interface/cmd/", "goods", "yxPickupInfo", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                PickupResultBean pickupResultBean = JSON.parseObject(json,PickupResultBean.class);
                if (pickupResultBean.getResult() != null){
                    pickTimeTv.setText(pickupResultBean.getResult().getCanDeliveryTime());
                    // Shows the freight the totals use.
                    freightTv.setText("￥" + freight);
                }
                queryGoodsByIds(goodsIds);
            }

            @Override
            public void fail(String resultCode, String resultMsg) {
                toast(resultMsg);
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {

            }
        });
    }

    //按当前价格计算每种商品的金额
    private void setGoodsAmount(){
        // For each goods line, takes the current price (the seckill price when the flag is "1")
        // and multiplies it by the cart quantity, which is 0 if the map has no entry. The product
        // is rounded half up to at most two decimals, so 2.5 × 3 gives "7.5".
        for(int i=0;i<commitBeans.size();i++){
            YxGoodsListBean bean = commitBeans.get(i);
            String s = goodsIdNumMap.get(bean.getGoodsId());
            int num = 0;
            if(!TextUtils.isEmpty(s)){
                num = Integer.valueOf(s);
            }
            float newPrice;
            if ("1".equals(bean.getIsSeckill())){
                newPrice = Float.valueOf(bean.getSeckillPrice());
            }else {
                newPrice = Float.valueOf(bean.getPrice());
            }
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String goodsAmount = df.format(newPrice*num);
            bean.setGoodsAmount(goodsAmount);
            // Writes the chosen price back as float text. A seckill line's price becomes its
            // seckill price, and a price of "9" becomes "9.0".
            bean.setPrice(newPrice+"");
        }
    }

    //商品总的数量和总价
    private void goodsNumAndAmount(){
        // Sums the quantities, the current-price totals and the original-price totals over
        // commitBeans. It then shows the original total, the difference between the two totals as
        // the discount, and the current total plus freight. Example: one seckill line at 8 with
        // original price 10, quantity 2 and freight "3" shows ¥20, -¥4 and ¥19, and orderAmount
        // becomes "19".
        float totalAmount = 0;  //待付款总价
        float oldAmount = 0;    //原总价
        int goodnum = 0;
        for(int i=0;i<commitBeans.size();i++){
            YxGoodsListBean bean = commitBeans.get(i);

            String num = goodsIdNumMap.get(bean.getGoodsId());
            int currentNum = 0;
            if(!TextUtils.isEmpty(num)){
                currentNum = Integer.valueOf(num);
                goodnum += currentNum;
            }

            float nowPrice = 0;
            float oldPrice = 0;
            if ("1".equals(bean.getIsSeckill())){
                nowPrice = Float.valueOf(bean.getSeckillPrice());
                oldPrice = Float.valueOf(bean.getOriginalPrice());
            }else {
                // A non-seckill line with an empty price is left out of both amounts, but its
                // quantity has already been added to the item count.
                if (TextUtils.isEmpty(bean.getPrice())){
                    continue;
                }
                nowPrice = Float.valueOf(bean.getPrice());
                oldPrice = Float.valueOf(bean.getOriginalPrice());
            }

            totalAmount += nowPrice * currentNum;
            oldAmount +=oldPrice * currentNum;
        }

        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);

        goodTotalPrice.setText("￥"+df.format(oldAmount));
        goodNumTv.setText("共"+goodnum+"件");

        String discountStr = df.format(oldAmount - totalAmount);
        discountPrice.setText("-￥"+discountStr);

        // freight is parsed as a number here, so it must hold numeric text. The sum set into
        // orderAmount is the total that submitOrder sends.
        totalAmount += Double.valueOf(freight);
        orderAmount = df.format(totalAmount);
        totalPriceTv.setText("￥"+df.format(totalAmount));
    }

    //备注信息
    private void showRemarkDialog(){
        // The dialog opens with the current remark text. The returned message replaces the shown
        // text and becomes serviceRemark, which stays null until a remark is returned.
        RemarkDialog remarkDialog = new RemarkDialog(this, remarksTv.getText().toString());
        remarkDialog.setListener(new RemarkDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String message) {
                remarksTv.setText(message);
                serviceRemark = message;
            }
        });
        remarkDialog.show();
    }

    //编辑提货人信息
    private void editPickDialog(){
        // Stores the returned name and phone in fields and in shared preferences under "pickname"
        // and "pickphone". giveTip shows a prompt asking for both values.
        EditPickDialog editPickDialog = new EditPickDialog(this, cneeName, cneeTel);
        editPickDialog.setListener(new EditPickDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String name,String tel) {
                cneeName = name;
                cneeTel = tel;
                SPreUtils.setParam(getApplicationContext(),"pickname",name);
                SPreUtils.setParam(getApplicationContext(),"pickphone",tel);
            }

            @Override
            public void giveTip() {
                toast("请填写提货人和手机号");
            }
        });
        editPickDialog.show();
    }

    //确认提交订单弹窗
    private void showCommitDialog(){
        // Confirming submits the order; the change option opens ChangePlaceAct with request code
        // 9.
        CommitOrderDialog commitOrderDialog = new CommitOrderDialog(this, nameTv.getText().toString(), distance,addressTv.getText().toString(),picktime);
        commitOrderDialog.setListener(new CommitOrderDialog.OnReturnMessageListener() {
            @Override
            public void onReturn() {
                submitOrder();
            }

            @Override
            public void onChange() {
                startActivityForResult(ChangePlaceAct.class,9);
            }
        });
        commitOrderDialog.show();
    }
    private void submitOrder(){
        // Needs a non-null address, which the pay click checks first. The name and phone are read
        // from the header views, so the name carries any 先生/女士 suffix. The goods list goes in as
        // bean objects, which is why the map holds Object values and is posted with
        // doPostWithObject.
        Map<String,Object> params = new HashMap<>();
        params.put("addressId",address.getAddressId());
        params.put("cneeName",nameTv.getText().toString());
        params.put("cneeTel",telTv.getText().toString());

        params.put("totalAmount",orderAmount);
        params.put("freight",freight);

        params.put("dispatchMode","1");
        params.put("orderPort","5");
        params.put("phoneImei", Tools.getDeviceId(this));
        params.put("serviceRemark",serviceRemark);
        params.put("goodsList",commitBeans);

        OkHttpUtils.getInstance().doPostWithObject("https://write.shop.example/write_interface/cmd/", "yxOrder", "newOrderByYx", params, new OkHttpListener() {
            @Override
            public void start() {
                // showLoading here is paired with hideLoading in end.
                showLoading();
            }

            @Override
            public void success(String json) {
                KCommitResultBean resultBean = JSON.parseObject(json,KCommitResultBean.class);
                if (resultBean != null){
                    // Code "0" deletes each cart line from the local store, clears the list, and
                    // opens the pay screen with the new order id and code, finishing this screen.
                    if ("0".equals(resultBean.resultcode)){
                        for(YxGoodsSaveBean goods : shopCarGoodsBeen){
                            MainTabAct.dbTools.delYouCartGoods(goods.getGoodsId(),1);
                        }
                        shopCarGoodsBeen.clear();
                        String orderId = resultBean.result.orderId;
                        String orderCode = resultBean.result.orderCode;
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId",orderId);
                        bundle.putString("orderCode",orderCode);
                        startActivityFinishThis(YouxuanPayAct.class,bundle);
                    }else if ("1002".equals(resultBean.resultcode)){
                        // Code "1002" shows a notice that the delivery fee changed. Confirming
                        // closes this screen; cancelling leaves it open.
                        showCommitDialog("优选配送费价格发生变化", new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {
                                finish();
                            }

                            @Override
                            public void cancelBtn() {
                            }
                        });
                    }else {
                        // Any other code shows the resultdesc field read from the raw reply.
                        toast(JSON.parseObject(json).getString("resultdesc"));
                    }
                }
            }

            @Override
            public void fail(String resultCode, String resultMsg) {
                toast(resultMsg);
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {
                hideLoading();
            }
        });

    }

    /*选择配送地址回调(选择地址时获取运费)*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the address picker's request, and only when it returns result code 7 with
        // an addressModel extra that has an id. getFreight then decides whether that address is
        // adopted.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_ADDRESS:
                if (resultCode != 7) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    AddressItemBean addressModel = (AddressItemBean) bundle.getSerializable("addressModel");
                    if (addressModel != null && !TextUtils.isEmpty(addressModel.getAddressId())){
                        getFreight(addressModel.getDistance(),addressModel);
                    }
                }
                break;
        }
    }

    //计算运费
    private void getFreight(String addressDistance,AddressItemBean tempAdress) {
        // Parses freightRule into parallel lists of bounds and amounts, so every rule needs a
        // comma. Bounds are multiplied by 1000 before they are compared with the distance. If the
        // distance exceeds the last bound, as 6000 does with "3,2;5,4", it shows a toast and
        // returns before changing the address, header or freight. Otherwise it adopts the address,
        // fills the header, sets the freight and recomputes the totals.
        List<String> distances = new ArrayList<>();
        List<String> moneys = new ArrayList<>();
        String[] rules = freightRule.split(";");
        for(String rule : rules){
            String[] pair = rule.split(",");
            distances.add(pair[0]);
            moneys.add(pair[1]);
        }
        // An empty distance skips the range check entirely.
        if (!TextUtils.isEmpty(addressDistance)){
            if (Double.parseDouble(addressDistance) > Double.parseDouble(distances.get(distances.size()-1)) * 1000){
                toast("该地址不在配送范围内");
                return;
            }
        }
        address = tempAdress;
        chooseAddressBt.setVisibility(View.GONE);
        addressMainLayout.setVisibility(View.VISIBLE);
        String addressStr = address.getLbsName()+ (TextUtils.isEmpty(address.getHouseNum()) ? "" : address.getHouseNum() );
        addressTv.setText(addressStr);
        String namestr = address.getName();
        if("1".equals(address.getSex())){
            namestr += "（先生）";
        }else if ("2".equals(address.getSex())){
            namestr += "（女士）";
        }
        nameTv.setText(namestr);
        telTv.setText(address.getPhone());
        int res = 0;
        // The loop scans from the last pair down, so res ends at the first pair whose bound times
        // 1000 reaches the distance. With "3,2;5,4", 2000 gives "2" and 4000 or 5000 gives "4". An
        // empty distance keeps the first pair's amount.
        for(int i = distances.size()-1; i >= 0; i--){
            if (!TextUtils.isEmpty(addressDistance) && Double.parseDouble(distances.get(i))*1000 >= Double.parseDouble(addressDistance)){
                res = i;
            }
        }
        // The chosen amount text replaces freight. goodsNumAndAmount then adds it to the payable
        // total, and submitOrder sends it.
        freight = moneys.get(res);
        freightTv.setText("￥"+ freight);
        goodsNumAndAmount();
    }

    @Override
    public void widgetClick(View v) {
        // Pay needs an address with an id. The address picker opens only while a network
        // connection is active. It is passed type 6 and, when an address is set, that address's
        // id, and it answers through onActivityResult.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_tv:
                editPickDialog();
                break;
            case R.id.change_tv:
                startActivityForResult(ChangePlaceAct.class,9);
                break;
            case R.id.remarks_tv:
                showRemarkDialog();
                break;
            case R.id.pay_tv:      //去支付
                if (address ==null || TextUtils.isEmpty(address.getAddressId())){   //地址id不能为空
                    toast("请选择配送地址!");
                    return;
                }
                submitOrder();
                break;
            case R.id.address_main_layout:  //选择地址
            case R.id.choose_address_bt:
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    if(address != null){
                        bundle.putString("addressId", address.getAddressId());
                    }
                    startActivityForResult(AddressListAct.class,bundle, REQUEST_CHOOSE_ADDRESS);
                } else {
                    toast(R.string.bad_network);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_yx_commit;
    }
}
