/*
 * Registers the cast button with React Native as RCTChromecastButton and lets JavaScript press it.
 * The command name "click" maps to id 1, and receiveCommand turns that id into a call to the
 * button's click.
 */
package com.ralteno.cast.button;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ChromecastButtonViewManager extends SimpleViewManager<ChromecastButton> {
    private static final String REACT_CLASS = "RCT" + ChromecastButton.class.getSimpleName();

    private static final String CLICK_COMMAND_NAME = "click";
    /**
     * Must match the case in receiveCommand, because JavaScript dispatches by this number, not by
     * the name.
     */
    private static final int CLICK_COMMAND_ID = 1;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @Nullable
    public Map<String,Integer> getCommandsMap() {
        Map<String,Integer> commands = MapBuilder.newHashMap();
        commands.put(CLICK_COMMAND_NAME, CLICK_COMMAND_ID);
        return commands;
    }

    @Override
    protected ChromecastButton createViewInstance(@Nonnull ThemedReactContext themedReactContext) {
        return new ChromecastButton(themedReactContext);
    }

    @Override
    public void receiveCommand(@Nonnull ChromecastButton chromecastButton, int commandId, @Nullable ReadableArray args) {
        // Any other id is silently ignored, and args are never read.
        switch (commandId) {
            case CLICK_COMMAND_ID:
                chromecastButton.click();
                break;
        }
    }
}
