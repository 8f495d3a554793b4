/*
 * Shows a web help page inside the app, taking the URL from the "url" extra that DJPay.openHelp
 * sets; a back image closes the screen. The progress bar stays visible until a page finishes
 * loading. It reappears whenever a link is followed, because links load inside the same WebView.
 */
package com.dj.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.doojaa.szp.uc.R;

public class WebHelpActivity extends Activity {

	private WebView webView;
	private ProgressBar pbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webhelp);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");

		webView = findViewById(R.id.WebView01);
		pbar=findViewById(R.id.web_help_pbar);
		ImageView backOn = findViewById(R.id.back_help_btn);
		backOn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebHelpActivity.this.finish();
			}
		});
		
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				
				pbar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error, loading is halted and the progress bar is left as it is.
				view.stopLoading();
			}

			// Loading the URL here and returning true keeps navigation inside this WebView and
			// shows the bar until onPageFinished hides it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				pbar.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}
		});

	}

}
