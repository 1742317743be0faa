/*
 * Sets up the app process. It keeps the single Application object in a static field so that code
 * without a Context can still reach the app's context and resources. It also gives React Native a
 * host whose package list decides which native modules and view managers JavaScript can use.
 * onCreate fills that static field, so it must run before any static getter is called. It then
 * initializes SoLoader.
 */
package com.ralteno;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.ralteno.ads.google.GoogleAdsPackage;
import com.ralteno.ads.ironsource.IronSourceAdsPackage;
import com.ralteno.ads.luminati.LuminatiPackage;
import com.ralteno.ads.revmob.RevMobAdsPackage;
import com.ralteno.cast.ChromecastPackage;
import com.ralteno.crashreporting.CrashReportingPackage;
import com.ralteno.edittext.TextInputPackage;
import com.ralteno.focusable.FocusablePackage;
import com.ralteno.gradient.GradientPackage;
import com.ralteno.intentmanager.IntentManagerPackage;
import com.ralteno.miniwebview.MiniWebViewPackage;
import com.ralteno.progress.ProgressPackage;
import com.ralteno.protocolHandler.ProtocolHandlerPackage;
import com.ralteno.recyclers.RecyclersPackage;
import com.ralteno.switchview.SwitchViewPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Null until onCreate runs. Before then, getAppContext and getAppResources throw a
     * NullPointerException; ChromecastUtils.getCastContext catches that as a RuntimeException and
     * returns null.
     */
    private static MainApplication sInstance;

    /**
     * Built once with the application object, and handed to React Native on every
     * getReactNativeHost call.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Returning false keeps React Native's developer support off for this host.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each call builds a new list of new package objects; the core React Native package
            // comes first, followed by the app's own packages.
            return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new IntentManagerPackage(),
                new ProtocolHandlerPackage(),
                new CrashReportingPackage(),
                new GoogleAdsPackage(),
                new IronSourceAdsPackage(),
                new RevMobAdsPackage(),
                new LuminatiPackage(),
                new ChromecastPackage(),
                new TextInputPackage(),
                new MiniWebViewPackage(),
                new SwitchViewPackage(),
                new FocusablePackage(),
                new ProgressPackage(),
                new GradientPackage(),
                new RecyclersPackage()
            );
        }
    };

    public static MainApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set straight after super.onCreate, so the static getters work for everything that runs
        // later in the process.
        sInstance = this;
        // Initializes React Native's native library loader; this must happen before the host
        // starts React Native.
        SoLoader.init(this, false);
    }
}
