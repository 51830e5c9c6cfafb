/*
 * A RelativeLayout that implements Checkable by keeping a boolean and reporting it as the android
 * state_checked drawable state. State-list drawables on the layout therefore follow its checked
 * value.
 */
package music.search.player.mp3player.cut.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	public boolean checked;

	public static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean isChecked() {
		return checked;
	}

	@Override
	public final int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot so mergeDrawableStates has room for the single state in
		// CHECKED_STATE_SET.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public final void setChecked(boolean checked) {
		// Refreshes only on a real change, so setting the same value again costs nothing.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public final void toggle() {
		setChecked(!checked);
	}
}
