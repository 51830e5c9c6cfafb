/*
 * Supplies preset names to the spinner. The closed spinner shows only the name. Drop-down rows
 * also carry a delete icon, hidden for built-in presets (positions below common_eq.MAX_PRESET), so
 * only user presets show one.
 */
package music.search.player.mp3player.cut.music.equalizer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;

import unnamed.PresetDeleteClickListener;

public class SpinAdapter extends ArrayAdapter<String> {
	public Activity activity;
	public ArrayList<String> presets;

	public SpinAdapter(Activity activity, int resources, ArrayList<String> objects) {
		super(activity, resources, objects);
		this.activity = activity;
		this.presets = objects;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		// A new view is inflated on every call and the recycled view is not reused.
		view = inflater.inflate(R.layout.spinnerdropview, parent, false);
		TextView txt = (TextView) view.findViewById(R.id.textViewspinner);
		txt.setText(getItem(pos));
		
		return view;

	}

	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		convertView = inflater.inflate(R.layout.spinnerviewdrop, parent, false);
		TextView txt = (TextView) convertView.findViewById(R.id.textViewspinner);
		ImageView del = (ImageView) convertView.findViewById(R.id.prestdelete1);
		// The click listener is still attached to the hidden icon, but a GONE view receives no
		// clicks.
		if (position < common_eq.MAX_PRESET) {
			del.setVisibility(View.GONE);
		}
		del.setOnClickListener(new PresetDeleteClickListener(this, position));
		txt.setText(getItem(position));
		return convertView;
	}

}
