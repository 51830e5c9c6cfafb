/*
 * A Spinner that reports a selection even when the same position is chosen again.
 * setSelection(int) always clears AdapterView's private mOldSelectedPosition through reflection.
 * setSelection(int, boolean) clears it only for a different position, and for the same position it
 * calls the listener directly.
 */
package music.search.player.mp3player.cut.music.equalizer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class MySpinner extends Spinner {

	public MySpinner(Context context) {
		super(context);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private void resetOldSelection(){
		try {
			// Three steps up from MySpinner are Spinner, AbsSpinner and AdapterView; any
			// reflection failure is only logged.
			Field field = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");
			field.setAccessible(true);
			field.setInt(this, -1);	
		} catch (Exception e) {
			Log.d("Exception Private","ex",e);
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		// For the same position a registered listener is required, since it is called directly.
		boolean sameSelected = position == getSelectedItemPosition();
		if (!sameSelected) {
			resetOldSelection();
		}
		super.setSelection(position, animate);
		if (sameSelected) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}

	@Override
	public void setSelection(int position) {
		resetOldSelection();
		super.setSelection(position);
	}
}
