/*
 * Acts as the APICloud host for one JS call. call builds a Robolectric Activity, binds the module
 * to it and invokes the jsmethod with the options. If the module started a picker, call builds
 * that picker from the intent, ticks items, presses done and feeds the result back through
 * onActivityResult. run does the same from system properties, after copying media files in.
 */
package com.cyvivo.mediaPicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.R;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start (see README): does the APICloud host's part for one JS call, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerExample {

    @Test
    public void run() throws Exception {
        for (File file : new File(System.getProperty("media", ".")).listFiles(File::isFile)) {
            Files.copy(file.toPath(), new File(Environment.getExternalStorageDirectory(), file.getName()).toPath());
        }
        // The properties method, options and pick choose the call; pick defaults to
        // Integer.MAX_VALUE, which ticks every listed item.
        JSONObject answer = call(System.getProperty("method", "harvestPhoto"), System.getProperty("options", "{}"),
                Integer.getInteger("pick", Integer.MAX_VALUE));
        System.out.println(answer == null ? "no answer" : "answer: " + answer);
    }

    /** Calls jsmethod_{method}; where a picker opened, ticks its first {pick} items, presses done. */
    static JSONObject call(String method, String options, int pick) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPickerEntrence module = new MediaPickerEntrence(new UZWebView(host));
        // A one-slot array is used because the lambda can't assign a local. A later answer
        // overwrites an earlier one, and null means no answer came.
        JSONObject[] answer = new JSONObject[1];
        UZModuleContext context = new UZModuleContext(options, ret -> answer[0] = ret);
        // The method is invoked by reflection, so anything it throws arrives wrapped in
        // InvocationTargetException.
        MediaPickerEntrence.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        if (started != null) {
            // The picker is built only now because it reads the options PictureSelector.sConfig
            // kept from the module's openGallery.
            PictureSelectorActivity picker =
                    Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
            GridView grid = picker.findViewById(R.id.picture_recycler);
            for (int i = 0; i < Math.min(pick, grid.getCount()); i++) {
                grid.performItemClick(null, i, i);
            }
            picker.findViewById(R.id.picture_tv_ok).performClick();
            // The picker is still open when fewer than minSelectNum items were ticked. Back then
            // finishes it with the default RESULT_CANCELED and no data.
            if (!picker.isFinishing()) {
                picker.onBackPressed();
            }
            module.onActivityResult(started.requestCode, shadowOf(picker).getResultCode(),
                    shadowOf(picker).getResultIntent());
        }
        return answer[0];
    }
}
