/*
 * Hosts a single full-screen WebView. The page URL is the launching intent's data string, and the
 * window title is its EXTRA_TITLE extra; both are set by the main screen when it opens a link.
 */
package melvalin.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows a web link in the app, titled with the menu item's title. */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Both values are read from the intent on every creation, so a recreated activity loads
        // the same page under the same title.
        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        webView.loadUrl(getIntent().getDataString());
    }
}
