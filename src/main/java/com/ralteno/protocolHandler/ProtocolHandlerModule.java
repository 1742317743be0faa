package com.ralteno.protocolHandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Native Module that exposes app's intent data to JavaScript.
 */
final class ProtocolHandlerModule extends ReactContextBaseJavaModule {
    private DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter;

    /**
     * Create the Native Module
     *
     * @param reactContext the ReactContext that will be used.
     */
    public ProtocolHandlerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Initialization method to get the DeviceEventEmitter that will be used to broadcast events.
     */
    @Override
    public void initialize() {
        super.initialize();
        // The emitter has to be set before the listener is registered, because onNewIntent uses
        // it.
        mDeviceEventEmitter = getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        
        // add activity event listener
        // Intents delivered to an activity that is already running arrive here, not through
        // getIntent().
        getReactApplicationContext().addActivityEventListener(mActivityEventListener);
    }

    /**
     * Activity Event Listener.
     */
    private final ActivityEventListener mActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }

        @Override
        public void onNewIntent(Intent intent) {
            // Intents that are not VIEW intents with a URI are emitted with null params. Any
            // failure is dropped, so no event is sent.
            try {
                WritableMap params = extractIntentData(intent);
                // JS has to subscribe to this exact event name.
                mDeviceEventEmitter.emit("stremio:onNewIntent", params);
            } catch (Exception e) { }
        }
    };
    
    /**
     * @return the name of this module.
     */
    @Override
    public String getName() {
        return "ProtocolHandler";
    }

    /**
     * Gets the Intent that was used to start the Activity.
     *
     * @param promise resolved on success, rejected on failure, cannot be null.
     */
    @ReactMethod
    public void getIntent(final Promise promise) {
        // A missing activity resolves to null rather than rejecting, the same result as a launch
        // intent that is not a VIEW intent with data.
        final Activity currentActivity = getCurrentActivity();

        if (currentActivity == null) {
            promise.resolve(null);
        } else {
            // The activity's intent is read on the UI thread.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Intent intent = currentActivity.getIntent();
                        WritableMap params = extractIntentData(intent);
                        promise.resolve(params);
                    } catch (Exception e) {
                        promise.reject(new JSApplicationIllegalArgumentException("Could not get the intent: " + e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Returns null unless the intent is ACTION_VIEW with a data URI. Otherwise it returns {url,
     * type}, and type may be null when the intent carries no MIME type.
     */
    private WritableMap extractIntentData(final Intent intent) throws Exception {
        WritableMap params = null;
        if (intent != null) {
            final String action = intent.getAction();
            final Uri uri = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && uri != null) {
              final String url = uri.toString();
              final String type = intent.getType();
    
              params = Arguments.createMap();
              params.putString("url", url);
              params.putString("type", type);
            }
        }
        return params;
    }
}
