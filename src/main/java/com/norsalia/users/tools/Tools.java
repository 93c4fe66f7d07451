/*
 * Static helpers shared by the app's screens: dp-to-pixel conversion, screen width, Glide loading
 * in plain, circular, sized and rounded-corner forms, HTML text, network state, device id, and
 * intents for dialling, picking photos, checking for an installed app and opening a browser route.
 * Each call stands alone. The only shared state is set by the static block, which runs once when
 * the class loads, before any load here.
 */
package com.norsalia.users.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.luck.picture.lib.PictureSelector;
import com.norsalia.users.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class Tools {

    // Glide keeps its request in a view tag of its own id: the lists use the plain tag for the
    // URL shown.
    static {
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, giving 28 rather than 27.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImg(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void loadRoundImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadRoundImgWithDimen(String url, int width, int height, ImageView imageView) {
        // The context comes from the view itself; override decodes at width×height pixels before
        // the circle crop.
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().override(width, height)).into(imageView);
    }

    public static void loadImgWithRoundCorners(Context context, String url, ImageView imageView, int radius) {
        // The radius is raised to at least 1 because Glide's RoundedCorners rejects a radius of 0
        // or less.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1)))).into(imageView);
    }

    public static void loadGifDrawable(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public static CharSequence getHtmlStr(String html) {
        // Null becomes an empty string, so Html.fromHtml never receives null.
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * -1 no network, 0 mobile, 1 wifi.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service lookup can return null, so a missing manager is treated like having no
        // active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than wifi, not only mobile data, reports 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Picks up to maxNum pictures (the camera offered too), compressed; the result comes back to
     * the activity as request PictureConfig.CHOOSE_REQUEST (188).
     */
    public static void chooseMutiPhotoWithTakeIconAndMaxNum(Activity activity, int maxNum) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Whether the Pinduoduo app is installed.
     */
    public static boolean isPddAvilible(Context context) {
        // A null launch intent means the package is missing or has no launcher activity; both
        // count as not installed.
        return context.getPackageManager().getLaunchIntentForPackage("com.xunmeng.pinduoduo") != null;
    }

    /**
     * Route from one point to another in the browser's map page; positions are "longitude,latitude".
     */
    public static void wapNavigation(Context context, String fromPos, String fromName, String toPos, String toName) {
        // appendQueryParameter percent-encodes each value; from and to each join a position and a
        // place name with a comma.
        Uri uri = Uri.parse("https://uri.amap.com/navigation").buildUpon()
                .appendQueryParameter("from", fromPos + "," + fromName)
                .appendQueryParameter("to", toPos + "," + toName)
                .appendQueryParameter("mode", "car")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context, such as the application, start the browser
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
