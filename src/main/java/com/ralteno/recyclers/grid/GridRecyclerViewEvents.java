/*
 * Builds the grid's event names by prefixing them with this class's simple name, giving for
 * example GridRecyclerViewEventsonEndReached, while the item id key stays unprefixed.
 */
package com.ralteno.recyclers.grid;

final class GridRecyclerViewEvents {
    private static final String EVENT_NAME_PREFIX = GridRecyclerViewEvents.class.getSimpleName();

    static final String ON_OPTION_SELECTED_ITEM_ID = "itemId";

    static final String ON_ITEM_SELECTED =
        getFullEventName("onItemSelected");

    static final String ON_END_REACHED =
        getFullEventName("onEndReached");

    private static String getFullEventName(final String eventName) {
        return EVENT_NAME_PREFIX.concat(eventName);
    }
}
