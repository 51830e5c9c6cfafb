/*
 * Drags the floating popup window and turns short taps into expand/collapse toggles, saving the
 * expanded state in preferences under "popupexpnd". A drag shows a trash target, and releasing
 * over it stops the playback service. ACTION_DOWN captures the window and finger start points and
 * the trash bounds that MOVE and UP rely on, so events must arrive in that order.
 */
package app.music.util;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.fltser;

public final class FloatingTouchListener implements View.OnTouchListener {

	/**
	 * trashShown avoids setting visibility again on every move. overTrash records whether the
	 * finger is inside the trash bounds and decides what a release does.
	 */
	public   boolean trashShown = false;
	public   boolean overTrash = false;

	/**
	 * Screen x and y of the trash view's top-left corner, refreshed on each ACTION_DOWN.
	 */
	public final int[] trashLocation = new int[2];

	public   int startX;
	public   int startY;
	public   float touchStartX;
	public   float touchStartY;
	public   int deltaX;
	public   int trashWidth = 0;

	public final WindowManager.LayoutParams params;
	public final View view;
	public final fltser service;

	public FloatingTouchListener(fltser service, WindowManager.LayoutParams params, View view) {
		this.service = service;
		this.params = params;
		this.view = view;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = params.x;
			startY = params.y;
			touchStartX = paramMotionEvent.getRawX();
			touchStartY = paramMotionEvent.getRawY();
			service.trashView.setVisibility(View.GONE);
			trashShown = false;
			overTrash = false;
			service.trashView.getLocationOnScreen(trashLocation);
			trashWidth = service.trashView.getWidth();
			DisplayMetrics dm = new DisplayMetrics();
            service.windowManager.getDefaultDisplay().getMetrics(dm);
			break;
		case MotionEvent.ACTION_UP: {
			deltaX = (int) Math.abs(paramMotionEvent.getRawX() - touchStartX);
			int deltaY = (int) Math.abs(paramMotionEvent.getRawY() - touchStartY);
			// A tap means under 20 px of movement on both axes. For example, 15 px across and 10
			// px down toggles the view, but 25 px across does not.
			if (deltaX < 20 && deltaY < 20) {

              // expand when the collapsed view is hidden or there is no popup
              View popupView = service.popupView;
              boolean show = popupView == null
                      || popupView.findViewById(R.id.collapse_view).getVisibility() == View.GONE;

                if (show) {
                    service.prefs.edit().putBoolean("popupexpnd", true).apply();
			        view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
		            service.prefs.edit().putBoolean("popupexpnd", false).apply();
                }
			}
			// Hidden on every release, whether tap or drag.
			service.trashView.setVisibility(View.INVISIBLE);
			trashShown = false;
			if (overTrash) {
				service.stopPlaybackService();
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			deltaX = (int) Math.abs(paramMotionEvent.getRawX() - touchStartX);
			int deltaY = (int) Math.abs(paramMotionEvent.getRawY() - touchStartY);
			// Dragging starts only past 50 px on either axis. A movement of 20 to 50 px is
			// therefore neither a tap on release nor a drag, and the window stays put.
			if (deltaX > 50 || deltaY > 50) {
				if (!trashShown) {
					service.trashView.setVisibility(View.VISIBLE);
					trashShown = true;
				}

				// Inside means below the trash's top edge and strictly between its left and right
				// edges. There is no bottom bound.
				if (trashLocation[1] < paramMotionEvent.getRawY()
						&& paramMotionEvent.getRawX() > trashLocation[0]
						&& paramMotionEvent.getRawX() < trashLocation[0] + trashWidth) {
					if (!overTrash) {
						// Backgrounds change only on entering or leaving the trash, not on every
						// move.
						service.trashView.setBackgroundResource(R.drawable.bg_flot_trash_act);
					}
					overTrash = true;
				} else {
					if (overTrash) {
						service.trashView.setBackgroundResource(R.drawable.bg_flot_trash);
					}
					overTrash = false;
				}

				// The window follows the finger by its total offset from the press. For example,
				// start x 100 and a finger moved from 300 to 360 puts x at 160.
				params.x = startX + (int) (paramMotionEvent.getRawX() - touchStartX);
				params.y = startY + (int) (paramMotionEvent.getRawY() - touchStartY);

				service.windowManager.updateViewLayout(service.popupView, params);
			}
			break;
		}

		default:
			// Other actions, including ACTION_CANCEL, are reported as unhandled and leave the
			// flags and the trash view as they are.
			return false;
		}
		return true;
	}
}
