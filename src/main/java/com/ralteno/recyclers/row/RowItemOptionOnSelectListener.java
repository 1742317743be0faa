package com.ralteno.recyclers.row;

/**
 * Told which option was chosen for an item of a row, with the row's group.
 */
public interface RowItemOptionOnSelectListener {
    void onOptionSelected(String groupId, String itemId, int optionId);
}
