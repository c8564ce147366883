/*
 * Each test plants files on Robolectric's external storage and runs one JS method through
 * MediaPickerExample.call, which ticks the picker's items in path order. It then checks the paths
 * answered under "info" and the side effects: renamed or compressed files, media-scanner
 * broadcasts, the loading dialog, logs and the temp folder.
 */
package com.cyvivo.mediaPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.widget.TextView;

import com.cyvivo.mediaPicker.config.IdealClassConfig;
import com.cyvivo.mediaPicker.util.FileUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** Each JS method through MediaPickerEntrence as the host joins it (MediaPickerExample.call). */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerEntrenceTest {
    private final File storage = Environment.getExternalStorageDirectory();

    private File file(String name) throws IOException {
        File file = new File(storage, name);
        // 1000 zero bytes hold no decodable image or media track, but give a known length to
        // compare against later.
        Files.write(file.toPath(), new byte[1000]);
        return file;
    }

    private static List<String> info(JSONObject answer) throws Exception {
        JSONArray info = answer.getJSONArray("info");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < info.length(); i++) {
            paths.add(info.getString(i));
        }
        return paths;
    }

    @Test
    public void harvestPhotoAnswersCompressedOrRenamedPaths() throws Exception {
        // 300 × 300 = 90,000 random pixels (seed 1, so the run repeats) make a PNG of noise of
        // roughly 270 KB that barely shrinks. That is large enough that the test expects it to be
        // compressed.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 300, 300, new Random(1).ints(90000).toArray(), 0, 300);
        ImageIO.write(image, "png", new File(storage, "b:ig.png"));
        file("s:mall.jpg");
        file("song.mp3");
        file("z.jpg");

        // The picker lists b:ig.png, s:mall.jpg and z.jpg in path order; song.mp3 is not an image.
        // Nine ticks are tried, but count 2 is expected to cap the selection at the first two.
        List<String> info = info(MediaPickerExample.call("harvestPhoto", "{\"count\":\"2\"}", 9));

        assertEquals(2, info.size());
        assertTrue(info.get(0).startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
        assertTrue(new File(info.get(0)).length() > 0);
        assertTrue(new File(storage, "b:ig.png").exists());
        // The zero-byte jpg can't be decoded, so it gets no compressed copy. It is expected back
        // under its name with the colon removed, and the old file gone.
        assertEquals(new File(storage, "small.jpg").getPath(), info.get(1));
        assertTrue(new File(info.get(1)).exists());
        assertFalse(new File(storage, "s:mall.jpg").exists());
        // The second broadcast sent is expected to be the scanner notice for the renamed file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(info.get(1), scan.getData().getPath());
    }

    @Test
    public void harvestAudioAnswersPickedAudioPaths() throws Exception {
        file("a:1.mp3");
        File second = file("b.m4a");
        file("c.jpg");

        List<String> info = info(MediaPickerExample.call("harvestAudio", "{}", 9));

        // a:1.mp3 comes back renamed to a1.mp3 and b.m4a comes back unchanged; an audio picker
        // never lists c.jpg.
        assertEquals(Arrays.asList(new File(storage, "a1.mp3").getPath(), second.getPath()), info);
        assertTrue(new File(info.get(0)).exists());
    }

    @Test
    public void countThatIsNoNumberThrowsAndCancelledPickerLeavesJsUnanswered() throws Exception {
        file("a.jpg");
        try {
            // The count fails to parse before any picker starts, and reflection wraps the
            // NumberFormatException in InvocationTargetException.
            MediaPickerExample.call("harvestPhoto", "{\"count\":\"many\"}", 1);
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With nothing ticked, done either returns an empty list or, short of minSelectNum, leaves
        // the picker open so that call presses back and it ends cancelled. Either way JS is
        // expected to get no answer.
        assertNull(MediaPickerExample.call("harvestPhoto", "{}", 0));
    }

    @Test
    public void harvestVideoKeepsSmallH264AndCompressesTheOther() throws Exception {
        File kept = file("b.mp4");
        // This registers an H.264 track for b.mp4 in the shadow extractor, so getVideoFormat
        // reports "video/avc"; a.mkv has no registered track.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(kept.getPath()), format, new byte[0]);
        file("a.mkv");

        List<String> info = info(MediaPickerExample.call("harvestVideo", "{\"quality\":2}", 9));

        assertEquals(2, info.size());
        // The answer order is not fixed: indexOf gives 0 or 1 for the kept file, and 1 minus that
        // points at the other entry.
        String compressed = info.get(1 - info.indexOf(kept.getPath()));
        assertTrue(compressed.startsWith(IdealClassConfig.UPLOAD_TEMP_DIR));
        // PLShortVideoTranscoder copies bytes here, so the compressed copy keeps all 1000.
        assertEquals(1000, new File(compressed).length());
        // Exactly one loading dialog is expected: shown once with the compression message and
        // dismissed by the time the answer arrives.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("视频压缩中...", ((TextView) dialog.findViewById(R.id.tv_loading_message)).getText().toString());
        assertEquals(Arrays.asList(dialog), ShadowDialog.getShownDialogs());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void compressionThatFailsTwiceAnswersTheOriginal() throws Exception {
        File video = file("a.mkv");
        File folder = new File(IdealClassConfig.UPLOAD_TEMP_DIR);
        // Clearing first lets createNewFile succeed even if the folder is already there.
        FileUtils.clearTempVideo(folder);
        folder.getParentFile().mkdirs();
        // A file where the output folder should be, so that every compression fails.
        assertTrue(folder.createNewFile());
        try {
            assertEquals(Arrays.asList(video.getPath()), info(MediaPickerExample.call("harvestVideo", "{}", 9)));
            // Two compression errors are expected under the "shuai" tag: a first try and one
            // retry, both failing.
            assertEquals(2, ShadowLog.getLogsForTag("shuai").stream().filter(l -> l.msg.startsWith("压缩出错")).count());
        } finally {
            // Removing the blocking file lets later tests create the folder.
            folder.delete();
        }
    }

    @Test
    public void clearVideoCatcheDeletesTheTempFolder() throws Exception {
        // A nested folder holding a file checks that the delete recurses.
        File folder = new File(IdealClassConfig.UPLOAD_TEMP_DIR, "sub");
        folder.mkdirs();
        Files.write(new File(folder, "v.mp4").toPath(), new byte[1]);

        assertNull(MediaPickerExample.call("clearVideoCatche", "{}", 0));

        assertFalse(new File(IdealClassConfig.UPLOAD_TEMP_DIR).exists());
    }
}
