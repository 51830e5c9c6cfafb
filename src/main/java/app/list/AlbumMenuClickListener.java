/*
 * Opens the album context menu for one search row, keeping the adapter, the row position and
 * whether the row is an album or an artist, so that the type-1 ItemMenuClickListener can resolve
 * that row's track ids.
 */
package app.list;

import android.view.View;
import android.widget.PopupMenu;

import music.search.player.mp3player.cut.music.R;

public final class AlbumMenuClickListener implements View.OnClickListener
{

    public final SearchResultsAdapter adapter;
    public final boolean isAlbum;
    public final int position;
    public AlbumMenuClickListener(SearchResultsAdapter a,boolean b,int i)
    {
        adapter=a;
        isAlbum =b;
        position=i;
    }

    @Override
    public final void onClick(View view) {



        PopupMenu popupMenu = new PopupMenu(adapter.activity, view);
        popupMenu.inflate(R.menu.menu_context_album);
        popupMenu.setOnMenuItemClickListener(new ItemMenuClickListener(1,this));
        popupMenu.show();
    }
    }
