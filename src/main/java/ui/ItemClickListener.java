package ui;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click listener shared by rows and dialogs, chosen by kind. Kind 6 closes the dialog held in
 * second (the cancel button of the trimmed list's rename dialog). Kinds 8 and 9 are the menu
 * buttons of the video folder and video rows: first is the DirectoryAdapter or VideoAdapter,
 * second the row's holder, and the adapter's listener gets the row's position.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ItemClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6:
                ((Dialog) second).dismiss();
                break;
            case 8: {
                app.listing.DirectoryAdapter adapter = (app.listing.DirectoryAdapter) first;
                int position = ((RecyclerView.ViewHolder) second).getAdapterPosition();
                if (adapter.listener != null && position != RecyclerView.NO_POSITION) adapter.listener.onMenuClick(position, view);
                break;
            }
            case 9: {
                app.listing.VideoAdapter adapter = (app.listing.VideoAdapter) first;
                int position = ((RecyclerView.ViewHolder) second).getAdapterPosition();
                if (adapter.listener != null && position != RecyclerView.NO_POSITION) adapter.listener.onMenuClick(position, view);
                break;
            }
        }
    }
}
