/*
 * Shows a banner's detail in a WebView with JavaScript and DOM storage turned on. The "banner"
 * bundle extra may hold a link, which is loaded as a URL, and HTML in bannerDesc, which is loaded
 * as page content; when both are present, the HTML load is issued second. Links stay inside the
 * WebView, and the progress bar is hidden once a page finishes loading.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belrero.cwt.common.BaseActivity;

public class BannerDetailActivity extends BaseActivity {

	private WebView bannerDetail;
	private ProgressBar loadBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_banner_detail);
		setcentertitle("详情");
		bannerDetail = (WebView) findViewById(R.id.banner_detail);
		loadBar=(ProgressBar)findViewById(R.id.progressBar1);
		WebSettings s = bannerDetail.getSettings();
		s.setJavaScriptEnabled(true);
		s.setLoadsImagesAutomatically(true);
		s.setDomStorageEnabled(true);
		s.setJavaScriptCanOpenWindowsAutomatically(true);

		bannerDetail.setWebChromeClient(new WebChromeClient());
		bannerDetail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadBar.setVisibility(View.GONE);
			}
		});
		Bundle bundle = getIntent().getBundleExtra("banner");
		if (bundle != null) {
			String bannerdetail = bundle.getString("bannerLink");
			String bannerDesc = bundle.getString("bannerDesc");
			if (bannerdetail != null)
				bannerDetail.loadUrl(bannerdetail);
			if (bannerDesc != null)
				bannerDetail.loadDataWithBaseURL("", bannerDesc, "text/html","utf-8", "");

		}

	}

}
