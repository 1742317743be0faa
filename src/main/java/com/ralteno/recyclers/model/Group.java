package com.ralteno.recyclers.model;

import com.facebook.react.bridge.ReadableMap;
import com.ralteno.utils.StremioUtils;

import java.util.List;

/**
 * Immutable row of items built from a React Native map, the way Item is.
 */
final public class Group {
    public final String id;
    public final String title;
    public final List<Item> items;

    public Group(ReadableMap group) {
        this.id = StremioUtils.getValue(group, "id", "");
        this.title = StremioUtils.getValue(group, "title", "");
        this.items = StremioUtils.getArrayValue(group, "items", Item.class);
    }
}
