/*
 * Binds subtitle search results to platform two-line rows, one row per SubtitleInfo, with the file
 * name in the first text view and the language plus format in the second. The caller assigns the
 * list directly; while it is null the adapter reports no rows.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import java.util.List;

/**
 * Rows of the subtitle search results: the file name, and its language and format. Taps reach
 * the dialog through RecyclerListenerHolder.
 */
public final class SubtitleAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the caller, which must then notify the adapter, because nothing in this class
     * calls a notify method.
     */
    public List<SubtitleInfo> items;

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // An anonymous holder is enough because each bind looks up both text views on itemView
        // again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubtitleInfo info = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(info.getFileName());
        // Example: language "en" and format "srt" show "en · srt"; a null or empty language shows
        // just "srt".
        String language = info.getLanguage();
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                (language == null || language.isEmpty() ? "" : language + " · ") + info.getFormat());
    }
}
