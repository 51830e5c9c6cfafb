/*
 * Binds the video player's playlist to a queue list that can be reordered, and keeps the player in
 * step with it. Pressing a row's drag handle asks the QueueFragment to start a drag. Each step of
 * the drag arrives as onItemMove, which reorders the shared list and moves the highlighted index
 * with the playing video. onItemsChanged then copies that index to the VideoActivity and has it
 * rebuild its track indices. jumpTo switches playback to a tapped row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.quasavik.QueueFragment;
import app.res.AppUtils;
import app.util.PathUtils;
import m4.ItemMoveListener;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * The video player's queue: the playlist's file names, the playing one highlighted. Rows move
 * by dragging their handle; the list is the player's own playlist, so moves reorder playback and
 * the player's index follows the playing video.
 */
public final class QueueAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    /**
     * Not copied: the swaps in onItemMove change the caller's list in place.
     */
    public final ArrayList<String> paths;
    public final QueueFragment fragment;
    /**
     * Position of the playing video in paths; it starts at 0 and is rewritten by onItemMove and
     * jumpTo.
     */
    public int selectedPosition;

    public QueueAdapter(ArrayList<String> paths, QueueFragment fragment) {
        this.paths = paths;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vid_queue, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.findViewById(R.id.img_drag).setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) fragment.startDrag(holder);
            // Returning false leaves the touch unconsumed, so the handle still receives it; only
            // ACTION_DOWN starts a drag.
            return false;
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.txt_title)).setText(PathUtils.getFileNameFromPath(paths.get(position)));
        holder.itemView.setBackgroundColor(position == selectedPosition ? AppUtils.HIGHLIGHT_COLOR : 0);
    }

    @Override
    public final void onItemMove(int from, int to) {
        // Negative positions and moves onto the same row change nothing.
        if (from < 0 || to < 0 || from == to) return;
        // Adjacent swaps shift the rows in between by one, so moving 1 to 3 in [A, B, C, D] gives
        // [A, C, D, B], the same as removing and reinserting.
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(paths, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(paths, i, i - 1);
        }
        // the playing video keeps the highlight wherever it moves
        if (selectedPosition == from) selectedPosition = to;
        else if (from < selectedPosition && to >= selectedPosition) selectedPosition--;
        else if (from > selectedPosition && to <= selectedPosition) selectedPosition++;
        // Example of the highlight rules: with index 2 playing, a move from 1 to 3 shifts the
        // playing row up to 1. Only the one move is announced; onItemsChanged's full refresh
        // redraws the highlights by position.
        notifyItemMoved(from, to);
    }

    @Override
    public final void onItemsChanged() {
        // Outside a VideoActivity, only the list is redrawn.
        if (fragment.getActivity() instanceof VideoActivity) {
            VideoActivity activity = (VideoActivity) fragment.getActivity();
            activity.currentIndex = selectedPosition;
            activity.history.clear();
            activity.updateTrackIndices();
        }
        notifyDataSetChanged();
    }

    /**
     * Plays the video at position (a tap on its row) and closes the queue.
     */
    public final void jumpTo(int position) {
        // Returns without action when the queue is not in a VideoActivity or the position is out
        // of range.
        if (!(fragment.getActivity() instanceof VideoActivity) || position < 0 || position >= getItemCount()) return;
        VideoActivity activity = (VideoActivity) fragment.getActivity();
        // Saves where the current video stopped before the path changes.
        if (activity.videoView != null) activity.videoView.savePosition(activity.currentPath, false);
        activity.resetSeekState();
        activity.currentIndex = position;
        activity.currentPath = paths.get(position);
        // The old player is released before playFile opens the new path, and targetState is set to
        // 3 between the two calls.
        activity.videoView.release(true);
        activity.videoView.targetState = 3;
        activity.playFile(activity.currentPath);
        selectedPosition = position;
        notifyDataSetChanged();
        activity.getSupportFragmentManager().popBackStack();
    }
}
