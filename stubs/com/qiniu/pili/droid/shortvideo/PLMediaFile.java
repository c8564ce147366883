// Stand-in for the Qiniu short-video SDK's PLMediaFile (served by no registry here): reads a media
// file's bitrate, width and height for real through Android's MediaMetadataRetriever.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class PLMediaFile {
    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
    private int mBitrate;
    private int mWidth;
    private int mHeight;

    /** A file that can't be read has 0 for each value. */
    public PLMediaFile(String path) {
        try {
            mRetriever.setDataSource(path);
            // METADATA_KEY_BITRATE is the whole file's average bitrate, audio included, where
            // Qiniu's getVideoBitrate gives the video track's alone.
            mBitrate = read(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            mWidth = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mHeight = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (RuntimeException e) {
            // unreadable: the values stay 0
        }
    }

    private int read(int key) {
        String value = mRetriever.extractMetadata(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** Bits per second. */
    public int getVideoBitrate() {
        return mBitrate;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public void release() {
        try {
            mRetriever.release();
        } catch (IOException e) {
            // already released
        }
    }
}
