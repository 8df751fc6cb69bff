/*
 * A callback given an adapter, an item and the item's position that returns a boolean result.
 */
package ui.emoji.recycler;

import app.adapter.ItemAdapter;

import itemmodel.EmojiItem;

public interface SelectionHandler {
  boolean handle(
          ItemAdapter adapter, EmojiItem item, int position);
}
