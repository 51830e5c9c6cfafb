/*
 * Opens a row's popup menu, chosen by type. For types 0 and 1 it records the row position in the
 * PlaylistEditAdapter or TrackListAdapter and makes that adapter the menu listener. Any other type
 * shows the track menu for a SearchResultsAdapter row and handles it with a type-0
 * ItemMenuClickListener.
 */
package app.list;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

public final class RowMenuClickListener implements View.OnClickListener
{
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int type;

    public RowMenuClickListener(RecyclerView.Adapter g,int p,int a)
    {
        type=a;
        adapter =g;
        position =p;
    }

    @Override
    public final void onClick(View v)
    {
        switch (type){
            case 0:
                PlaylistEditAdapter h=(PlaylistEditAdapter)adapter;

                // selectedPosition must be written before the menu shows, because the adapter's
                // menu handler reads it to find the row.
                h.selectedPosition = position;
                PopupMenu popup = new PopupMenu(h.context, v);
                popup.setOnMenuItemClickListener(h);
                popup.inflate(R.menu.menu_context_playlst);
                popup.show();
                break;
            case 1:
                TrackListAdapter j=(TrackListAdapter)adapter;

                j.selectedPosition = position;
                PopupMenu p = new PopupMenu(j.context, v);
                p.setOnMenuItemClickListener(j);
                p.inflate(R.menu.menu_context_playlst_details);
                p.show();
                break;
            default:
                PopupMenu menu = new PopupMenu(((SearchResultsAdapter)adapter).activity, v);
                menu.inflate(R.menu.menu_context_track);

                Menu n=menu.getMenu();
                MenuItem item=n.findItem(R.id.action_addtoqueueall);
                // Hides the queue-all entry for search rows, so this menu never offers that
                // action.
                item.setVisible(false);

                menu.setOnMenuItemClickListener(new ItemMenuClickListener(0,this));


                menu.show();
        }
        }
    }
