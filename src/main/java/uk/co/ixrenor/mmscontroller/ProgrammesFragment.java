/*
 * Builds one preset page from its page argument: it reads the stored button type and wraps, or the
 * defaults for that page, into a radio group and a number picker. Each change is committed to
 * shared preferences straight away, and DeviceControlActivity reads those values back for its
 * programme buttons. The stored values are set on the views before the listeners are attached, so
 * restoring a page writes nothing back.
 */
package uk.co.ixrenor.mmscontroller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import uk.co.ixrenor.mmscontroller.databinding.FragmentProgrammesBinding;

/**
 * One page of the programme presets. Page N edits programme N+1: its button type ("0", "1" or "2")
 * and its wraps, each saved at once under programme(N+1)_type and programme(N+1)_wraps.
 */
public class ProgrammesFragment extends Fragment {

	public static final String ARG_PAGE = "page";

	/**
	 * Defaults of programmes 1 to 3, the same as in ProgrammesActivity.
	 */
	public static final String[] DEFAULT_TYPES = {"0", "1", "2"};
	/**
	 * The wraps defaults must stay within MIN_WRAPS to MAX_WRAPS for the picker to show them.
	 */
	public static final String[] DEFAULT_WRAPS = {"15", "20", "30"};

	/**
	 * Indexed by button type, so it needs one entry for each possible type value.
	 */
	public static final int[] BUTTON_TYPE_IMAGES = {R.drawable.button_type_0, R.drawable.button_type_1, R.drawable.button_type_2};

	/**
	 * The bounds also limit the control screen's wraps picker.
	 */
	public static final int MIN_WRAPS = 1;
	public static final int MAX_WRAPS = 99;

	public static ProgrammesFragment create(int position) {
		ProgrammesFragment fragment = new ProgrammesFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final FragmentProgrammesBinding binding = FragmentProgrammesBinding.inflate(inflater, container, false);
		// The page is zero-based: page 0 edits programme 1 and uses DEFAULT_TYPES[0].
		int page = getArguments().getInt(ARG_PAGE);
		final String typeKey = "programme" + (page + 1) + "_type";
		final String wrapsKey = "programme" + (page + 1) + "_wraps";
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		binding.presetTitle.setText(getString(R.string.programme, page + 1));

		int type = Integer.parseInt(prefs.getString(typeKey, DEFAULT_TYPES[page]));
		((RadioButton) binding.rgButtonType.getChildAt(type)).setChecked(true);
		binding.programmesButtontype.setImageResource(BUTTON_TYPE_IMAGES[type]);
		binding.rgButtonType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's child index becomes the stored type, matching how it is
				// read back above.
				int type = group.indexOfChild(group.findViewById(checkedId));
				binding.programmesButtontype.setImageResource(BUTTON_TYPE_IMAGES[type]);
				prefs.edit().putString(typeKey, String.valueOf(type)).commit();
			}
		});

		binding.pickerProgramme.setMinValue(MIN_WRAPS);
		binding.pickerProgramme.setMaxValue(MAX_WRAPS);
		// The value is set before the listener is attached, so showing the page does not write it
		// back.
		binding.pickerProgramme.setValue(Integer.parseInt(prefs.getString(wrapsKey, DEFAULT_WRAPS[page])));
		binding.pickerProgramme.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				prefs.edit().putString(wrapsKey, String.valueOf(newVal)).commit();
			}
		});

		return binding.getRoot();
	}
}
