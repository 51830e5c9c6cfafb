/*
 * Restricts drag handling for the playlist edit list, whose adapter is passed on to DragCallback,
 * to vertical reordering only.
 */
package app.ui4;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.list.PlaylistEditAdapter;
import drag.DragCallback;

public final class ItemMoveCallback extends DragCallback
{
     public ItemMoveCallback(PlaylistEditAdapter adapter) {
         super(adapter);
     }
     
     
        @Override
     public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
         // Rows can move up or down; a swipe flag of 0 means they cannot be swiped away.
         return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN, 0);
     }
 }
