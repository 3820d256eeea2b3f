/*
 * Hosts three swipeable programme pages and tells the caller whether any programme setting
 * changed. onCreate takes a snapshot of the six programme type and wraps preference strings.
 * onBackPressed, which the toolbar up button also reaches, reads them again and sets RESULT_OK if
 * any value differs; otherwise the default result stays. A PAGE_NUMBER extra picks the page shown
 * first.
 */
package uk.co.ixrenor.mmscontroller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import uk.co.ixrenor.mmscontroller.models.Constants;

public class ProgrammesActivity extends AppCompatActivity {

	private String TAG = ProgrammesActivity.class.getSimpleName();

	/**
	 * Serves as the adapter's page count, so the pages are created for positions 0 to 2.
	 */
	private static final int NUM_PAGES = 3;
	public static ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;

	private String p1type;
	private String p2type;
	private String p3type;
	private String p1wraps;
	private String p2wraps;
	private String p3wraps;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_programmes);

		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Programs");

		// The editor is opened here, but only prefs is read in this class.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		// These defaults must match the ones in onBackPressed; otherwise an unset preference would
		// compare as changed.
		p1type = prefs.getString("programme1_type", "0");
		p2type = prefs.getString("programme2_type", "1");
		p3type = prefs.getString("programme3_type", "2");
		p1wraps = prefs.getString("programme1_wraps", "15");
		p2wraps = prefs.getString("programme2_wraps", "20");
		p3wraps = prefs.getString("programme3_wraps", "30");

		// Instantiate a ViewPager and a PagerAdapter.
		mPager = findViewById(R.id.pager_presets);
		mPagerAdapter = new PresetsPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		// Bind the page indicator to the pager
		CirclePageIndicator titleIndicator = findViewById(R.id.indicator_presets);
		titleIndicator.setViewPager(mPager);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// The -1 default means the extra is absent; a value of 2, for example, opens the third
			// page.
			int pageNumber = bundle.getInt(Constants.PAGE_NUMBER, -1);
			if (pageNumber != -1)
				mPager.setCurrentItem(pageNumber);
		}
	}

	@Override
	public void onBackPressed() {

		String p1type_new = prefs.getString("programme1_type", "0");
		String p2type_new = prefs.getString("programme2_type", "1");
		String p3type_new = prefs.getString("programme3_type", "2");
		String p1wraps_new = prefs.getString("programme1_wraps", "15");
		String p2wraps_new = prefs.getString("programme2_wraps", "20");
		String p3wraps_new = prefs.getString("programme3_wraps", "30");

		// Each check can set RESULT_OK and repeating it is harmless; every check runs before
		// super.onBackPressed finishes the activity.
		if (!p1type.equals(p1type_new)) {
			setResult(RESULT_OK);
		}
		if (!p2type.equals(p2type_new)) {
			setResult(RESULT_OK);
		}
		if (!p3type.equals(p3type_new)) {
			setResult(RESULT_OK);
		}
		if (!p1wraps.equals(p1wraps_new)) {
			setResult(RESULT_OK);
		}
		if (!p2wraps.equals(p2wraps_new)) {
			setResult(RESULT_OK);
		}
		if (!p3wraps.equals(p3wraps_new)) {
			setResult(RESULT_OK);
		}

		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {

			// The up arrow goes through onBackPressed, so the same change check applies there.
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class PresetsPagerAdapter extends FragmentPagerAdapter {

		public PresetsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public ProgrammesFragment getItem(int position) {
			// Each page's fragment is built from its zero-based position.
			return ProgrammesFragment.create(position);
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	}
}
