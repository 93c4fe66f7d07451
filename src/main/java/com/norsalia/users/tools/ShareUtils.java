/*
 * Shares a mini-program card through the Umeng share SDK to one chosen platform. The two public
 * entry points differ only in where the thumbnail comes from, a URL or a drawable resource. Both
 * wrap it in a UMImage and pass it with the other fields to the private share method. That method
 * fills a UMMin, starts a ShareAction and tells the user the outcome with a short toast.
 */
package com.norsalia.users.tools;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

/**
 * 分享小程序
 */
public class ShareUtils {

    public static void shareApplet(Activity activity, String imgUrl, String webUrl, String title, String path, String userName, SHARE_MEDIA platform) {
        share(activity, new UMImage(activity, imgUrl), webUrl, title, path, userName, platform);
    }

    public static void shareApplet(Activity activity, int imgRes, String webUrl, String title, String path, String userName, SHARE_MEDIA platform) {
        share(activity, new UMImage(activity, imgRes), webUrl, title, path, userName, platform);
    }

    private static void share(final Activity activity, UMImage thumb, String webUrl, String title, String path, String userName, SHARE_MEDIA platform) {
        UMMin umMin = new UMMin(webUrl);
        umMin.setThumb(thumb);
        umMin.setTitle(title);
        // The title doubles as the description, since no separate description is taken.
        umMin.setDescription(title);
        umMin.setPath(path);
        umMin.setUserName(userName);
        // onStart does nothing; result, error and cancel each show their own toast through the
        // captured activity.
        new ShareAction(activity).withMedia(umMin).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }
        }).share();
    }
}
