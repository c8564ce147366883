// Stand-in for the Qiniu short-video SDK's transcoder (served by no registry here; a codec engine is
// not rebuilt): on the calling thread it writes the destination from the source's bytes and
// reports progress and success, or failure where the source can't be read.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class PLShortVideoTranscoder {
    /** The error code this stand-in reports when the source can't be read or the destination written. */
    public static final int ERROR_IO = -1;
    private final String mSrc;
    private final String mDst;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        mSrc = srcFilePath;
        mDst = dstFilePath;
    }

    /** Width, height and bitrate are what a real encoder would aim at; the stand-in copies as is. */
    public void transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        try {
            Files.copy(Paths.get(mSrc), Paths.get(mDst), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(mDst);
    }
}
