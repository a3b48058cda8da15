/*
 * Shows the WEB_URL extra in a WebView built in code with no layout, so that WebView is the only
 * child of the content view.
 */
package garlelia.com.consultancymanageradmin.KIECWebView;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the WEB_URL extra.
 */
public class KiecWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A WebView runs no JavaScript unless it is enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }
}
