/*
 * Base holder that the adapter's item holders extend; bind fills its views from one Item.
 */
package com.ralteno.recyclers.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralteno.recyclers.model.Item;

abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    ItemViewHolder(View itemView) {
        super(itemView);
    }

    abstract void bind(Item item);
}
