/*
 * Checks that each button on the main screen starts the right activity or intent. The website and
 * guide buttons open WebviewActivity with an optional url_extra path, the machine button opens the
 * control screen, and the telephone image dials. WhatsApp and email intents are started only when
 * an installed app can handle them. Otherwise WhatsApp shows a toast and email does nothing. The
 * click helper reads whatever activity the click started, and addApp registers a handling activity
 * with the package manager shadow.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a newly set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheWebPagesTheMachineScreenAndTheDialler() {
        Intent website = click(R.id.website_button);
        assertEquals(WebviewActivity.class.getName(), website.getComponent().getClassName());
        // The website button passes no path; the thread and parts buttons pass the paths checked
        // below.
        assertNull(website.getStringExtra("url_extra"));
        assertEquals("thread/", click(R.id.thread_button).getStringExtra("url_extra"));
        assertEquals("contact/", click(R.id.parts_button).getStringExtra("url_extra"));
        assertEquals(DeviceControlActivity.class.getName(), click(R.id.machine_button).getComponent().getClassName());
        Intent dial = click(R.id.telephone_image);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+441234567890", dial.getDataString());
    }

    @Test
    public void whatsAppAndEmailOpenOnlyWhenAnAppHandlesThem() throws Exception {
        // No app is registered yet, so the WhatsApp click only shows a toast and the email click
        // starts nothing.
        assertNull(click(R.id.whatsapp_image));
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.email_image));

        addApp(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"), Intent.ACTION_VIEW, "https");
        addApp(new ComponentName("com.example.mail", "com.example.mail.Compose"), Intent.ACTION_SENDTO, "mailto");
        Intent whatsApp = click(R.id.whatsapp_image);
        // The WhatsApp intent is aimed at the com.whatsapp package, with the enquiry text
        // URL-encoded in its data.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+441234567890&text=New+enquiry+from+MMS+App", whatsApp.getDataString());
        Intent email = click(R.id.email_image);
        assertEquals("New enquiry from MMS App", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private void addApp(ComponentName component, String action, String scheme) throws Exception {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity resolve only to activities whose filter has
        // CATEGORY_DEFAULT, so the filter needs it to be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }
}
