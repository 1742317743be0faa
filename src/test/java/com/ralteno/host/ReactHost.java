/*
 * Runs the app's React Native modules and views in a JVM test without a JS engine, so tests can
 * call modules, build views, send props and commands, and read back what JS would have received.
 * The constructor's order matters: Wi-Fi and the paused Choreographer are set before any module
 * exists, every module is created before any is initialized, and the activity resumes the context
 * last. jsCalls is the shared record: each method called on a JS module proxy appends to it, and
 * viewEvents and deviceEvents filter it by method and arguments. setProps, command, layout and
 * newIntent end with idle, so callers see posted work and delivered events.
 */
package com.ralteno.host;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.ChoreographerCompat;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.ralteno.MainActivity;
import com.ralteno.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does React Native's part of the app here: boots MainApplication, gives a ReactApplicationContext
 * a CatalystInstance stand-in that records and prints every call JS would receive, creates every
 * module and view manager from MainApplication's packages, and resumes it with MainActivity.
 */
public final class ReactHost {
    /**
     * One call the JS side receives, e.g. RCTEventEmitter.receiveEvent(tag, name, event).
     */
    public static final class JsCall {
        /**
         * module is the JS interface's simple name, such as RCTEventEmitter; method is the name
         * called on it.
         */
        public final String module;
        public final String method;
        public final List<Object> args;

        JsCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            // A proxy passes null args for methods without parameters. That case becomes an empty
            // list so toString and the event lookups still work.
            this.args = args == null ? new ArrayList<>() : Arrays.asList(args);
        }

        @Override
        public String toString() {
            // Prints, for example, RCTEventEmitter.receiveEvent[2, onAdLoaded, {...}].
            return module + "." + method + args;
        }
    }

    public final MainApplication application;
    public final ReactApplicationContext reactContext;
    /**
     * Keyed by getName in creation order. A later module with the same name replaces an earlier
     * one, and UIManagerModule is added last.
     */
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    public final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    /**
     * Appended in call order and never cleared, so a test sees every call since the host started.
     */
    public final List<JsCall> jsCalls = new ArrayList<>();
    public final MainActivity activity;
    private final ActivityController<MainActivity> mActivityController;
    /**
     * setProps and command look the manager up here, so they need a view made by createView.
     */
    private final Map<View, ViewManager> mMadeBy = new LinkedHashMap<>();
    /**
     * Tags run 2, 4, 6 and so on. viewEvents matches events to a view by this id.
     */
    private int mNextTag = 2;

    public static ReactHost start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * The app started by the given intent, with the device on Wi-Fi at 127.0.0.1.
     */
    public static ReactHost start(Intent launchIntent) {
        return new ReactHost(launchIntent);
    }

    private ReactHost(Intent launchIntent) {
        application = (MainApplication) RuntimeEnvironment.getApplication();
        // Set before any module is created or initialized, so a module that reads the network
        // while starting sees Wi-Fi at 127.0.0.1.
        setWifiAddress(application, "127.0.0.1");
        // React Native's frame callbacks repost themselves: the host runs its frames (see idle).
        ShadowChoreographer.setPaused(true);
        // Initialized only after the shadow Choreographer is paused, so frames run only when idle
        // calls them.
        ReactChoreographer.initialize();

        reactContext = new ReactApplicationContext(application);
        // The context takes its queues and JS modules from the proxy built by catalystInstance, so
        // module code runs inline on the calling thread.
        reactContext.initializeWithInstance(catalystInstance());
        // Packages come from MainApplication's own ReactNativeHost, so the host runs the same
        // modules and managers the app registers.
        for (ReactPackage reactPackage : packages(application.getReactNativeHost())) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(reactContext)) {
                // Setters are opened before any updateProperties can reach them through setProps.
                allowPropSetters(viewManager.getClass());
                viewManagers.put(viewManager.getName(), viewManager);
            }
        }
        UIManagerModule uiManager = new UIManagerModule(reactContext, new ArrayList<>(viewManagers.values()), 0);
        modules.put(uiManager.getName(), uiManager);
        // Modules are initialized only after all exist, so an initialize can look others up
        // through getNativeModule. Iterating over a copy leaves the map itself untouched while
        // they run.
        for (NativeModule module : new ArrayList<>(modules.values())) {
            module.initialize();
        }

        // setup takes the activity through create, start and resume before the React context hears
        // of it.
        mActivityController = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        activity = mActivityController.get();
        // After resuming, idle delivers what modules posted while starting.
        reactContext.onHostResume(activity);
        idle();
    }

    /**
     * A new intent for the running activity, handed on to the ReactContext as React Native's
     * instance manager does.
     */
    public void newIntent(Intent intent) {
        mActivityController.newIntent(intent);
        // Both the activity and the React context receive the intent, in that order.
        reactContext.onNewIntent(activity, intent);
        idle();
    }

    /**
     * Runs the main thread until the condition holds, for work that background threads hand back
     * to it; at most ten seconds.
     */
    public void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, because the condition is met by other threads, not by
        // looper time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out");
            }
            // Each round runs the main looper's due work, then sleeps 10 ms so background threads
            // can move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * ART lets React Native's reflection call the public prop setters of package-private view
     * managers; the JVM only once they are made accessible.
     */
    private static void allowPropSetters(Class<?> managerClass) {
        try {
            String cache = "com.facebook.react.uimanager.ViewManagersPropertyCache";
            // Asks React Native's property cache for the manager class's prop setters; the map's
            // values are its PropSetter objects.
            Method settersOf = Class.forName(cache).getDeclaredMethod("getNativePropSettersForViewManagerClass", Class.class);
            settersOf.setAccessible(true);
            Field setterField = Class.forName(cache + "$PropSetter").getDeclaredField("mSetter");
            setterField.setAccessible(true);
            // Each PropSetter's private mSetter Method is made accessible in turn.
            for (Object setter : ((Map<?, ?>) settersOf.invoke(null, managerClass)).values()) {
                ((Method) setterField.get(setter)).setAccessible(true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ReactPackage> packages(ReactNativeHost reactNativeHost) {
        try {
            // getPackages is declared on ReactNativeHost, so it is looked up there. invoke still
            // dispatches to the app's override.
            Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
            getPackages.setAccessible(true);
            return (List<ReactPackage>) getPackages.invoke(reactNativeHost);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device is on Wi-Fi at that address, a setting of the Android host.
     */
    public static void setWifiAddress(Context context, String address) {
        try {
            // Two shadows are set: the WifiManager's connection info carries the address, and the
            // ConnectivityManager reports an active Wi-Fi network.
            WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
            shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(address));
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifiManager).setConnectionInfo(wifiInfo);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The arguments give a connected detailed state, type TYPE_WIFI, subtype 0, available
            // true and state CONNECTED.
            NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // getTypeName reads this field, so it is set to "WIFI" by reflection.
            ReflectionHelpers.setField(networkInfo, "mTypeName", "WIFI");
            shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        // An unknown name returns null. A wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) modules.get(name);
    }

    /**
     * A view made by the named view manager, as UIManager makes it, with a React tag.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V createView(String name) {
        ViewManager viewManager = viewManagers.get(name);
        V view = (V) viewManager.createView(new ThemedReactContext(reactContext, activity), null);
        // The React tag is stored as the view id, the value viewEvents compares against.
        view.setId(mNextTag);
        mNextTag += 2;
        mMadeBy.put(view, viewManager);
        return view;
    }

    /**
     * Sets props the way JS does, e.g. setProps(view, "checked", true).
     */
    public void setProps(View view, Object... keysAndValues) {
        // Keys and values alternate, as in setProps(view, "media", map), and JavaOnlyMap.of pairs
        // them.
        mMadeBy.get(view).updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
        idle();
    }

    /**
     * Sends a command by the name the manager exports, e.g. command(view, "seek", 1000.0).
     */
    @SuppressWarnings("unchecked")
    public void command(View view, String name, Object... args) {
        ViewManager viewManager = mMadeBy.get(view);
        Map<String, Integer> commands = viewManager.getCommandsMap();
        // The command id comes from the manager's exported map, and the arguments go in as a
        // JavaOnlyArray.
        viewManager.receiveCommand(view, commands.get(name), JavaOnlyArray.of(args));
        idle();
    }

    /**
     * Puts the view in the activity's window at the given size, and lays it out as React Native
     * does: measured and placed at exact bounds.
     */
    public void attach(View view, int width, int height) {
        // The view must not already have a parent, or addView throws. Each call builds a new root
        // that replaces the activity's content.
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(root, new ViewGroup.LayoutParams(width, height));
        layout(view, width, height);
    }

    public void layout(View view, int width, int height) {
        // The layout params are updated along with the bounds, so a later re-layout through the
        // parent keeps this size.
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Keeps the current left and top and sets the exact width and height, as React Native
        // places views.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        idle();
    }

    /**
     * Runs what is due on the main thread, then one of React Native's frames, which delivers the
     * events dispatched through UIManager's EventDispatcher.
     */
    public void idle() {
        // First runs 20 ms of main-looper time, then the React frame, then drains what the frame
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The Choreographer is paused, so the React dispatcher is pulled out by reflection and run
        // once by hand.
        ChoreographerCompat.FrameCallback frame = ReflectionHelpers.getField(ReactChoreographer.getInstance(), "mReactChoreographerDispatcher");
        frame.doFrame(System.nanoTime());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the method name only, across all JS modules.
     */
    public List<JsCall> calls(String method) {
        List<JsCall> found = new ArrayList<>();
        for (JsCall call : jsCalls) {
            if (call.method.equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    /**
     * The events sent to a view, by name, with their payloads.
     */
    public List<Object> viewEvents(View view, String eventName) {
        List<Object> found = new ArrayList<>();
        for (JsCall call : calls("receiveEvent")) {
            // receiveEvent arguments are tag, event name and payload. The tag is compared with
            // equals against the boxed view id.
            if (call.args.get(0).equals(view.getId()) && call.args.get(1).equals(eventName)) {
                found.add(call.args.get(2));
            }
        }
        return found;
    }

    /**
     * The payloads of the device events of that name.
     */
    public List<Object> deviceEvents(String eventName) {
        List<Object> found = new ArrayList<>();
        for (JsCall call : calls("emit")) {
            // emit arguments are event name, then payload.
            if (call.args.get(0).equals(eventName)) {
                found.add(call.args.get(1));
            }
        }
        return found;
    }

    private CatalystInstance catalystInstance() {
        // Runs each queued runnable inline. callOnQueue returns an already completed FutureTask,
        // and isOnThread answers true, so every thread check passes.
        final MessageQueueThread queueThread = proxy(MessageQueueThread.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                switch (method.getName()) {
                    case "runOnQueue":
                        ((Runnable) args[0]).run();
                        return null;
                    case "callOnQueue":
                        FutureTask<Object> task = new FutureTask<>((Callable<Object>) args[0]);
                        task.run();
                        return task;
                    case "isOnThread":
                        return true;
                    default:
                        return null;
                }
            }
        });
        final ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Every getter ending in "Thread" returns the same inline queue, so UI,
                // native-module and JS queue work all run on the caller.
                return method.getName().endsWith("Thread") ? queueThread : null;
            }
        });
        return proxy(CatalystInstance.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "getReactQueueConfiguration":
                        return queues;
                    case "getJSModule":
                        return jsModule((Class<?>) args[0]);
                    case "getNativeModule":
                        // Looked up by name in modules, or by class through moduleOf.
                        return args[0] instanceof String ? modules.get(args[0]) : moduleOf((Class<?>) args[0]);
                    case "hasNativeModule":
                        return moduleOf((Class<?>) args[0]) != null;
                    case "getNativeModules":
                        return modules.values();
                    default:
                        // Any other method returns false, 0, 0L or null, according to its return
                        // type.
                        return defaultOf(method.getReturnType());
                }
            }
        });
    }

    /**
     * Returns the first module in creation order that is an instance, so a subclass also matches.
     */
    private NativeModule moduleOf(Class<?> moduleClass) {
        for (NativeModule module : modules.values()) {
            if (moduleClass.isInstance(module)) {
                return module;
            }
        }
        return null;
    }

    private Object jsModule(final Class<?> jsInterface) {
        return proxy(jsInterface, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    // equals compares proxies by identity. hashCode gives 0 and toString gives
                    // null through defaultOf.
                    return method.getName().equals("equals") ? proxy == args[0] : defaultOf(method.getReturnType());
                }
                // Every other method is recorded, printed and answered with null, so nothing
                // reaches any JS runtime.
                JsCall call = new JsCall(jsInterface.getSimpleName(), method.getName(), args);
                jsCalls.add(call);
                System.out.println("JS <- " + call);
                return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // Defines a proxy for one interface, in that interface's class loader.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }
}
