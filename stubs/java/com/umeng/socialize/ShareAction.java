// Stand-in for the Umeng share SDK (com.umeng.socialize): sends a share; the share is recorded and reported.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** Every share sent from this process, oldest first. */
    public static final List<ShareAction> SENT = new ArrayList<>();

    private final Activity activity;
    private UMMin media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMMin media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public UMMin getMedia() { return media; }
    public SHARE_MEDIA getPlatform() { return platform; }

    /**
     * Umeng opens the platform's app and reports the outcome later. Here nothing opens: onStart
     * fires, the action goes into SENT and onResult fires at once, and onError and onCancel are
     * never called.
     */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        SENT.add(this);
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
