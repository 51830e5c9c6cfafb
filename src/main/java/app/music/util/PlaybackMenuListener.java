/*
 * Handles clicks on the playback screen's controls, with action choosing the effect: play/pause,
 * an options bottom sheet, add to playlist, queue, equalizer, previous, next, shuffle, the repeat
 * cycle, and by default a visualizer color picker. Service calls are skipped when playbackService
 * is null, and their exceptions are caught, so a failed call leaves the screen unchanged.
 */
package app.music.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import app.list.PlayerMenuAdapter;
import app.media.AppServices;
import app.playlist.ui.AudioConstants;
import app.premium.MultiTypeHolder;
import app.drawing.PatternRenderer;
import app.ui3.ViewDispatcher;
import app.menu.MenuItemModel;
import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.Activity_queue;
import music.search.player.mp3player.cut.music.R;
import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorPickerPositiveListener;

public final class PlaybackMenuListener implements View.OnClickListener {

    public final Activity_Playback playback;
    public final int action;

    public PlaybackMenuListener(Activity_Playback playback, int action) {
        this.action = action;
        this.playback = playback;
    }

    public final void onClick(View view) {
        switch (action) {
            case 0:
                playback.togglePlayPause();
                break;

            case 1:
                // A new sheet and item list are built on every click, and the list order is the
                // display order.
                BottomSheetDialog sheetDialog = new BottomSheetDialog(playback);
                @SuppressLint("InflateParams") View popupView = playback.getLayoutInflater().inflate(R.layout.lay_bottomsheet, null);

                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(playback));
                Resources resource = playback.getResources();
                ArrayList<MenuItemModel> playerMenuList = new ArrayList<>();

                String SEND = resource.getString(R.string.send);
                // The first MenuItemModel argument is the item's id, which need not match its
                // position: Send has id 5 but is shown first.
                playerMenuList.add(new MenuItemModel(5, R.drawable.vec_share, SEND));

                String CUT = resource.getString(R.string.cut);
                playerMenuList.add(new MenuItemModel(1, R.drawable.vec_cut, CUT));

                String DELETE = resource.getString(R.string.delete);
                playerMenuList.add(new MenuItemModel(8, R.drawable.vec_delete, DELETE));

                String TIMER = resource.getString(R.string.timerslp);
                playerMenuList.add(new MenuItemModel(2, R.drawable.ic_timer, TIMER));

                String EDIT_TAGS = resource.getString(R.string.tagedit);
                playerMenuList.add(new MenuItemModel(3, R.drawable.vec_edit, EDIT_TAGS));

                String RINGTONE = resource.getString(R.string.setasringtone);
                playerMenuList.add(new MenuItemModel(6, R.drawable.vec_ring, RINGTONE));

                String DETAILS = resource.getString(R.string.details);
                playerMenuList.add(new MenuItemModel(7, R.drawable.vec_info, DETAILS));

                String EQ = resource.getString(R.string.visualzr);
                playerMenuList.add(new MenuItemModel(12, R.drawable.vec_eq, EQ));

                String VIS_CLR = resource.getString(R.string.vis_clr);
                playerMenuList.add(new MenuItemModel(9, R.drawable.vec_color, VIS_CLR));

                String SETTINGS = resource.getString(R.string.settings);
                playerMenuList.add(new MenuItemModel(10, R.drawable.vec_settings, SETTINGS));

                String PLAYBACK_SPEED = resource.getString(R.string.playback_speed);
                playerMenuList.add(new MenuItemModel(11, R.drawable.vec_speed, PLAYBACK_SPEED));

                // The adapter also receives the sheet dialog and this activity through
                // MultiTypeHolder.
                recyclerView.setAdapter(new PlayerMenuAdapter(playerMenuList,new MultiTypeHolder(22, playback, sheetDialog)));

                // Content is set before show, so the sheet opens already filled.
                sheetDialog.setContentView(popupView);
                sheetDialog.show();
                break;

            case 2:
                if (playback.playbackService != null) {
                    try {
                        // Adds only the current track, as a one-element id array.
                        AudioConstants.addToPlaylist(playback,
                            new long[]{playback.playbackService.getCurrentId()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                playback.startActivity(new Intent(playback, Activity_queue.class));
                break;
            case 4:
                playback.openEqualizer();
                break;
            case 5:
                if (playback.playbackService != null) {
                    try {
                        playback.playbackService.prev(true);
                    } catch (RemoteException ignored) {
                    }
                }
                break;
            case 6:
                if (playback.playbackService != null) {
                    try {
                        playback.playbackService.gotoNext(true);
                    } catch (RemoteException ignored) {
                    }
                }
                break;
            case 7:
                playback.toggleShuffle();
                break;
            case 8:
                if (playback.playbackService != null) {
                    try {

                        // Repeat cycles 0 → 2 → 1 → 0, with a toast naming each new mode. Any
                        // value other than 0 or 2 goes back to 0.
                        int mode = playback.playbackService.getRepeatMode();
                        if (mode == 0) {
                            playback.playbackService.setRepeatMode(2);
                            playback.showToast(R.string.repeat_al);

                        } else if (mode == 2) {
                            // Entering mode 1 also turns shuffle off if it is on. For example,
                            // mode 2 with shuffle 1 ends as repeat 1 and shuffle 0, with the
                            // shuffle icon refreshed.
                            playback.playbackService.setRepeatMode(1);
                            if (playback.playbackService.getShuffleMode() != 0) {
                                playback.playbackService.setShuffleMode(0);
                                playback.updateShuffleIcon();
                            }
                            playback.showToast(R.string.rpt_crnt);

                        } else {
                            playback.playbackService.setRepeatMode(0);
                            playback.showToast(R.string.rpt_off);
                        }
                        // Refreshed after every branch, but skipped if a service call throws
                        // first.
                        playback.updateRepeatIcon();
                    } catch (RemoteException ignored) {
                    }
                }
                break;
            default:
                // The default action opens the visualizer color picker, starting from white.
                ColorPickerDialog colorDialog = new ColorPickerDialog(playback);
                AlertDialog.Builder dialogBuilder = colorDialog.builder;
                dialogBuilder.setTitle(playback.getString(R.string.vis_clr));
                colorDialog.initialColors[0] = Color.WHITE;

                // The picker draws with renderer 1 from AppServices.
                PatternRenderer patternRenderer = AppServices.getRenderer(1);
                ColorPickerView colorPickerView = colorDialog.colorPickerView;
                colorPickerView.B = patternRenderer;
                colorPickerView.invalidate();
                colorPickerView.n = Math.max(2, 12);
                colorPickerView.invalidate();

                colorDialog.colorPickerView.y.add(new ColorChangeCallback());

                // OK passes the picker through ColorPickerPositiveListener to a ViewDispatcher of
                // type 20 built on this listener.
                dialogBuilder.setPositiveButton(android.R.string.ok,
                    new ColorPickerPositiveListener(colorDialog, new ViewDispatcher(20, this), 1));
                // Cancel uses DialogClickListener type 1, which does nothing itself; an
                // AlertDialog closes on its own after a button click.
                dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogClickListener(1, this));
                colorDialog.build().show();
                break;
        }
    }
}
