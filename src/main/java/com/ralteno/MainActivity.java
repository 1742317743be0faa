package com.ralteno;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    /**
     * The name the JavaScript app registers its root component under.
     */
    @Override
    protected String getMainComponentName() {
        return "Ralteno";
    }
}
