package com.ralteno.recyclers.groups;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the group rows out one under another.
 */
final class GroupsRecyclerViewLayoutManager extends LinearLayoutManager {
    GroupsRecyclerViewLayoutManager(Context context) {
        super(context);
    }
}
