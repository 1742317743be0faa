/*
 * Lets JavaScript launch an activity from an action plus a list of URI/type entries.
 * performActivityIntent builds the intent on the calling thread, then runs a background task that,
 * when a subtitles entry was given, fetches the subtitles through a proxy URL and attaches the
 * saved file path as an extra. A continuation on the UI thread then invokes the callback and
 * starts the activity. getConstants publishes the entry keys and type values JavaScript uses to
 * build the list.
 */
package com.ralteno.intentmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.ralteno.utils.StremioUtils;

import java.util.Map;
import java.util.concurrent.Callable;

final class IntentManagerModule extends ReactContextBaseJavaModule {
    private static final String REACT_CLASS = IntentManagerModule.class.getSimpleName();

    private static final String DATA_TYPE_KEY = "DATA_TYPE";
    private static final String DATA_URI_KEY = "DATA_URI";
    private static final String SUBS_DATA_TYPE = "subs";
    /**
     * Extra name under which the saved subtitles file path is attached to the outgoing intent.
     */
    private static final String VLC_SUBS_DATA_TYPE = "subtitles_location";

    IntentManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put(DATA_TYPE_KEY, DATA_TYPE_KEY);
        constants.put(DATA_URI_KEY, DATA_URI_KEY);
        constants.put("ACTION_VIEW", Intent.ACTION_VIEW);
        constants.put("VIDEO_DATA_TYPE", "video/*");
        constants.put("SUBS_DATA_TYPE", SUBS_DATA_TYPE);
        return constants;
    }

    @ReactMethod
    public void performActivityIntent(final String action, final ReadableArray data, final Callback callback) {
        // With no current activity, nothing is started and the callback is never invoked.
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            final Intent intent = new Intent(action);
            String subsDataUri = null;
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    ReadableMap intentData = data.getMap(i);
                    if (intentData != null) {
                        final String dataUri = !intentData.isNull(DATA_URI_KEY) ? intentData.getString(DATA_URI_KEY) : null;
                        final String dataType = !intentData.isNull(DATA_TYPE_KEY) ? intentData.getString(DATA_TYPE_KEY) : null;
                        if (dataUri != null) {
                            if (i == 0) {
                                Uri parsedUri = Uri.parse(dataUri);
                                if (dataType != null) {
                                    intent.setDataAndType(parsedUri, dataType);
                                } else {
                                    intent.setData(parsedUri);
                                }
                            } else if (dataType != null) {
                                if (dataType.equals(SUBS_DATA_TYPE)) {
                                    subsDataUri = dataUri;
                                } else {
                                    intent.putExtra(dataType, dataUri);
                                }
                            }
                        }
                    }
                }
            }

            final String finalSubsDataUri = subsDataUri;
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (finalSubsDataUri != null) {
                        final String deviceIpAddress = StremioUtils.getIpAddress();

                        // The proxy URL is built from the device address, and the file saved from
                        // it supplies the path passed to the launched app.
                        String proxyCaptionsUrl = StremioUtils.getProxyCaptionsUrl(deviceIpAddress, finalSubsDataUri, 0L);
                        String pathToCaptionsFile = StremioUtils.saveCaptionsToFile(proxyCaptionsUrl);

                        intent.putExtra(VLC_SUBS_DATA_TYPE, pathToCaptionsFile);
                    }
                    return null;
                }
            }).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    // continueWith runs even when the background task failed, so the activity
                    // still starts, just without the subtitles extra.
                    callback.invoke();
                    currentActivity.startActivity(intent);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
}
