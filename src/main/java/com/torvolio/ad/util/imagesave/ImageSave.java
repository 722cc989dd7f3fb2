/*
 * Saves base64 image data as a file in the shared Pictures directory and asks the media scanner to
 * index it. The listener gets onBegin, then exactly one of onError or onSuccess with the file's
 * path, all on the calling thread.
 */
package com.torvolio.ad.util.imagesave;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageSave {
    /**
     * Group 1, the type after "image/", is optional along with its prefix; group 2 is the payload.
     */
    private static final Pattern BASE64_IMAGE = Pattern.compile("(?:data:image/(\\w+);base64,)?([A-Za-z0-9+/=\\s]+)");

    public interface OnImageLoadListener {
        void onBegin();
        void onSuccess(String path);
        void onError(String error);
    }

    //把 base64 图片写入相册目录下的新文件
    public void imageBase64DownLoad(Activity activity, String imageBase64, OnImageLoadListener listener) {
        listener.onBegin();
        // Null becomes "", which cannot match because the payload needs at least one character, so
        // it ends in onError.
        Matcher matcher = BASE64_IMAGE.matcher(imageBase64 == null ? "" : imageBase64.trim());
        byte[] bytes = null;
        if (matcher.matches()) {
            try {
                bytes = Base64.decode(matcher.group(2), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (bytes == null || bytes.length == 0) {
            listener.onError("图片数据为空或不是base64");
            return;
        }
        // Without a prefix the file gets a .png suffix; "data:image/jpeg;base64,…" gives it a
        // .jpeg suffix.
        String type = matcher.group(1) == null ? "png" : matcher.group(1);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file;
        try {
            dir.mkdirs();
            // createTempFile picks a new unique name, so one save never overwrites another.
            file = File.createTempFile("IMG_", "." + type, dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (Exception e) {
            listener.onError("保存失败: " + e.getMessage());
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
        listener.onSuccess(file.getPath());
    }
}
