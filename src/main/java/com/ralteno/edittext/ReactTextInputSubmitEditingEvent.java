/*
 * Carries one submit of a text input to React Native. The event holds the view's id and the text
 * at the moment of submitting. dispatch turns these into a map and sends it under the event name
 * that JavaScript's TextInput listens to.
 */
package com.ralteno.edittext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Reaches JS as TextInput's onSubmitEditing, with the input's text.
 */
final class ReactTextInputSubmitEditingEvent extends Event<ReactTextInputSubmitEditingEvent> {
    /**
     * The exact name ViewsTest looks for when it collects submitted texts.
     */
    private static final String EVENT_NAME = "topSubmitEditing";

    private final String mText;

    ReactTextInputSubmitEditingEvent(int viewId, String text) {
        super(viewId);
        mText = text;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public boolean canCoalesce() {
        // No coalescing, so every submit is delivered. Three submits in a row give three events,
        // which is what the single-line input test expects.
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap eventData = Arguments.createMap();
        // The view id is sent in the map as target as well as being the event's target, and the
        // text is read from the map under "text".
        eventData.putInt("target", getViewTag());
        eventData.putString("text", mText);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }
}
