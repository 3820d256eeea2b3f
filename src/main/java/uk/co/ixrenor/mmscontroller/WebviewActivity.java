package uk.co.ixrenor.mmscontroller;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.ixrenor.mmscontroller.databinding.ActivityWebviewBinding;
import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Shows a page of the company website: the base address plus the optional path in URL_EXTRA. Links
 * open in the same view, and the progress bar shows until the page has loaded.
 */
public class WebviewActivity extends AppCompatActivity {

    ActivityWebviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.connectionProgressBar.setVisibility(View.GONE);
            }
        });

        String path = getIntent().getStringExtra(Constants.URL_EXTRA);
        binding.webview.loadUrl(Constants.WEBSITE_URL + (path != null ? path : ""));
    }
}
