package com.ralteno.recyclers.item;

/**
 * Told which option a cell chose for its item: a tap or a menu entry.
 */
public interface ItemOptionOnSelectListener {
    void onOptionSelected(String itemId, int optionId);
}
