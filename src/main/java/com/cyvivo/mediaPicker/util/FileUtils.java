/*
 * Static helpers on media files that share no state: a media-scanner broadcast, a track scan for
 * the video MIME type, and a recursive delete.
 */
package com.cyvivo.mediaPicker.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Tells the gallery (the media scanner) of the file at path. */
    public static void galleryAddPic(Context context, String path) {
        // sendBroadcast returns at once; any scan runs later, apart from this call.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** The MIME type of the file's video track ("video/avc" for H.264), or null where it has none. */
    public static String getVideoFormat(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            // The first track whose MIME type starts with "video/" wins, so audio and other tracks
            // before it are skipped.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return mime;
                }
            }
        } catch (IOException e) {
            // not a media file: no video track
        } finally {
            // This runs on every path, the early return included, so the extractor is always
            // released.
            extractor.release();
        }
        return null;
    }

    /** Deletes the file, or the folder with all in it. */
    public static void clearTempVideo(File file) {
        // This is null for a plain file or a folder that can't be listed, which is then just
        // deleted. Children go first because a folder is only deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clearTempVideo(child);
            }
        }
        file.delete();
    }
}
