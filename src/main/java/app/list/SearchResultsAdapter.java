/*
 * Shows a mixed list of search results: TrackItem, AlbumItem and ArtistItem entries plus String
 * section headers, each mapped to its own view type. Every row uses TrackViewHolder; headers
 * inflate row_header_search and all other types inflate row_track_list_item. Binding fills the
 * title, subtitle and artwork and attaches a new menu listener that carries the row position.
 * items is replaced from outside and starts as an empty list.
 */
package app.list;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.image.ImageLoader;
import app.model.AlbumItem;
import app.model.ArtistItem;
import app.model.TrackItem;
import app.res.AppUtils;

import music.search.player.mp3player.cut.music.R;

public final class SearchResultsAdapter extends RecyclerView.Adapter
{
    public final Activity activity;
    /**
     * Raw list of result objects; an element of any other type gets view type 109 and nothing is
     * bound for it.
     */
    public List items = Collections.emptyList();
    public final SharedPreferences preferences;




    public SearchResultsAdapter(Activity a) {

        activity=a;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public final int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position)
    {
        if(items==null){
            return 109;
        }
        // Codes 99 for tracks, 100 for artists, 101 for albums and 108 for headers;
        // TrackViewHolder.onClick switches on the same codes.
        if (items.get(position) instanceof TrackItem)
        {
            return 99;

        }
        else if(items.get(position) instanceof AlbumItem)
        {
            return 101;

        }
        else if(items.get(position) instanceof ArtistItem)
        {
            return 100;

        }
        else if(items.get(position) instanceof String)
        {
            return 108;

        }
        return 109;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because onCreateViewHolder builds only TrackViewHolder instances.
        TrackViewHolder trackViewHolder = (TrackViewHolder)viewHolder;
        switch (getItemViewType(position))
        {
            case 99:
                TrackItem track = (TrackItem) items.get(position);
                trackViewHolder.titleView.setText(track.title);
                trackViewHolder.subtitleView.setText(track.artist);

                // Track artwork is keyed by the track's album id, through the preference-aware
                // loader with thumbnail options.
                ImageLoader.getInstance().displayFromPrefsWithOptions( preferences, track.albumId,"content://media/external/audio/albumart/" + track.albumId, trackViewHolder.thumbView, AppUtils.thumbOptions);

                // A new listener is made on each bind so that it carries this row's position; type
                // 2 selects the search-result branch of RowMenuClickListener.
                RowMenuClickListener b=new RowMenuClickListener(this,position,2);
                trackViewHolder.menuView.setOnClickListener(b);
                break;
            case 100:
                ArtistItem artist = (ArtistItem) items.get(position);
                trackViewHolder.titleView.setText(artist.name);
                // For 3 albums and 25 tracks, the two parts are "3 " plus albm_mnu and "25 " plus
                // tracks, joined by the merge_string format.
                String l1=artist.albumCount+" "+activity.getString(R.string.albm_mnu);
                String l2 = artist.trackCount + " "+activity.getString(R.string.tracks);
                trackViewHolder.subtitleView.setText(String.format(activity.getResources().getString(R.string.merge_string),l1,l2));

                // false marks the row as an artist, so the menu handler collects the ids by
                // querying artist_id instead of calling albumTrackIds.
                AlbumMenuClickListener a=new AlbumMenuClickListener(this,false,position);
                trackViewHolder.menuView.setOnClickListener(a);
                break;

            case 101:
                AlbumItem album = (AlbumItem) items.get(position);
                trackViewHolder.titleView.setText(album.title);
                trackViewHolder.subtitleView.setText(album.artist);

                // Album artwork uses the album's own id and is loaded without the preferences used
                // for track rows.
                ImageLoader.getInstance().displayWithOptions("content://media/external/audio/albumart/" + album.id, trackViewHolder.thumbView, AppUtils.thumbOptions);
                AlbumMenuClickListener al=new AlbumMenuClickListener(this,true,position);
                trackViewHolder.menuView.setOnClickListener(al);
                break;
            case 108:
                String text = (String) items.get(position);
                trackViewHolder.titleView.setText(text);
                break;
            default:
                break;
        }

    }

 @Override
 public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
 {

     TrackViewHolder viewHolder;
     View view;
     switch (viewType)
     {
         case 108:

             // Headers get their own layout; binding sets only their title text.
             view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_header_search, viewGroup, false);
             viewHolder = new TrackViewHolder(this, view);
             break;

         case 99:

             view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.row_track_list_item, viewGroup, false);
             viewHolder = new TrackViewHolder(this, view);
             break;

         case 100:

             view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_track_list_item,viewGroup, false);
             viewHolder = new TrackViewHolder(this, view);
             break;



         case 101:
             view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_track_list_item, viewGroup, false);
             viewHolder = new TrackViewHolder(this, view);
             break;

         default:

             view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_track_list_item, viewGroup, false);
             viewHolder = new TrackViewHolder(this, view);


             break;
     }

     return viewHolder;
 }


    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder)
    {
        TrackViewHolder holder = (TrackViewHolder)viewHolder;


    }
}
