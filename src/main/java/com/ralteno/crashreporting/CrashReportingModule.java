/*
 * Exposes a crash reporting on/off flag to JavaScript, stored as a boolean under "acra.enable" in
 * the application's default shared preferences. JavaScript writes the flag through
 * setCrashReportingEnabled and reads it through getCrashReportingEnabled, which answers by
 * callback. initialize registers a preference listener that emits the state change event when that
 * key changes, and onCatalystInstanceDestroy unregisters it. A missing value counts as enabled
 * everywhere it is read. The read answer and the emitted event share the same payload shape, a map
 * with one "enabled" boolean.
 */
package com.ralteno.crashreporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralteno.MainApplication;

import java.util.Map;

final class CrashReportingModule extends ReactContextBaseJavaModule {
  private static final String REACT_CLASS = "CrashReportingModule";

  private static final String PREF_ENABLE_ACRA = "acra.enable";

  /**
   * Set only in initialize, so it is null until then and the listener must check it before
   * emitting.
   */
  private DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter;

  /**
   * Kept in a field so that the same instance is passed to both register and unregister; a new
   * instance would not be found when unregistering.
   */
  private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener =
      new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
          // Changes to any other preference key are ignored.
          if (key.equals(PREF_ENABLE_ACRA)) {
            // The default of true matches getCrashReportingEnabled, so an unset flag is reported
            // as enabled in both places.
            boolean enabled = sharedPreferences.getBoolean(key, true);
            WritableMap payload = Arguments.createMap();
            payload.putBoolean(
                CrashReportingEvents.ON_CRASH_REPORTING_STATE_CHANGED_ENABLED_PROP, enabled);
            if (mDeviceEventEmitter != null) {
              mDeviceEventEmitter.emit(CrashReportingEvents.ON_CRASH_REPORTING_STATE_CHANGED, payload);
            }
          }
        }
      };

  CrashReportingModule(final ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public Map<String, Object> getConstants() {
    // Exposes the prefixed event name as a constant, so JavaScript subscribes under exactly the
    // name that emit uses.
    final Map<String, Object> constants = MapBuilder.newHashMap();

    constants.put(
        "ON_CRASH_REPORTING_STATE_CHANGED",
        CrashReportingEvents.ON_CRASH_REPORTING_STATE_CHANGED);

    return constants;
  }

  @Override
  public void initialize() {
    super.initialize();

    mDeviceEventEmitter =
        getReactApplicationContext()
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

    // The application context gives the same default preferences file that the static methods read
    // and write.
    Context context = MainApplication.getAppContext();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
  }

  @Override
  public void onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy();

    Context context = MainApplication.getAppContext();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  /**
   * Static, so it works without a module instance; the change it makes reaches the registered
   * listener, which then emits the state event to JavaScript.
   */
  @ReactMethod
  public static void setCrashReportingEnabled(boolean enabled) {
    Context context = MainApplication.getAppContext();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(PREF_ENABLE_ACRA, enabled);
    editor.apply();
  }

  @ReactMethod
  public static void getCrashReportingEnabled(final Callback callBack) {
    Context context = MainApplication.getAppContext();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    boolean enabled = prefs.getBoolean(PREF_ENABLE_ACRA, true);
    WritableMap payload = Arguments.createMap();
    payload.putBoolean(
        CrashReportingEvents.ON_CRASH_REPORTING_STATE_CHANGED_ENABLED_PROP, enabled);
    callBack.invoke(payload);
  }
}
