// Replacement of PictureSelector's media loading for this build: the pictures in the device's pictures folder and in the app's own, newest first, as albums named after their folders.
package com.luck.picture.lib.loader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class LocalMediaLoader {
    /** Every picture under allAlbumName first, then one album per folder. */
    public static LinkedHashMap<String, ArrayList<LocalMedia>> loadAlbums(Context context, SelectorConfig config, String allAlbumName) {
        List<File> files = new ArrayList<>();
        // Unlike PictureSelector, which queries MediaStore for media across the device, this stub
        // only walks these two folder trees on disk, so pictures kept elsewhere never appear and
        // videos or audio are never listed.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        LinkedHashMap<String, ArrayList<LocalMedia>> albums = new LinkedHashMap<>();
        albums.put(allAlbumName, new ArrayList<>());
        for (File file : files) {
            LocalMedia media = read(file, config);
            if (media == null || config.queryFilterListener != null && config.queryFilterListener.onFilter(media)) {
                continue;
            }
            albums.get(allAlbumName).add(media);
            ArrayList<LocalMedia> album = albums.get(media.getParentFolderName());
            if (album == null) {
                album = new ArrayList<>();
                albums.put(media.getParentFolderName(), album);
            }
            album.add(media);
        }
        return albums;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /** The picture as LocalMedia, or null when it is no readable picture or the config leaves it out. */
    private static LocalMedia read(File file, SelectorConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        String mimeType = options.outMimeType != null ? options.outMimeType : URLConnection.guessContentTypeFromName(file.getName());
        if (!PictureMimeType.isHasImage(mimeType) || !config.isGif && mimeType.equals("image/gif")
                || options.outWidth < config.minWidth || options.outHeight < config.minHeight) {
            return null;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setFileName(file.getName());
        media.setParentFolderName(file.getParentFile().getName());
        media.setMimeType(mimeType);
        media.setWidth(options.outWidth);
        media.setHeight(options.outHeight);
        media.setSize(file.length());
        media.setChooseModel(config.chooseMode);
        return media;
    }
}
