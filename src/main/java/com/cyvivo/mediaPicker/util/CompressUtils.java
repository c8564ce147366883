/*
 * Chained setters fill in the input path, output folder, quality and listener. start then makes
 * the folder, names the output file, derives a bitrate from the source's PLMediaFile and hands it
 * all to PLShortVideoTranscoder. That transcoder's four callbacks go straight to the listener. The
 * input, the output and the listener must all be set before start, since start and every callback
 * use them.
 */
package com.cyvivo.mediaPicker.util;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;

/**
 * Compresses one video into a folder through the Qiniu short-video transcoder, keeping its width
 * and height. Quality level n caps the bitrate at n Mbit/s (1 at the least), never above the
 * source's own bitrate.
 */
public class CompressUtils {
    private final Context mContext;
    private String mInput;
    private String mOutput;
    /**
     * start treats levels below 1 as 1.
     */
    private int mOutQuality = 1;
    private CompressProgressListener mListener;

    private CompressUtils(Context context) {
        mContext = context;
    }

    public static CompressUtils builder(Context context) {
        return new CompressUtils(context);
    }

    public CompressUtils setInput(String input) {
        mInput = input;
        return this;
    }

    /** The folder the compressed file goes to. */
    public CompressUtils setOutput(String output) {
        mOutput = output;
        return this;
    }

    public CompressUtils setOutQuality(int outQuality) {
        mOutQuality = outQuality;
        return this;
    }

    public CompressUtils progressListener(CompressProgressListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        File folder = new File(mOutput);
        // The result is not checked: if the folder can't be made, the transcoder's write fails and
        // the listener gets onError.
        folder.mkdirs();
        // Only the last extension is stripped: "a.mkv" gives "a", "x.tar.gz" gives "x.tar", and a
        // name without a dot stays whole.
        String name = new File(mInput).getName().replaceFirst("\\.[^.]*$", "");
        // The millisecond stamp keeps two compressions of same-named inputs apart, for example
        // VID_<millis>_a.mp4.
        final String filename = "VID_" + System.currentTimeMillis() + "_" + name + ".mp4";
        PLMediaFile mediaFile = new PLMediaFile(mInput);
        // Quality 2 gives 2 × 1024 × 1024 = 2,097,152 bit/s. A source read at 800,000 bit/s lowers
        // that to 800,000, while a reading of 0 (unknown) leaves the cap as it is.
        int bitrate = Math.max(1, mOutQuality) * 1024 * 1024;
        if (mediaFile.getVideoBitrate() > 0) {
            bitrate = Math.min(bitrate, mediaFile.getVideoBitrate());
        }
        new PLShortVideoTranscoder(mContext, mInput, new File(folder, filename).getPath())
                .transcode(mediaFile.getVideoWidth(), mediaFile.getVideoHeight(), bitrate, new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String destFile) {
                        mListener.onSuccess(destFile, filename);
                    }

                    @Override
                    public void onSaveVideoFailed(int errorCode) {
                        mListener.onError(errorCode);
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        mListener.onCancel();
                    }

                    @Override
                    public void onProgressUpdate(float percentage) {
                        mListener.onProgress(percentage);
                    }
                });
        mediaFile.release();
    }
}
