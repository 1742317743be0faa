/*
 * Immutable snapshot of one item read from a React Native ReadableMap. Each field is fetched by
 * key through StremioUtils.getValue with a per-field default of an empty string, 0.0 or false.
 * Fields are public and final, so view holders and adapters read them directly.
 */
package com.ralteno.recyclers.model;

import com.facebook.react.bridge.ReadableMap;
import com.ralteno.utils.StremioUtils;

final public class Item {
    public final String id;
    public final String layoutType;
    public final String type;
    public final String name;
    public final String posterUrl;
    public final int duration;
    public final int progress;
    public final String title;
    public final boolean isInCinema;
    public final String posterShape;

    public Item(ReadableMap item) {
        this.id = StremioUtils.getValue(item, "id", "");
        this.layoutType = StremioUtils.getValue(item, "layoutType", "");
        this.type = StremioUtils.getValue(item, "type", "");
        this.name = StremioUtils.getValue(item, "name", "");
        this.posterUrl = StremioUtils.getValue(item, "posterUrl", "");
        // Numbers are read as doubles and cut to int by intValue, so 95.7 becomes 95.
        this.duration = StremioUtils.getValue(item, "duration", 0.0).intValue();
        this.progress = StremioUtils.getValue(item, "progress", 0.0).intValue();
        this.title = StremioUtils.getValue(item, "title", "");
        this.isInCinema = StremioUtils.getValue(item, "isInCinema", false);
        this.posterShape = StremioUtils.getValue(item, "posterShape", "");
    }
}
