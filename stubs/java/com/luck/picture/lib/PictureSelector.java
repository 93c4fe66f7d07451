// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the gallery is the device's; its result names the files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Opens the device gallery for the given kind (PictureMimeType.ofImage() …). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** Opens the device camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * The files the device's result names (its ClipData, else its data URI), at most the requested number, as
     * LocalMedia; with compression asked for, the compressed file is the picked one.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel request = PictureSelectionModel.lastRequest;
        int max = request != null ? request.maxSelectNum : Integer.MAX_VALUE;
        for (Uri uri : uris) {
            if (uri == null || result.size() >= max) {
                continue;
            }
            String path = uri.getPath();
            String pictureType = PictureMimeType.fileToType(path);
            LocalMedia media = new LocalMedia(path, 0, PictureMimeType.isPictureType(pictureType), pictureType);
            if (request != null && request.compress && media.getMimeType() == PictureMimeType.ofImage()) {
                media.setCompressed(true);
                media.setCompressPath(path);
            }
            result.add(media);
        }
        return result;
    }
}
