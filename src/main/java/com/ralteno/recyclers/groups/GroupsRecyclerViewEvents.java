/*
 * Defines the payload keys and the prefixed name of the option-selected event. Unlike the grid's
 * events, the prefix is the view class's simple name, giving GroupsRecyclerViewonOptionSelected.
 */
package com.ralteno.recyclers.groups;

final class GroupsRecyclerViewEvents {
    private static final String EVENT_NAME_PREFIX = GroupsRecyclerView.class.getSimpleName();

    static final String ON_OPTION_SELECTED_GROUP_ID = "groupId";
    static final String ON_OPTION_SELECTED_ITEM_ID = "itemId";
    static final String ON_OPTION_SELECTED_OPTION_ID = "optionId";

    static final String ON_OPTION_SELECTED =
        getFullEventName("onOptionSelected");

    private static String getFullEventName(final String eventName) {
        return EVENT_NAME_PREFIX.concat(eventName);
    }
}
