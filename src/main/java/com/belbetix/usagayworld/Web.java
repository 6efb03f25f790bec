/*
 * Builds a WebView in code, makes it the activity's only content view, and loads the URL carried
 * in the "pagina" extra of the intent that started it.
 */
package com.belbetix.usagayworld;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the site named by the extra "pagina" in a WebView; the site's own links stay in it. Back
 * closes it and returns to the list.
 */
public class Web extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);

		web.loadUrl(getIntent().getStringExtra("pagina"));
	}

}
