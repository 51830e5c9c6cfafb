/*
 * Dialog for setting a sleep timeout. It reads the timeout seconds and enabled flag from default
 * preferences and maps the seconds onto a 0–1000 seek bar. When enabled, it starts a
 * SleepCountDownTimer toward a deadline built from a start time stored under "timerkey" in the
 * "Music" preferences. Dragging the bar recomputes timeoutSeconds and its minutes label, the
 * buttons and switch get listeners built elsewhere, and the timer is cancelled whenever the view
 * is torn down.
 */
package app.ui4;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import java.util.Date;

import app.audio2.CheckedChangeListener;
import app.handler.ButtonClickHandler;
import app.ui.ClickHandler;
import music.search.player.mp3player.cut.music.R;

public class SleepTimerDialogFragment  extends DialogFragment implements SeekBar.OnSeekBarChangeListener
{
	
	public SeekBar seekBar;
	public TextView valueText;
	public TextView remainingText;
	/**
	 * Values set by onProgressChanged run from 60 to 14400 seconds (1 to 240 minutes); the stored
	 * default is 1800.
	 */
	public int timeoutSeconds;
	public boolean timeoutEnabled = false;
	public Animation blinkAnimation;

	/**
	 * Null until a view is built with the timeout enabled; cancelTimer does nothing while it is
	 * null.
	 */
	public SleepCountDownTimer timer= null;
	public SharedPreferences defaultPrefs;
	public SharedPreferences appPrefs;

	
	@Override
	public void onDestroyView() {
		cancelTimer();
		super.onDestroyView();
	}
	
	public void cancelTimer() {
		if (timer!= null) {
			timer.cancel();
			if (remainingText!= null) {
				remainingText.setText("");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mView = layoutInflater.inflate(R.layout.lay_timer, container, false);
		
		// Both preference handles are looked up once and reused on later view creations.
		if (defaultPrefs == null) {
			appPrefs  = getActivity().getSharedPreferences("Music", Context.MODE_PRIVATE);
			defaultPrefs  =  PreferenceManager.getDefaultSharedPreferences(getActivity());
		}
		
		
		timeoutSeconds = defaultPrefs.getInt("time_out", 30*60);
		timeoutEnabled = defaultPrefs.getBoolean("timeout_enabled", false);
		
		seekBar = mView.findViewById(R.id.seek_tmr);
		blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
		
		Button cancel = mView.findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new ClickHandler(9, this));
		
		Button save = mView.findViewById(R.id.ok_button);
		SwitchCompat switchCompat = mView.findViewById(R.id.switch_compat);
		save.setOnClickListener(new ButtonClickHandler(7, this, switchCompat));
		switchCompat.setChecked(timeoutEnabled);
		
		seekBar.setEnabled(timeoutEnabled);
		switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(11, this));
		
		valueText = mView.findViewById(R.id.mValueText);
		remainingText = mView.findViewById(R.id.mTimeRemaingText);
		
		remainingText.setVisibility(timeoutEnabled ? View.VISIBLE : View.GONE);
		
		if (this.timeoutEnabled) {
			Date deadline = new Date();
			// The deadline is the stored start time plus the timeout: a start of T with 1800 s
			// gives T + 1,800,000 ms, and the countdown length is that minus the current time.
			deadline.setTime(appPrefs.getLong("timerkey", 0L) + (long)this.timeoutSeconds * 1000L);
			long remaining = deadline.getTime() - System.currentTimeMillis();
			timer = new SleepCountDownTimer(this,remaining);
			timer.start();
		} else {
			// When the timeout is disabled, any timer left from an earlier view is cancelled and
			// its label cleared.
			cancelTimer();
		}
		
		seekBar.setMax(1000);
		// Maps seconds onto the 0–1000 bar over 14400 s, i.e. 4 hours: 1800 s gives
		// 1800/14400*1000 = 125.
		seekBar.setProgress((int)((float)this.timeoutSeconds / (60.0F * 4.0F * 60.0F) * 1000.0F));
		seekBar.setOnSeekBarChangeListener(this);
		
		updateValueText();
		
		Dialog dialog = getDialog();
		dialog.setTitle(getString(R.string.timerslp));
		return mView;
	}
	
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		// Only user drags change the value; the setProgress call in onCreateView reports fromUser
		// false and is ignored.
		if (b) {
			float prog=seekBar.getProgress() / 1000.0f;
			// Example: progress 500 gives 0.5*14340 + 60 = 7230 s, shown as 120 minutes.
			timeoutSeconds = (int)(prog * 14340.0f) + 60;
			updateValueText();
		}
		
	}
	public void updateValueText() {
		// Needs the fragment attached, since it reads the label string through getActivity().
		valueText.setText(String.valueOf(this.timeoutSeconds / 60) + " "+getActivity().getResources().getString(R.string.minutes));
	}
	
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	
	}
}
