/*
 * Static helpers. They cover device queries through MainApplication's context and resources, a
 * subtitle proxy URL and download, dp and pixel conversion, view-tree searches, system UI modes
 * and orientation locks, a loading dialog, and reading values out of React Native maps. The only
 * shared state is sLoadingDialog. showLoader and hideLoader create and dismiss it, so they belong
 * on the main thread.
 */
package com.ralteno.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.stellarscript.system.ui.flags.SystemUiFlagsService;
import com.ralteno.BuildConfig;
import com.ralteno.MainApplication;
import com.ralteno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class StremioUtils {

    /**
     * The loader currently shown, or null. showLoader always replaces it, so at most one loader is
     * tracked at a time.
     */
    private static LoadingDialog sLoadingDialog = null;

    private StremioUtils() {
    }

    public static String getLocale() {
        // Returns the country of the configuration's primary locale, not its language. This is
        // empty when the locale has no country.
        return MainApplication.getAppResources().getConfiguration().locale.getCountry();
    }

    public static boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(MainApplication.getAppContext());
        // Any other status, such as missing, outdated or disabled services, counts as unavailable.
        return (resultCode == ConnectionResult.SUCCESS);
    }

    public static boolean isTvUiMode() {
        UiModeManager uiModeManager = (UiModeManager) MainApplication.getAppContext().getSystemService(Context.UI_MODE_SERVICE);
        // A null service counts as not TV.
        return (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    public static String getIpAddress() {
        // Stays empty when no Wi-Fi service is returned. Otherwise Formatter turns the int from
        // WifiInfo into dotted-quad text.
        String deviceIpAddress = "";
        Context context = MainApplication.getAppContext();
        Context applicationContext = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            deviceIpAddress = Formatter.formatIpAddress(ipAddress);
        }
        return deviceIpAddress;
    }

    public static String getProxyCaptionsUrl(String deviceIpAddress, String captionsUrl, long offset) {
        // The host and path go in unencoded, and port 11470 is appended to the host.
        // appendQueryParameter percent-encodes the captions URL and the offset, so an offset of
        // 1500 is sent as offset=1500.
        return new Uri.Builder().scheme("http").encodedAuthority(deviceIpAddress.concat(":11470"))
                .encodedPath("subtitles.vtt")
                .appendQueryParameter("from", captionsUrl)
                .appendQueryParameter("offset", String.valueOf(offset))
                .build().toString();
    }

    /**
     * execute blocks until the response arrives, so this must run off the main thread. Connect,
     * read and write each time out after 30 seconds.
     */
    public static String saveCaptionsToFile(String captionsUrl) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(captionsUrl).build();
        Response response = client.newCall(request).execute();
        ResponseBody responseBody = response.body();
        if (response.isSuccessful() && responseBody != null) {
            // The file name is fixed, so each download overwrites the last one. bytes() reads the
            // whole body into memory before it is written.
            File subtitlesFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "temp_subs.srt");
            try (FileOutputStream subtitlesFileOutputStream = new FileOutputStream(subtitlesFile)) {
                subtitlesFileOutputStream.write(responseBody.bytes());
            }
            return subtitlesFile.getAbsolutePath();
        } else {
            // Closing frees the connection of a failed or bodiless response before the IOException
            // reports the URL.
            response.close();
            throw new IOException("Failed to download file: " + captionsUrl);
        }
    }

    public static float dpToPx(float dp) {
        DisplayMetrics metrics = MainApplication.getAppResources().getDisplayMetrics();
        // Multiplies by the display density, so 16 dp at density 2.0 gives 32 px.
        return dp * metrics.density;
    }

    /**
     * Whole dp for that many pixels at the context's density, the inverse of dpToPx.
     */
    public static int pxToDp(Context context, int px) {
        // At density 2.0, 45 px gives 22.5, which rounds to 23.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static boolean adsEnabled() {
        return BuildConfig.ADS_ENABLED;
    }

    @Nullable
    public static <T extends View> T findParentWithTag(final View view, final int tagKey, final Object tagValue) {
        // The tag is compared by identity, so an equal but separate object does not match. The
        // walk starts at the view itself and climbs toward the root.
        if (view.getTag(tagKey) == tagValue) {
            return (T) view;
        }
        // The root view's parent is no View, and the walk ends there.
        final ViewParent parent = view.getParent();
        return parent instanceof View ? StremioUtils.<T>findParentWithTag((View) parent, tagKey, tagValue) : null;
    }

    @Nullable
    public static <T extends View> T findParentOfClass(final View view, final Class clazz) {
        // isInstance also matches subclasses, and the starting view itself is checked first.
        if (!clazz.isInstance(view)) {
            // The root view's parent is no View, and the walk ends there.
            final ViewParent parent = view.getParent();
            return parent instanceof View ? StremioUtils.<T>findParentOfClass((View) parent, clazz) : null;
        }
        return (T) view;
    }

    @Nullable
    public static <T extends View> T findChildrenWithTag(final View view, final int tagKey, final Object tagValue) {
        // equals is called on tagValue, so it must not be null. The search is depth-first in child
        // order, checks the view itself first, and returns the first match.
        if (tagValue.equals(view.getTag(tagKey))) {
            return (T) view;
        } else if (view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                final View viewChild = viewGroup.getChildAt(i);
                final View matchingChild = findChildrenWithTag(viewChild, tagKey, tagValue);
                if (matchingChild != null) {
                    return (T) matchingChild;
                }
            }
        }
        return null;
    }

    public static boolean isTablet() {
        // The mask keeps only the screen-size bits of screenLayout. Large and xlarge count as
        // tablet, while small, normal and undefined do not.
        int screenSize = MainApplication.getAppResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    public static int getResourceIdByName(String resourceName, String resourceType) {
        Resources resources = MainApplication.getAppResources();
        String packageName = MainApplication.getAppContext().getPackageName();
        // getIdentifier returns 0 when no resource with that name and type exists in the app
        // package.
        return resources.getIdentifier(resourceName, resourceType, packageName);
    }

    public static void setMainSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Gives the status bar the primdark color, clears keep-screen-on and sets a black
            // navigation bar, with only the stable-layout flag set.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.primdark));
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setNavigationButtonsColor(activity, "BLACK");
        SystemUiFlagsService.setSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setPlayerSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
        }
        // While the player is shown the screen stays on. Both bars are hidden with sticky
        // immersive mode, so a swipe shows them only briefly.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setNavigationButtonsColor(activity, "TRANSPARENT");
        SystemUiFlagsService.setSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setTranslucentSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setNavigationButtonsColor(activity, "BLACK");
        // Unlike the player mode, no hide flags are set. Content is laid out behind a transparent
        // status bar, and the screen may turn off.
        SystemUiFlagsService.setSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @SuppressWarnings("deprecation")
    public static void setNavigationButtonsColor(Activity activity, String navButtonsColorString) {
        Window window = activity.getWindow();
        // Sets the navigation bar background, and below Lollipop nothing happens. "TRANSPARENT" in
        // any letter case maps to Color.TRANSPARENT. Any other value goes through
        // Color.parseColor, and a string it rejects is printed while the color stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (navButtonsColorString.equalsIgnoreCase("TRANSPARENT")) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                try {
                    window.setNavigationBarColor(Color.parseColor(navButtonsColorString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void unlockAllOrientations(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void lockToPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void lockToLandscape(Activity activity) {
        // Sensor landscape follows the device between both landscape directions, while the
        // portrait lock uses one fixed portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void hideLoader() {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }

    public static void showLoader(Context context, String title, String message, boolean cancelable) {
        // Dismissing first keeps an earlier dialog from staying on screen after the field no
        // longer points to it.
        hideLoader();
        sLoadingDialog = new LoadingDialog(context);
        // A null or empty title or message removes that text view from the dialog.
        sLoadingDialog.setTitle(title);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(cancelable);
        sLoadingDialog.show();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(ReadableMap reactMap, String key, T defaultValue) {
        // The whole map is converted on every call. A key that is missing or holds null yields
        // defaultValue.
        HashMap<String, Object> hashMap = reactMap.toHashMap();
        if (hashMap.containsKey(key) && hashMap.get(key) != null) {
            // The cast is unchecked, so a value of another type only fails where the caller uses
            // it as T.
            return (T) hashMap.get(key);
        } else {
            return defaultValue;
        }
    }

    public static <T> ArrayList<T> getArrayValue(ReadableMap reactMap, String key, Class<T> clazz) {
        ArrayList<T> arrayList = new ArrayList<>();
        // A missing or null key, or a value that is not an array, gives an empty list.
        if (!reactMap.isNull(key) && reactMap.getType(key) == ReadableType.Array) {
            ReadableArray reactArray = reactMap.getArray(key);
            for (int i = 0; i < reactArray.size(); i++) {
                if (!reactArray.isNull(i) && reactArray.getType(i) == ReadableType.Map) {
                    try {
                        // T needs a constructor that takes a single ReadableMap. Built items keep
                        // the array's order, and entries that are null or not maps are skipped.
                        T t = clazz.getDeclaredConstructor(ReadableMap.class).newInstance(reactArray.getMap(i));
                        arrayList.add(t);
                    } catch (Exception e) {
                        // items that cannot be constructed are skipped
                    }
                }
            }
        }
        return arrayList;
    }

}
