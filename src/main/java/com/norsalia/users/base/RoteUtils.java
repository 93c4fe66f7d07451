/*
 * Turns a push payload bean into navigation: its type string is parsed as an int and the matching
 * activity is started, with relId, title or url passed as extras. Every intent carries
 * FLAG_ACTIVITY_NEW_TASK, which lets the context be an application or service context rather than
 * an activity. Types 0, 5 and 18, and any code with no case, start nothing. An empty type returns
 * at once, while a non-numeric type makes Integer.parseInt throw NumberFormatException.
 */
package com.norsalia.users.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsalia.users.activitys.BargainGroupOrderDetailAct;
import com.norsalia.users.activitys.CouponOrderDetailAct;
import com.norsalia.users.activitys.MessageDetailAct;
import com.norsalia.users.activitys.MyAppriseAct;
import com.norsalia.users.activitys.MyCouponAct;
import com.norsalia.users.activitys.MyPublicAct;
import com.norsalia.users.activitys.PinTuanOrderDetailAct;
import com.norsalia.users.activitys.RunOrderInfoAct;
import com.norsalia.users.activitys.TOrderDetailAct;
import com.norsalia.users.activitys.WOrderDetailAct;
import com.norsalia.users.activitys.WebViewAct;
import com.norsalia.users.activitys.ZhyeAct;
import com.norsalia.users.activitys.taobao.MyFansAct;
import com.norsalia.users.beans.JpushValueBean;

public class RoteUtils {
    /**
     * Each constant is a type code matched by the switch in rotePage; a code with no matching case
     * falls through the switch and nothing is started.
     */
    private static final int JPUSH_OTHER = 0;//无特定跳转
    private static final int JPUSH_ORDER_WAIMAI = 1;//外卖订单
    private static final int JPUSH_ORDER_TUANGOU = 2;//团购订单
    private static final int JPUSH_APPRISE_WAIMAI = 3;//外卖评价
    private static final int JPUSH_APPRISE_TUANGOU = 4;//团购评价
    private static final int JPUSH_DISPATCH = 5;//转派订单
    private static final int JPUSH_TUANGOU_COUPON = 7;//团购优惠券
    private static final int JPUSH_ORDER_RUN = 19;//跑腿订单
    private static final int JPUSH_ACTIVITY_NOTIFY = 14;//活动链接通知
    private static final int JPUSH_OTHER_NOTIFY = 15;//系统消息
    private static final int JPUSH_SAY_COUNT = 18;
    private static final int JINGZHUN_YOUHUIQUAN_OLD = 32;///精准推送 优惠券
    private static final int COUPON_FLAG = 30;//优惠券
    private static final int MY_FANS_STATE = 64;//我的粉丝
    private static final int CITY_CIRCLE_ADUIT_STATE = 63;//城市通告审核结果
    private static final int MY_ZHYE = 66;//径直跳转到资金
    private static final int JINGZHUN_YOUHUIQUAN = 67;//精准推送 优惠券
    private static final int KANJIA_ORDER = 38;//砍价订单
    private static final int PINTUAN_ORDER = 36;//拼团订单

    public static void rotePage(Context context, JpushValueBean bean) {
        if (TextUtils.isEmpty(bean.getType())) {
            return;
        }
        // Integer.parseInt accepts a leading sign and digits only, so "7" routes to the coupon
        // order screen while " 7" throws.
        switch (Integer.parseInt(bean.getType())) {
            case JPUSH_APPRISE_TUANGOU:// 团购评价
                // The bundle declared in this first case is in scope for the whole switch block,
                // so later cases reuse the name by assigning a fresh Bundle before use.
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 4);
                Intent teamIntent = new Intent(context, MyAppriseAct.class);
                teamIntent.putExtras(bundle);
                teamIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(teamIntent);
                break;
            case JPUSH_APPRISE_WAIMAI:// 外卖评价
                bundle = new Bundle();
                // Same review screen as type 4, started here with flag 3 in place of 4.
                bundle.putInt("flag", 3);
                Intent waimaiintent = new Intent(context, MyAppriseAct.class);
                waimaiintent.putExtras(bundle);
                waimaiintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(waimaiintent);
                break;
            case JPUSH_ORDER_TUANGOU:
                bundle = new Bundle();
                // The order detail screens started here and for types 1 and 7 read the related id
                // under the key "orderId".
                bundle.putString("orderId", bean.getRelId());
                Intent tuangoutintent = new Intent(context, TOrderDetailAct.class);
                tuangoutintent.putExtras(bundle);
                tuangoutintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(tuangoutintent);
                break;
            case JPUSH_ORDER_WAIMAI:
                bundle = new Bundle();
                bundle.putString("orderId", bean.getRelId());
                Intent waiamiintent = new Intent(context, WOrderDetailAct.class);
                waiamiintent.putExtras(bundle);
                waiamiintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(waiamiintent);
                break;
            // Both codes are recognised but deliberately start nothing.
            case JPUSH_DISPATCH:
            case JPUSH_OTHER:
                break;
            // Codes 67 and 32 both open the coupon list, with an empty bundle.
            case JINGZHUN_YOUHUIQUAN://优惠券
            case JINGZHUN_YOUHUIQUAN_OLD:
                bundle = new Bundle();
                Intent youhuiquanintent = new Intent(context, MyCouponAct.class);
                youhuiquanintent.putExtras(bundle);
                youhuiquanintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(youhuiquanintent);
                break;
            case JPUSH_TUANGOU_COUPON:
                bundle = new Bundle();
                bundle.putString("orderId", bean.getRelId());
                Intent couponintent = new Intent(context, CouponOrderDetailAct.class);
                couponintent.putExtras(bundle);
                couponintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(couponintent);
                break;
            case JPUSH_ORDER_RUN:
                // This screen gets the id under the lowercase key "orderid", so the receiving
                // activity must read that exact spelling.
                Intent runIntent = new Intent(context, RunOrderInfoAct.class);
                runIntent.putExtra("orderid",bean.getRelId());
                runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(runIntent);
                break;
            case JPUSH_ACTIVITY_NOTIFY:
                bundle = new Bundle();
                bundle.putString("title", bean.getTitle());
                // The web page opens with an empty share picture and isShowShare false.
                bundle.putString("sharePic", "");
                bundle.putString("url", bean.getUrl());
                bundle.putBoolean("isShowShare", false);
                Intent activityIntent = new Intent(context, WebViewAct.class);
                activityIntent.putExtras(bundle);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
                break;
            case MY_FANS_STATE:
                Intent fansInentent = new Intent(context, MyFansAct.class);
                fansInentent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fansInentent);
                break;
            case CITY_CIRCLE_ADUIT_STATE:
                bundle = new Bundle();
                // showPos 1 is the only extra passed to MyPublicAct here.
                bundle.putInt("showPos", 1);
                Intent circleIntent = new Intent(context, MyPublicAct.class);
                circleIntent.putExtras(bundle);
                circleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(circleIntent);
                break;
            case MY_ZHYE:
                // The funds screen opens only while ContactUtils.USERKEY is non-empty; otherwise
                // the method returns without navigating.
                if (TextUtils.isEmpty(ContactUtils.USERKEY)) {
                    return;
                }
                Intent zhyeIntent = new Intent(context, ZhyeAct.class);
                zhyeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(zhyeIntent);
                break;
            case JPUSH_OTHER_NOTIFY:
                bundle = new Bundle();
                // The message id is stored as a Serializable under "msgId", not with putString as
                // the other cases use.
                bundle.putSerializable("msgId", bean.getRelId());
                context.startActivity(new Intent(context, MessageDetailAct.class).putExtras(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // Recognised but starts nothing, just like types 0 and 5.
            case JPUSH_SAY_COUNT:
                break;
            case KANJIA_ORDER:///砍价订单
                // Passes relId with putExtra directly, without building a bundle.
                Intent kanjiaOrderInentent = new Intent(context, BargainGroupOrderDetailAct.class);
                kanjiaOrderInentent.putExtra("orderId", bean.getRelId());
                kanjiaOrderInentent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(kanjiaOrderInentent);
                break;
            case PINTUAN_ORDER:///拼团订单
                // Same pattern as type 38, but opens the group order detail screen.
                Intent pinTuanOrderIntent = new Intent(context, PinTuanOrderDetailAct.class);
                pinTuanOrderIntent.putExtra("orderId", bean.getRelId());
                pinTuanOrderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pinTuanOrderIntent);
                break;
        }
    }


}
