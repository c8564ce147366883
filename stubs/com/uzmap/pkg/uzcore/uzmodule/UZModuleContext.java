// Stand-in for the APICloud engine's UZModuleContext (the host program, not rebuilt here): one JS
// call, made by the host from the call's JSON options, that hands the module's answer to the JS
// side (here: to the listener the host gave it).
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {
    private final JSONObject mOptions;
    private final Consumer<JSONObject> mAnswer;

    public UZModuleContext(String options, Consumer<JSONObject> answer) throws JSONException {
        mOptions = new JSONObject(options);
        mAnswer = answer;
    }

    public String optString(String name, String fallback) {
        return mOptions.optString(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return mOptions.optInt(name, fallback);
    }

    /** Hands the answer to JS; deleteCallback says the JS callback is done with. */
    public void success(JSONObject ret, boolean deleteCallback) {
        // deleteCallback is ignored: unlike APICloud, a call answered with true still passes later
        // answers on.
        mAnswer.accept(ret);
    }
}
