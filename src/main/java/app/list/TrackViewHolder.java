/*
 * Holds one search row's views and makes the whole row clickable. A click dispatches on the view
 * type: artist and album rows ask Activity_search to open a bucket with the item's id, and track
 * rows post a PostedAction with a 100 ms delay. The menu button receives its own listener from
 * SearchResultsAdapter at bind time.
 */
package app.list;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AlbumItem;
import app.model.ArtistItem;

import music.search.player.mp3player.cut.music.Activity_search;
import music.search.player.mp3player.cut.music.R;

public final class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView thumbView;
    public final ImageView menuView;
    public final SearchResultsAdapter adapter;


    public TrackViewHolder(SearchResultsAdapter t, View view)
    {
        super(view);
        adapter=t;
        titleView = (TextView) view.findViewById(androidx.media.R.id.line1);
        subtitleView = (TextView) view.findViewById(R.id.line2);
        thumbView = (ImageView) view.findViewById(R.id.img_thumb);
        menuView = (ImageView) view.findViewById(R.id.img_menu);
        // The row is its own click listener; clicks on the menu button go to the separate listener
        // set by the adapter.
        view.setOnClickListener(this);

    }


    @Override
    public final void onClick(View v)
    {


        switch(getItemViewType())
        {
            case 100:

                // The id is read through getBindingAdapterPosition, so the click acts on the item
                // currently bound, and nothing happens unless the host is an Activity_search.
                if (adapter.activity instanceof Activity_search) {
                    ((Activity_search)adapter.activity).openBucket(100,String.valueOf(((ArtistItem)adapter.items.get(getBindingAdapterPosition())).id));
                }
                break;
            case 101:

                if (adapter.activity instanceof Activity_search) {
                    ((Activity_search)adapter.activity).openBucket(101,String.valueOf(((AlbumItem)adapter.items.get(getBindingAdapterPosition())).id));
                }
                break;
            case 99:



            (new Handler()).postDelayed(new com.android.billingclient.api.PostedAction(14,this), 100);

            default:
                break;
        }





    }
}
