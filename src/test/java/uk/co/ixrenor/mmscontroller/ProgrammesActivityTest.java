/*
 * Checks the programme settings screen: changing the button type and wraps on a page saves them as
 * programmeN_type and programmeN_wraps preferences, and back returns RESULT_OK only after a
 * change. Pages are found among the fragment manager's fragments by their ARG_PAGE argument, which
 * counts from zero, so page 1 is programme 2.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgrammesActivityTest {

    private final ProgrammesActivity activity = Robolectric.buildActivity(ProgrammesActivity.class).setup().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    @Test
    public void changesOnPageTwoAreSavedAndBackReportsThem() {
        View page = pageView(1);
        assertEquals("Programme 2", ((TextView) page.findViewById(R.id.preset_title)).getText().toString());
        NumberPicker wraps = page.findViewById(R.id.picker_programme);
        // With nothing stored, programme 2 shows 20 wraps.
        assertEquals(20, wraps.getValue());

        // The third type button is stored as "2" under programme2_type.
        page.findViewById(R.id.button_type3).performClick();
        wraps.setValue(25);
        // setValue alone does not call the listener, so it is called by hand with the old and new
        // values.
        shadowOf(wraps).getOnValueChangeListener().onValueChange(wraps, 20, 25);

        assertEquals("2", prefs.getString("programme2_type", null));
        assertEquals("25", prefs.getString("programme2_wraps", null));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backWithoutAChangeReportsNone() {
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private View pageView(int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their ARG_PAGE argument; an AssertionError is thrown when
            // no created fragment has the wanted page.
            if (fragment.getArguments().getInt(ProgrammesFragment.ARG_PAGE) == position) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }
}
