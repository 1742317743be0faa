package com.ralteno;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;
import com.ralteno.host.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: starts the app with React Native's part done by the host, and prints each module
 * and view manager of the project, made from MainApplication's packages, with its constants.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        ReactHost host = ReactHost.start();
        System.out.println("== Native modules");
        for (NativeModule module : host.modules.values()) {
            if (isProjects(module)) {
                System.out.println(module.getName() + " " + ((com.facebook.react.bridge.BaseJavaModule) module).getConstants());
            }
        }
        System.out.println("== View managers");
        for (ViewManager viewManager : host.viewManagers.values()) {
            if (isProjects(viewManager)) {
                View view = host.createView(viewManager.getName());
                System.out.println(viewManager.getName() + " makes " + view.getClass().getSimpleName()
                        + " " + viewManager.getExportedViewConstants());
            }
        }
    }

    private static boolean isProjects(Object part) {
        return part.getClass().getName().startsWith("com.ralteno.");
    }
}
