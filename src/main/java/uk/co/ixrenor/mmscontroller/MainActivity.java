/*
 * Home screen whose buttons and icons open the in-app web view at different paths, the device
 * control screen, an email composer, a messaging-app chat and the phone dialler. The activity
 * itself is the single click listener for every view and dispatches on the view id.
 */
package uk.co.ixrenor.mmscontroller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import uk.co.ixrenor.mmscontroller.databinding.ActivityMainBinding;
import uk.co.ixrenor.mmscontroller.models.Constants;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding inflates the layout and exposes the views that onCreate registers below.
        this.binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        binding.websiteButton.setOnClickListener(this);
        binding.threadButton.setOnClickListener(this);
        binding.machineButton.setOnClickListener(this);
        binding.partsButton.setOnClickListener(this);
        binding.whatsappImage.setOnClickListener(this);
        binding.emailImage.setOnClickListener(this);
        binding.telephoneImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case maps one registered view id to its action; ids that are not listed fall
        // through to default and do nothing.
        switch(view.getId()) {
            // Navigate to the website
            case R.id.website_button:
                startActivity(new Intent(this, WebviewActivity.class));
                break;
            case R.id.thread_button:
                // The thread and parts buttons pass a path suffix in URL_EXTRA, while the website
                // button passes no extra.
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra(Constants.URL_EXTRA, "thread/");
                startActivity(intent);
                break;
            case R.id.machine_button:
                // Navigate to the device control activity
                startActivity(new Intent(this, DeviceControlActivity.class));
                break;
            case R.id.parts_button:
                Intent partsIntent = new Intent(this, WebviewActivity.class);
                partsIntent.putExtra(Constants.URL_EXTRA, "contact/");
                startActivity(partsIntent);
                break;
            case R.id.whatsapp_image:
                openWhatsApp();
                break;
            case R.id.email_image:
                String subject = "New enquiry from MMS App";
                String[] emails = { "sales@company.example" };
                composeEmail(emails, subject);
                break;
            case R.id.telephone_image:
                // ACTION_DIAL only prefills the number in the dialler; the user must still place
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+441234567890")));
            default:
                break;
        }
    }

    /**
     * If no installed app handles mailto, resolveActivity returns null and nothing happens, with
     * no message shown to the user.
     */
    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void openWhatsApp(){
        try{
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);

            // URLEncoder encodes the text for the query string, so its spaces become "+".
            String url = "https://api.whatsapp.com/send?phone="+ "+441234567890" +"&text=" + URLEncoder.encode("New enquiry from MMS App", "UTF-8");
            // setPackage restricts the intent to that one app; if it is not installed,
            // resolveActivity fails and a toast is shown instead.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
