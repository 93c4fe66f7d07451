// Stand-in for PictureSelector 2.x (com.luck.picture.lib): media kinds and their MIME types.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 1 image, 2 video, 3 audio for a MIME type such as "image/jpeg". */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return ofImage();
        }
        if (pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    /** The MIME type a file's extension names. */
    public static String fileToType(String path) {
        String ext = path == null || path.lastIndexOf('.') < 0 ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4":
            case "3gp":
                return "video/" + ext;
            case "mp3":
            case "amr":
            case "aac":
                return "audio/" + ext;
            case "png":
            case "gif":
            case "webp":
                return "image/" + ext;
            default:
                return "image/jpeg";
        }
    }
}
