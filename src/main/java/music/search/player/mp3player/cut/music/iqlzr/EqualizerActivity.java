/*
 * Screen that edits the playback service's equalizer and sound effects. It binds to the service
 * and, once connected, builds one vertical slider per band and a curve of the band levels. It also
 * sets up bass, virtualizer and reverb controls restored from the "Music" preferences. User
 * changes go straight to the service, while the controls' levels are kept in fields that
 * saveSettings writes back on pause. Named presets are stored as Gson JSON under their own names,
 * with the list of names kept as a JSON array; leaving by back or up first saves pending band or
 * preset changes through savePendingChanges.
 */
package music.search.player.mp3player.cut.music.iqlzr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.PostedAction;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import app.widget.SliderListener;

import app.ui.ClickHandler;

import music.search.player.mp3player.cut.music.AdActivity;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.VerticalSeekBar;
import music.search.player.mp3player.cut.music.widget.roundbtn;

import org.json.JSONArray;
import org.json.JSONException;

import app.audio2.CheckedChangeListener;
import app.audio2.BandSeekListener;
import app.audio2.PresetData;
import app.audio2.PresetSaveListener;

import app.ui3.ViewDispatcher;

import app.media.MediaUtils;

import app.music.util.PlaybackService;
import app.music.util.PlaybackStub;

/**
 * Acts as its own service connection, knob listener for the bass and virtualizer knobs, and item
 * listener for the reverb spinner, so those callbacks all update the same level fields below.
 */
public class EqualizerActivity extends AdActivity implements ServiceConnection, SliderListener, AdapterView.OnItemSelectedListener {
	
	public static final int DEFAULT_VALUE = 0;
	
	public PlaybackService playbackService = null;
	public AlertDialog dialog = null;
	public int presetIndex = 0;
	/**
	 * Both flags are only read and cleared in savePendingChanges; either one being true makes
	 * leaving the screen save the current bands first.
	 */
	public boolean bandsDirty = false;
	public boolean presetDirty = false;
	public TextView presetNameView = null;
	/**
	 * When false, refreshBands only shows the mask over the bands and builds no sliders.
	 */
	public boolean eqEnabled = false;
	public LinearLayout bandLayout;
	public LinearLayout.LayoutParams bandParams;
	public ImageView addPresetButton;
	public ArrayList presetNames;
	public ViewDispatcher dispatcher;
	public long lastUpdate = 0;
	public LineChartView chart;
	/**
	 * Holds the band count plus two entries: the first and last are fixed at 50 so the curve
	 * starts and ends at mid height, and entry i+1 holds band i on the 0..100 slider scale.
	 */
	public float[] chartValues;
	public SharedPreferences prefs;
	public roundbtn bassButton;
	public roundbtn virtuButton;
	public Spinner reverbSpinner;
	public SwitchCompat serviceToggle;
	public Vibrator vibrator;
	public View mask;
	/**
	 * Knob progress on a 0..100 scale; the service receives ten times this value.
	 */
	public int bassLevel;
	public int curVirtuLevel;
	/**
	 * Spinner position, not the mapped reverb preset, so restoreEffects can pass it straight back
	 * to setSelection.
	 */
	public int curReverbLevel;
	public float bandRange;
	/**
	 * Set by restoreEffects; until then saveSettings writes nothing, so the zero defaults of the
	 * level fields never overwrite stored levels.
	 */
	private boolean effectsRestored = false;

	/**
	 * Static helper that rewrites the whole "preset_names" entry from the list, in list order,
	 * using the activity's preferences.
	 */
	public static void savePresetNames(final EqualizerActivity activity, final ArrayList mRes) {
		final SharedPreferences.Editor localEditor = activity.prefs.edit();
		final JSONArray localJSONArray = new JSONArray();
        int intCrap = 0;
	    while (true) {
	    	if (intCrap < mRes.size()) {
	    		localJSONArray.put(mRes.get(intCrap));
	            intCrap++;
	            continue;
	    	}
	    	// An empty list stores null instead of "[]"; loadPresetNames treats a missing entry as
	    	// an empty list, so both paths give the same result on reload.
	    	if (!mRes.isEmpty())
	            localEditor.putString("preset_names", localJSONArray.toString());
	    	else
	            localEditor.putString("preset_names", null);
	    	localEditor.apply();
	    	return;
	      }
	}

	// Maps the reverb spinner position to the preset value sent to the service.
	public static int toReverbPreset(final int position) {
		// Example: position 1 returns 5 and position 6 returns 1; position 0 and any position
		// outside 1..6 return 0.
		switch (position) {
		case 1:
			return 5;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 2;
		case 5:
			return 6;
		case 6:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * Does nothing when playbackService.hasNoEqualizer() is true. Sends each band index with its
	 * stored level, in band order. Any exception is printed and swallowed, so a failed apply
	 * leaves the bands that were already sent.
	 */
	public final void applyPreset(final PresetData preset) {
		try {
			if (playbackService.hasNoEqualizer())
				return;
			int i = 0;
			short band;
			// Band indices run over the preset's own bandLevels array, so bandLevels[b] is sent as
			// the level of band b for b = 0, 1, 2, and so on.
			for (short[] localObject = preset.bandLevels; i < localObject.length; i = (short) (band + 1)) {
				band = (short) i;
				playbackService.setBandLevel(band, localObject[band]);
			}
			return;
		} catch (NullPointerException localNullPointerException) {
			localNullPointerException.printStackTrace();
			return;
		} catch (IllegalStateException localIllegalStateException) {
			localIllegalStateException.printStackTrace();
			return;
		} catch (IllegalArgumentException localIllegalArgumentException) {
			localIllegalArgumentException.printStackTrace();
			return;
		} catch (UnsupportedOperationException localUnsupportedOperationException) {
			localUnsupportedOperationException.printStackTrace();
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Returns null when hasNoEqualizer() is true or when reading any band throws.
	 */
	public final PresetData snapshotPreset(final String name) {
		try {
			if (playbackService.hasNoEqualizer())
				return null;
			int i = 0;
			// The array is sized by the band count read once here, and each entry is the service's
			// band level narrowed to short.
			final short[] array = new short[playbackService.getNumberOfBands()];
			while (i < playbackService.getNumberOfBands()) {
				array[i] = (short) playbackService.getBandLevel(i);
				i++;
			}
			return new PresetData(name, array);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}

	public final ArrayList loadPresetNames() {
		final String string = prefs.getString("preset_names", null);
		// On malformed JSON the constructor throws before anything is added, so the list comes
		// back empty rather than partial.
		final ArrayList al = new ArrayList();
	    if (string != null) {
			try {
				final JSONArray localJSONArray = new JSONArray(string);
	    		int intCrap = 0;
				while (true) {
					if (intCrap < localJSONArray.length()) {
						// optString turns non-string elements into their string form instead of
						// failing.
						al.add(localJSONArray.optString(intCrap));
	                    intCrap++;
	                    continue;
	                }
					break;
				}
			} catch (final JSONException localJSONException1) {
				localJSONException1.printStackTrace();
			}
		}
		 
	    return al;
	}

	public final void saveSettings() {
		// Each key is written only when its control was found in the layout; commit writes
		// synchronously, which suits a call from onPause.
		if (prefs != null && effectsRestored) {
			final SharedPreferences.Editor localEditor = prefs.edit();
			if (this.bassButton != null)
				localEditor.putInt("bass_pref", bassLevel);
			if (virtuButton != null)
				localEditor.putInt("virtu_pref", curVirtuLevel);
			if (reverbSpinner != null)
				localEditor.putInt("reverb_pref", curReverbLevel);
			localEditor.commit();
		}
	}

	public final void savePreset(final PresetData paramPresetData) {
	    // snapshotPreset returns null on failure or when hasNoEqualizer() is true, and then nothing is
	    // written.
	    if (paramPresetData == null)
	      return;
	    Gson localGson = new Gson();
	    StringWriter localStringWriter = new StringWriter();
	    localGson.toJson(paramPresetData, PresetData.class, localStringWriter);
	    String json = localStringWriter.toString();
	    SharedPreferences.Editor localEditor = this.prefs.edit();
	    // The preset is keyed by its own name in the same "Music" preferences as the other
	    // settings, and the same name is later looked up by savePendingChanges.
	    localEditor.putString(paramPresetData.name, json);
	    localEditor.apply();
	  }

	public final boolean savePendingChanges() {
		try {
			if ((this.presetDirty) || (this.bandsDirty)) {
				// The flags are cleared before saving, so a second back press after the add-preset
				// dialog finds nothing pending and leaves normally.
				this.presetDirty = false;
				this.bandsDirty = false;
				String str = this.presetNameView.getText().toString();
				// A name with no stored JSON is treated as a new preset: the add button's listener
				// is triggered and true is returned so the caller stays on the screen. Otherwise
				// the current bands overwrite the stored preset and false lets the caller leave.
				if (MediaUtils.loadJsonPreference(this.prefs, str) == null) {
					this.addPresetButton.performClick();
					return true;
				} else
					savePreset(snapshotPreset(str));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Also reached when nothing is pending or when saving throws, so a failure never blocks
		// leaving.
		return false;
	}

	@Override
	public final void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		adHelper.loadAdsByPriority();
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_equalizer);
		// Mode 0 is private mode; this is the preference file that every save and load in this
		// class uses.
		this.prefs = getSharedPreferences("Music", 0);
		// Failures while styling the action bar are printed and skipped, so the rest of the screen
		// is still built.
		try {
			Toolbar localToolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(localToolbar);
			ActionBar localActionBar = getSupportActionBar();
			localActionBar.setElevation(0.0F);
			localActionBar.setDisplayHomeAsUpEnabled(true);
			localActionBar.setDisplayShowHomeEnabled(true);
			ActionBar.LayoutParams localLayoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			LayoutInflater inflater = LayoutInflater.from(this);
			View customView = inflater.inflate(R.layout.lay_eq_onoff, null);
			localActionBar.setCustomView(customView, localLayoutParams);
			localActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
			localActionBar.setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Width wraps content, height matches the parent, and weight 1 shares the row equally
		// between bands; gravity 17 is center.
		this.bandParams = new LinearLayout.LayoutParams(-2, -1);
		this.bandParams.weight = 1.0F;
		this.bandParams.topMargin = 5;
		this.bandParams.bottomMargin = 5;
		this.bandParams.gravity = 17;
		this.serviceToggle = ((SwitchCompat) findViewById(R.id.actionbar_service_toggle));

		this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		this.mask = findViewById(R.id.mask);
		this.serviceToggle.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
		LinearLayout spinhold = (LinearLayout) findViewById(R.id.spinnerhold);
		this.bandLayout = ((LinearLayout) findViewById(R.id.layout_seekbar));
		this.chart = (LineChartView) findViewById(R.id.linechart);
		this.bassButton = ((roundbtn) findViewById(R.id.btn_bass));
		this.virtuButton = ((roundbtn) findViewById(R.id.btn_virtu));
		this.reverbSpinner = ((Spinner) findViewById(R.id.spinner_reverb));
		// The effect controls stay hidden until restoreEffects finds which effects the service
		// supports.
		if (bassButton != null) {
			bassButton.setVisibility(View.INVISIBLE);
			virtuButton.setVisibility(View.INVISIBLE);
			reverbSpinner.setVisibility(View.INVISIBLE);
		}
		this.presetNames = new ArrayList();
		this.presetNameView = ((TextView) findViewById(R.id.txt_preset));
		this.presetNameView.setOnClickListener(new ClickHandler(8, this));
		this.addPresetButton = ((ImageView) findViewById(R.id.add_prest));
		this.addPresetButton.setOnClickListener(new PresetSaveListener(this));
		// The returned dispatcher is kept only to unbind in onDestroy; the service itself arrives
		// later through onServiceConnected.
		this.dispatcher = app.music.util.MediaUtils.bindPlaybackService(this, this);
		this.adHelper.loadAdsByPriority();
	}

	@Override
	public final void onDestroy() {
		app.music.util.MediaUtils.unbindPlaybackService(this.dispatcher);
		// Clearing the service makes later knob and spinner callbacks return without touching it.
		this.playbackService = null;
		super.onDestroy();
	}

	/**
	 * Run once the service is connected (PostedAction kind 19). Shows the bass knob only when the service
	 * has a bass boost and the virtualizer knob only when it has a virtualizer; the reverb spinner
	 * is shown with them. The levels saved by saveSettings are put back on the controls and sent
	 * to the service, and the controls then report changes to this screen.
	 */
	public final void restoreEffects() {
		if (this.playbackService == null || this.bassButton == null)
			return;
		try {
			this.bassLevel = this.prefs.getInt("bass_pref", 0);
			this.curVirtuLevel = this.prefs.getInt("virtu_pref", 0);
			this.curReverbLevel = this.prefs.getInt("reverb_pref", 0);
			// Set before any effect call, so saveSettings works even if a later step here throws.
			this.effectsRestored = true;
			if (this.playbackService.hasBassBoost()) {
				this.bassButton.setVisibility(View.VISIBLE);
				this.bassButton.setProgress(this.bassLevel);
				// Stored levels are 0..100 knob progress, so a saved 40 is sent as strength 400.
				this.playbackService.setBassBoostStrength(this.bassLevel * 10);
			}
			if (!this.playbackService.hasNoVirtualizer()) {
				this.virtuButton.setVisibility(View.VISIBLE);
				this.virtuButton.setProgress(this.curVirtuLevel);
				this.playbackService.setVirtualizerStrength(this.curVirtuLevel * 10);
			}
			this.bassButton.setListener(this);
			this.virtuButton.setListener(this);
			ArrayAdapter<CharSequence> reverbAdapter = ArrayAdapter.createFromResource(this,
					R.array.reverb_presets, android.R.layout.simple_spinner_item);
			reverbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.reverbSpinner.setAdapter(reverbAdapter);
			// The spinner position is restored directly, since onItemSelected stores the position
			// rather than the mapped preset.
			this.reverbSpinner.setSelection(this.curReverbLevel);
			this.reverbSpinner.setOnItemSelectedListener(this);
			this.reverbSpinner.setVisibility(View.VISIBLE);
			// Only the shown name is restored here; the band levels are not reapplied from the
			// stored preset.
			String selected = this.prefs.getString("preset_selected", null);
			if (selected != null)
				this.presetNameView.setText(selected);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.playbackService = null;
	}

	/**
	 * A knob turned by the user: bass (btn_bass) sets the bass boost strength and the other knob
	 * the virtualizer strength. The knob's 0..100 is sent as 0..1000, the range of both effects.
	 */
	@Override
	public final void onSliderChanged(View view, int progress) {
		if (this.playbackService == null)
			return;
		try {
			// Any knob other than the bass knob is treated as the virtualizer knob.
			if (view == this.bassButton) {
				this.bassLevel = progress;
				this.playbackService.setBassBoostStrength(progress * 10);
			} else {
				this.curVirtuLevel = progress;
				this.playbackService.setVirtualizerStrength(progress * 10);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onItemSelected(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		if (this.playbackService != null)
			try {
				// The raw position is kept for saveSettings, and toReverbPreset maps it for the
				// service; for example position 2 sends 3.
				this.curReverbLevel = paramInt;
				this.playbackService.setReverbPreset(toReverbPreset(paramInt));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public final void onNothingSelected(AdapterView paramAdapterView) {
	}

	@Override
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back is consumed only when savePendingChanges opened the add-preset step; otherwise
		// normal back handling runs.
		if ((paramInt == KeyEvent.KEYCODE_BACK) && (savePendingChanges()))
			return true;
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case android.R.id.home:
			// Up behaves like back: the screen finishes unless savePendingChanges returned true.
			if (!savePendingChanges())
				finish();
			return true;
		}
		return super.onOptionsItemSelected(paramMenuItem);
	}

	@Override
	public final void onPause() {
		// Saving before super.onPause stores the levels each time the screen leaves the
		// foreground, not only when it is destroyed.
		saveSettings();
		super.onPause();
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder paramIBinder) {
		try {
			if (this.serviceToggle != null)
				this.serviceToggle.setChecked(false);
			this.playbackService = PlaybackStub.asInterface(paramIBinder);
			// The delayed action lets the effect controls be set up 200 ms after connecting, on
			// the thread that received this callback.
			new Handler().postDelayed(new PostedAction(19, this), 200L);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void refreshBands() {
		try {
			// With the equalizer off, the mask is made visible and clickable so touches land on it
			// instead of the band sliders.
			if (!this.eqEnabled) {
				this.mask.setVisibility(View.VISIBLE);
				this.mask.setClickable(true);
				return;
			}
			int i = 0;
			this.mask.setVisibility(View.INVISIBLE);
			this.mask.setClickable(false);
			// Old columns are removed first because each call rebuilds one column per band from
			// scratch.
			this.bandLayout.removeAllViews();
			short band = (short) this.playbackService.getNumberOfBands();
			LinearLayout localLinearLayout;
			VerticalSeekBar verticalSeekBar;
			TextView freqTextView;
			short minEqLevel;
			if(this.chartValues != null)
				this.chartValues = null;
			this.chartValues = new float[band + 2];
			// Index 0 of getBandLevelRange() is the minimum level and index 1 the maximum.
			minEqLevel = (short) this.playbackService.getBandLevelRange()[0];
			// bandRange is max minus min from getBandLevelRange(). For -1500..1500 it is 3000.
			this.bandRange = (short) this.playbackService.getBandLevelRange()[1] - minEqLevel;
			// The fixed 50 entries at both ends anchor the curve at mid height outside the real
			// bands.
			chartValues[0] = 50;
			chartValues[band + 1] = 50;
			while (i < band) {
				localLinearLayout = new LinearLayout(this);
				localLinearLayout.setGravity(17);
				localLinearLayout.setLayoutParams(this.bandParams);
				localLinearLayout.setOrientation(LinearLayout.VERTICAL);
				verticalSeekBar = new VerticalSeekBar(this);
				verticalSeekBar.setBackgroundColor(ContextCompat.getColor(this,
								android.R.color.transparent));
				verticalSeekBar.setSplitTrack(false);
				verticalSeekBar.setLayoutParams(this.bandParams);
				verticalSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.prog_eq_seekbar));
				// The slider id equals the band index, which is the same index given to its
				// BandSeekListener.
				verticalSeekBar.setId(i);
				verticalSeekBar.setThumb(ContextCompat.getDrawable(this,
						R.drawable.thum_eq_seek));
				verticalSeekBar.setThumbOffset(0);
				verticalSeekBar.setMax(100);
				// Level over range, times 100, plus 50: with range 3000, a level of 600 gives 0.2
				// times 100, which is 20, plus 50, for 70, and a level of -1500 gives 0. The cast
				// to int truncates toward zero.
				verticalSeekBar
						.setProgress((int) ((this.playbackService
								.getBandLevel(i) / this.bandRange) * 100)+50);
				this.chartValues[i+1] = (int) ((this.playbackService
						.getBandLevel(i) / this.bandRange) * 100)+50;
				verticalSeekBar.setOnSeekBarChangeListener(new BandSeekListener(this, (short) i));
				localLinearLayout.addView(verticalSeekBar);
				freqTextView = new TextView(this);
				freqTextView.setTextColor(Color.parseColor("#ffffff"));
				freqTextView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
				freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				freqTextView.setMinimumWidth(60);
				freqTextView.setShadowLayer(2, 0, 0, Color.parseColor("#69ecff"));
				// When the centre frequency divided by 1000 exceeds 1000, the label shows it
				// divided by 1,000,000 followed by " K"; otherwise it shows it divided by 1000
				// with no suffix.
				if (this.playbackService.getCenterFreq(i) / 1000 > 1000) {
					freqTextView.setText(this.playbackService.getCenterFreq(i)/ 1000000 + " K");
					localLinearLayout.addView(freqTextView);
				} else {
					freqTextView.setText(this.playbackService.getCenterFreq(i)/ 1000 + "");
					localLinearLayout.addView(freqTextView);
				}
				this.bandLayout.addView(localLinearLayout);
				i = (short) (i + 1);
			}
			// The chart gets its own copy, so later edits to chartValues show only after another
			// copy and invalidate.
			this.chart.values = this.chartValues.clone();
			this.chart.invalidate();
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
