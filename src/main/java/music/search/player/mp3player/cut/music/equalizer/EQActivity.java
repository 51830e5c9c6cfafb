/*
 * Builds an equalizer screen over the Equalizer and BassBoost effects held statically by
 * Service_Playbck. onCreate restores the bass and treble knob percentages, the saved preset index
 * and the user presets from the "abynew" preferences. It builds one vertical seek bar per
 * equalizer band and fills the preset spinner with the built-in preset names followed by the user
 * preset names. Choosing a spinner entry either applies a built-in preset and rebuilds the bars
 * from the equalizer's levels, or pushes stored user levels into the equalizer. Bar progress
 * values, each 0..100, feed LineChartView through drawGraph, and the checkbox switches both
 * effects on or off together.
 */
package music.search.player.mp3player.cut.music.equalizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.Service_Playbck;
import music.search.player.mp3player.cut.music.extras.VerticalSeekBar;
import music.search.player.mp3player.cut.music.extras.roundbutton;
import music.search.player.mp3player.cut.music.extras.roundsingletons;

import unnamed.AddBandsClickListener;
import unnamed.BandSeekBarListener;
import unnamed.BannerAdListener;
import unnamed.BassKnobListener;
import unnamed.PresetBandSeekBarListener;
import unnamed.PresetButtonClickListener;
import unnamed.PresetListType;
import unnamed.TrebleKnobListener;

@SuppressLint("NewApi")
public class EQActivity extends Activity implements AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Built-in preset names come first (indices 0..MAX_PRESET-1), then user preset names, so a
	 * spinner position indexes straight into this list.
	 */
	private ArrayList<String> presetNames;
	/**
	 * Shared by every band column and every seek bar; weight 1 splits the row evenly between
	 * bands.
	 */
	private LinearLayout.LayoutParams bandParams;
	private LineChartView chartView;
	/**
	 * One entry per band seek bar holding its progress (0..100); recreated by drawGraph() and
	 * patched in place by drawGraph(int).
	 */
	private float[] chartData;
	private AdView adView;
	private roundsingletons scaler = roundsingletons.getInstance();
	private CheckBox eqToggle = null;
	private roundbutton bassKnob = null, trebleKnob = null;
	/**
	 * Preference keys for the knob percentages, also handed out through the static getters at the
	 * end of the class.
	 */
	private String bassKey = "bassval", trebleKey = "trebleval", presetName;
	private SharedPreferences prefs;
	private MySpinner spinner;
	/**
	 * Entry i is the bar for equalizer band i, and its view id is also i.
	 */
	private ArrayList<VerticalSeekBar> bandSeekBars = new ArrayList<VerticalSeekBar>();
	private ImageView presetButton;
	private LinearLayout bandsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the knobs are sized with scaler.Scale(130) below.
		scaler.InitGUIFrame(this);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (android.os.Build.VERSION.SDK_INT < 9) {
			// android2.3
			this.finish();
		}
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			setTheme(android.R.style.Theme_Holo_NoActionBar);
		}
		this.setContentView(R.layout.eqlayout);
		// Later code such as the preset count lookup calls getEqualizer() without a null check, so
		// the effect is created here if absent.
		if (Service_Playbck.getEqualizer() == null) {
			Service_Playbck.initeq();
		}
		bandParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		bandParams.weight = 1.0f;
		bandParams.topMargin = 5;
		bandParams.bottomMargin = 5;
		bandParams.gravity = Gravity.CENTER;
		chartView = (LineChartView) findViewById(R.id.chartview);
		prefs = this.getSharedPreferences("abynew", 0);
		bandsLayout = (LinearLayout) findViewById(R.id.eqbandslinear);
		((LinearLayout) findViewById(R.id.addbands)).setOnClickListener(new AddBandsClickListener(this));
		spinner = (MySpinner) findViewById(R.id.spinnerpreset);
		presetButton = (ImageView) findViewById(R.id.presetbut);
		eqToggle = (CheckBox) findViewById(R.id.eqtoggle);
		eqToggle.setOnCheckedChangeListener(this);
		bassKnob = new roundbutton(EQActivity.this, R.drawable.roundbuttonactive, R.drawable.bottomsolid,
				R.drawable.bottomsolid, scaler.Scale(130), scaler.Scale(130));
		trebleKnob = new roundbutton(EQActivity.this, R.drawable.roundbuttonactive, R.drawable.bottomsolid,
				R.drawable.bottomsolid, scaler.Scale(130), scaler.Scale(130));

		((LinearLayout) findViewById(R.id.bassknoblayout)).addView(bassKnob);
		((LinearLayout) findViewById(R.id.trebknoblayout)).addView(trebleKnob);

		trebleKnob.SetListener(new TrebleKnobListener(this));

		// The stored percentage is multiplied by 10 to get a BassBoost strength, whose range is
		// 0..1000: 50 gives 500 and 100 gives 1000.
		int basspercentage = prefs.getInt(bassKey, 0);
		bassKnob.setRotorPercentage(basspercentage);
		try {
			if (Service_Playbck.getBassBoost() != null) {
				// Without a bass boost effect the strength is left unset and the rest of
				// onCreate, including the band sliders, the preset spinner and the ad, still runs.
				Service_Playbck.getBassBoost().setStrength((short) (basspercentage * 10));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		bassKnob.SetListener(new BassKnobListener(this));
		int trebpercentage = prefs.getInt(trebleKey, 0);

		// A stored value of 0 leaves the treble knob at its own default rotor position.
		if (trebpercentage != 0) {
			trebleKnob.setRotorPercentage(trebpercentage);
		}

		// User presets are saved as one JSON list of PresetArray; an empty string means none were
		// saved and common_eq.Al_user_preset is left untouched.
		String arrayjsn = prefs.getString("PresetArray", "");
		currentPreset = prefs.getInt("currentpreset", 0);

		if (arrayjsn.length() > 0) {
			Type type = new PresetListType(this).getType();
			new Gson();
			common_eq.Al_user_preset = new Gson().fromJson(arrayjsn, type);

		}

		else {
			System.out.println("no presets");
		}
		presetButton.setOnClickListener(new PresetButtonClickListener(this));

		// Bars are built before the spinner is filled, because selecting a preset rebuilds or
		// overwrites them.
		buildBands();
		presetNames = new ArrayList<String>();
		short presets = Service_Playbck.getEqualizer().getNumberOfPresets();
		for (int i = 0; i < presets; i++) {
			presetNames.add(Service_Playbck.getEqualizer().getPresetName((short) i));
		}
		// The built-in preset count, used by onItemSelected to offset into the user presets and by
		// SpinAdapter to hide the delete icon on built-ins.
		common_eq.MAX_PRESET = presetNames.size();

		for (int i = 0; i < common_eq.Al_user_preset.size(); i++) {
			presetNames.add(common_eq.Al_user_preset.get(i).name);
		}
		SpinAdapter adapter = new SpinAdapter(this, R.id.textViewspinner, presetNames);
		spinner.setAdapter(adapter);
		// MySpinner.setSelection(int) resets the old selection first, so the spinner treats the
		// restored index as new and can report it to the listener registered on the next line,
		// which reapplies that preset.
		spinner.setSelection(currentPreset);
		spinner.setOnItemSelectedListener(this);

		// Turns both effects on through onCheckedChanged when the box was not already checked.
		eqToggle.setChecked(true);
		setupAd();
	}

	/**
	 * Replaces any existing AdView with a new smart banner in adLayout; the old one is destroyed
	 * first so only one is ever attached. The new banner starts GONE.
	 */
	private void setupAd() {
		try {
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
			adLayout.removeAllViews();
			adLayout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setVisibility(View.GONE);
			adView.setAdListener(new BannerAdListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The ad is released before the activity is torn down.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Copies every bar's progress into a new array and hands it to the chart; with no bars it
	 * draws nothing.
	 */
	public void drawGraph() {
		if (bandSeekBars == null || bandSeekBars.size() <= 0) {
			return;
		}
		chartData = new float[bandSeekBars.size()];
		for (int i = 0; i < bandSeekBars.size(); i++) {
			chartData[i] = bandSeekBars.get(i).getProgress();
		}
		chartView.setChartData(chartData);
	}

	/**
	 * Updates one chart point; it relies on chartData having been sized by a full drawGraph(), and
	 * an id outside either array is ignored.
	 */
	public void drawGraph(int id) {

		if (bandSeekBars != null && bandSeekBars.size() > id && chartData.length > id) {
			chartData[id] = bandSeekBars.get(id).getProgress();
			chartView.setChartData(chartData);
		}
	}

	@SuppressLint("NewApi")
	private void buildBands() {
		try {
			// Only the list is cleared here; callers such as updateUI remove the old band views
			// first.
			bandSeekBars.clear();
			if (Service_Playbck.getEqualizer() == null) {
				return;
			}
			short bands = Service_Playbck.getEqualizer().getNumberOfBands();
			short minBand = Service_Playbck.getEqualizer().getBandLevelRange()[0];
			short maxBand = Service_Playbck.getEqualizer().getBandLevelRange()[1];
			for (int i = 0; i < bands; i++) {
				LinearLayout l = new LinearLayout(this);
				l.setGravity(Gravity.CENTER);
				l.setLayoutParams(bandParams);
				l.setOrientation(LinearLayout.VERTICAL);
				final VerticalSeekBar sb = new VerticalSeekBar(this);
				sb.setLayoutParams(bandParams);
				sb.setProgressDrawable(getResources().getDrawable(R.drawable.eqseekbar));
				sb.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
				sb.setMax(100);
				sb.setId(i);
				float band = Service_Playbck.getEqualizer().getBandLevel((short) i);
				float r = maxBand - minBand;
				sb.setProgress((int) (band / r * 100) + 50);
				sb.setOnSeekBarChangeListener(new BandSeekBarListener(this, (short) i, r));
				bandSeekBars.add(sb);
				l.addView(sb);
				TextView txt = new TextView(this);
				txt.setTextColor(Color.parseColor("#ffffff"));
				txt.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				txt.setGravity(Gravity.CENTER_HORIZONTAL);
				txt.setMinimumWidth(60);
				txt.setShadowLayer(2, 0, 0, Color.parseColor("#69ecff"));
				// getCenterFreq is in milliHertz, so /1000 gives Hz; above 1000 Hz the label
				// switches to whole kHz by integer division, e.g. 3600000 gives "3 K" and 230000
				// gives "230".
				if (Service_Playbck.getEqualizer().getCenterFreq((short) i) / 1000 > 1000) {
					txt.setText(Service_Playbck.getEqualizer().getCenterFreq((short) i)
							/ 1000000 + " K");
					l.addView(txt);
				} else {
					txt.setText(Service_Playbck.getEqualizer().getCenterFreq((short) i)
							/ 1000 + "");
					l.addView(txt);
				}

				bandsLayout.addView(l);
			}
			drawGraph();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the bars from a user preset and writes each level to the equalizer with the inverse
	 * mapping (progress - 50) * r / 100; progress 70 with r = 3000 gives 600. bandLevels needs at
	 * least as many parseable entries as there are bands. Any exception in the loop is only
	 * logged, so the bars already built stay in place.
	 */
	private void applyBandLevels(ArrayList<String> bandLevels) {
		try {
			bandSeekBars.clear();
			short bands = Service_Playbck.getEqualizer().getNumberOfBands();
			short minBand = Service_Playbck.getEqualizer().getBandLevelRange()[0];
			short maxBand = Service_Playbck.getEqualizer().getBandLevelRange()[1];
			for (short i = 0; i < bands; i++) {
				LinearLayout l = new LinearLayout(this);
				l.setGravity(Gravity.CENTER);
				l.setLayoutParams(bandParams);
				l.setOrientation(LinearLayout.VERTICAL);
				final VerticalSeekBar sb = new VerticalSeekBar(this);
				sb.setLayoutParams(bandParams);
				sb.setProgressDrawable(getResources().getDrawable(R.drawable.eqseekbar));
				sb.setId(i);
				sb.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
				sb.setThumbOffset(0);

				sb.setMax(100);
				float r = maxBand - minBand;
				int intbandlevel = Integer.valueOf(bandLevels.get(i));
				sb.setProgress(intbandlevel);
				if (Service_Playbck.getEqualizer() != null) {
					Service_Playbck.getEqualizer().setBandLevel(
							(short) i,
							(short) (((intbandlevel - 50) * r) / 100));
				}
				sb.setOnSeekBarChangeListener(new PresetBandSeekBarListener(this, (short) i, r));
				bandSeekBars.add(sb);
				l.addView(sb);
				TextView txt = new TextView(this);
				txt.setTextColor(Color.parseColor("#ffffff"));
				txt.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				txt.setGravity(Gravity.CENTER_HORIZONTAL);
				txt.setMinimumWidth(60);
				txt.setShadowLayer(2, 0, 0, Color.parseColor("#69ecff"));
				if (Service_Playbck.getEqualizer().getCenterFreq(i) / 1000 > 1000) {
					txt.setText(Service_Playbck.getEqualizer().getCenterFreq(i)
							/ 1000000 + " K");
					l.addView(txt);
				} else {
					txt.setText(Service_Playbck.getEqualizer().getCenterFreq(i)
							/ 1000 + "");
					l.addView(txt);
				}

				bandsLayout.addView(l);

			}
			drawGraph();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Index of the preset restored from the "currentpreset" preference and passed to the spinner
	 * in onCreate.
	 */
	int currentPreset = 0;

	/**
	 * Old band views must go before buildBands adds a fresh set.
	 */
	public void updateUI() {
		bandsLayout.removeAllViews();

		buildBands();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The banner is rebuilt on configuration changes so a smart banner is sized for the new
		// screen width.
		setupAd();
	}

	/**
	 * Saves the chosen index, then applies a built-in preset when the index is below the
	 * equalizer's preset count. Otherwise it subtracts that count to find the user preset: with 10
	 * built-ins, position 12 selects user preset 2. Any failure is only logged.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("currentpreset", arg2);
			ed.commit();
			Log.e("presetindex", "currentpreset: set" + arg2);

			if (Service_Playbck.getEqualizer().getNumberOfPresets() > arg2) {
				Service_Playbck.getEqualizer().usePreset((short) arg2);
				updateUI();
			} else {
				int arg22 = arg2 - Service_Playbck.getEqualizer().getNumberOfPresets();
				bandsLayout.removeAllViews();
				applyBandLevels(common_eq.Al_user_preset.get(arg22).bandLevels);
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with a slide animation, and the key event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The checkbox drives both effects, each only when it exists.
		if (Service_Playbck.getEqualizer() != null) {
			Service_Playbck.getEqualizer().setEnabled(isChecked);
		}
		if (Service_Playbck.getBassBoost() != null) {
			Service_Playbck.getBassBoost().setEnabled(isChecked);
		}

	}

	/**
	 * The static accessors below give code holding an EQActivity access to its private fields;
	 * getBandsSeeks and getArlist return the live lists themselves.
	 */
	public static void setprsetname(EQActivity e, String presetname) {
		e.presetName = presetname;

	}

	public static String getTrebknob(EQActivity e) {
		return e.trebleKey;
	}

	public static String getBasknob(EQActivity e) {
		return e.bassKey;
	}

	public static String getPresetName2(EQActivity e) {
		return e.presetName;
	}

	public static SharedPreferences getpref(EQActivity e) {
		return e.prefs;
	}

	public static ArrayList getBandsSeeks(EQActivity e) {
		return e.bandSeekBars;
	}

	public static ArrayList getArlist(EQActivity e) {
		return e.presetNames;
	}
	public static AdView getAdel(EQActivity e) {
		return e.adView;
	}

}
