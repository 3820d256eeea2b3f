/*
 * Checks that each home-screen button starts WebviewActivity with its own address loaded, and that
 * the loading progress bar hides once the page finishes. open() clicks a button on the home
 * activity, then builds the activity that the click started from the recorded intent.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.ixrenor.mmscontroller.models.Constants;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

    private WebviewActivity open(int button) {
        home.findViewById(button).performClick();
        // getNextStartedActivity hands over the intent the click just started and consumes it, so
        // each open() call launches exactly the activity from its own click.
        return Robolectric.buildActivity(WebviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eachHomeButtonOpensItsAddressAndTheProgressHidesWhenLoaded() {
        assertEquals(Constants.WEBSITE_URL + "thread/", shadowOf((WebView) open(R.id.thread_button).findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(Constants.WEBSITE_URL + "contact/", shadowOf((WebView) open(R.id.parts_button).findViewById(R.id.webview)).getLastLoadedUrl());

        WebviewActivity website = open(R.id.website_button);
        WebView webView = website.findViewById(R.id.webview);
        assertEquals(Constants.WEBSITE_URL, shadowOf(webView).getLastLoadedUrl());
        View progress = website.findViewById(R.id.connection_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Robolectric loads no real page, so the test calls the WebView client's onPageFinished
        // itself to reach the code that hides the progress bar.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, Constants.WEBSITE_URL);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
