// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the options of one request to the device gallery/camera.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;

public final class PictureSelectionModel {
    static PictureSelectionModel lastRequest;

    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    int maxSelectNum = 9;
    int minSelectNum = 0;
    int selectionMode = 2;
    boolean compress;
    boolean isCamera = true;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Hands the request to the device; its answer comes back to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        // This stub hands off to the system camera or content picker, not the library's own picker
        // screen. minSelectNum and isCamera are stored but never used, and compress(true)
        // compresses nothing.
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*"
                    : mimeType == PictureMimeType.ofAudio() ? "audio/*" : "image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2 && maxSelectNum > 1);
        }
        lastRequest = this;
        activity.startActivityForResult(intent, requestCode);
    }
}
