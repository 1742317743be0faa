/*
 * Bridges the api selection SDK to JS. getConstants exposes IS_PEER, which is true when the stored
 * user selection equals 1. initialize registers a selection listener that emits
 * ON_LUMINATI_STATE_CHANGE with the same test on every later choice. clearUserSelection only sets
 * a flag; the stored selection is cleared when the host is destroyed, if an activity is still
 * available and the build has ads enabled.
 */
package com.ralteno.ads.luminati;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralteno.BuildConfig;
import com.ralteno.MainApplication;

import io.topvpn.vpn_api.api;

import java.util.Map;

import javax.annotation.Nullable;

final class LuminatiModule extends ReactContextBaseJavaModule {
    private static final String ON_LUMINATI_STATE_CHANGE = "ON_LUMINATI_STATE_CHANGE";
    private static final String REACT_CLASS = LuminatiModule.class.getSimpleName();

    /**
     * Never reset once set, so one call to clearUserSelection leads to clearing at the next host
     * destroy.
     */
    private boolean mClearOnDestroy;
    private DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter;

    private final api.on_selection_listener mSelectionListener = new api.on_selection_listener() {
        @Override
        public void on_user_selection(final int choice) {
            // A choice of 1 is sent as true and any other value as false, matching the IS_PEER
            // test.
            mDeviceEventEmitter.emit(ON_LUMINATI_STATE_CHANGE, (choice == 1));
        }
    };

    private final LifecycleEventListener mLifecycleEventListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostDestroy() {
            final Activity currentActivity = getCurrentActivity();

            if (currentActivity != null && mClearOnDestroy && BuildConfig.ADS_ENABLED) {
                api.clear_selection(currentActivity);
            }
        }
    };

    LuminatiModule(@NonNull final ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();

        // Read when constants are requested, so it reflects the selection at that moment. Later
        // changes reach JS only through the event.
        constants.put("IS_PEER", api.get_user_selection(MainApplication.getInstance()) == 1);
        // The event name is exported so JS subscribes with exactly the same string.
        constants.put(ON_LUMINATI_STATE_CHANGE, ON_LUMINATI_STATE_CHANGE);

        return constants;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void initialize() {
        super.initialize();

        final ReactApplicationContext reactApplicationContext = getReactApplicationContext();

        reactApplicationContext.addLifecycleEventListener(mLifecycleEventListener);
        // The emitter is assigned before the listener is registered, because the listener uses it
        // on every selection.
        mDeviceEventEmitter = reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        api.set_selection_listener(mSelectionListener);
    }

    @ReactMethod
    public void clearUserSelection() {
        mClearOnDestroy = true;
    }
}
