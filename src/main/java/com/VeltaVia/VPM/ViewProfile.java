/*
 * Shows a person's profile page in a WebView and lets the user switch it between that person's
 * social, video, wiki and search pages. onCreate takes the starting URL, a picture file name and a
 * region key from the intent. It shows the picture from drawables or device storage depending on
 * the region. A key cut from the file name looks up the person's name and links in DataBaseHelper.
 * The buttons then route through loadUrl, which ignores links the database returned as null.
 */
package com.VeltaVia.VPM;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * ViewProfile.java
 *
 * This class provide profile of person in depth.
 * URL pass by caller class which used to load in web view.
 *
 */
public class ViewProfile extends Activity implements View.OnClickListener {
	// variable declaration
	private WebView webview;
	/**
	 * Starting page, from the "URL" extra.
	 */
	private String URL;
	/**
	 * From the "Name" extra; supplies both the picture file name and the database key.
	 */
	private String ProfilePictureName;
	private ImageView urlPicture;
	private String Region_Abb;
	private ImageButton fb, web, wiki, utube;
	private Button close;
	/**
	 * Filled from the database in onCreate; a null value makes its button do nothing.
	 */
	private String fbUrl;
	private String wikiUrl;
	private String webUrl;
	private String youtubeUrl;

	//---------------onCreate-------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewprofile);
		AdView adView = (AdView)this.findViewById(R.id.adlayout);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			URL = extras.getString("URL");
			ProfilePictureName = extras.getString("Name");
			Region_Abb = extras.getString("Region_Abb");
		}
		//---------------loading webpage-------------------
		webview = (WebView) findViewById(R.id.webview_view_profile);
		webview.getSettings().setJavaScriptEnabled(true);
		// With this client, followed links open inside this WebView.
		webview.setWebViewClient(new myWebClient());
		// Loading starts before the zoom and viewport settings below are applied.
		webview.loadUrl(URL);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		//---------------loading webpage completed-------------------

		fb = (ImageButton) findViewById(R.id.imageButton_viewp_fb_icon);
		web = (ImageButton) findViewById(R.id.imageButton_viewp_web_icon);
		wiki = (ImageButton) findViewById(R.id.imageButton_viewp_wiki_icon);
		utube = (ImageButton) findViewById(R.id.imageButton_viewp_youtube_icon);
		close = (Button) findViewById(R.id.button_viewp_exit);
		urlPicture = (ImageView) findViewById(R.id.imageView_viewp_image);

		fb.setOnClickListener(this);
		web.setOnClickListener(this);
		wiki.setOnClickListener(this);
		utube.setOnClickListener(this);
		close.setOnClickListener(this);

		// Drops the first two and last six characters, so a 12-character name keeps indexes 2 to
		// 5; names under 8 characters throw StringIndexOutOfBoundsException.
		String personRef = ProfilePictureName.substring(2,
				ProfilePictureName.length() - 6);

		DisplayPicture(ProfilePictureName);
		DataBaseHelper myDBHelper = new DataBaseHelper(ViewProfile.this);

		String personName = myDBHelper.getPersonName(personRef);
		wikiUrl = myDBHelper.getPersonWikiURL(personRef);
		// The database name is appended to the search URL as-is.
		webUrl = "http://www.google.com/#q=" + personName;
		youtubeUrl = myDBHelper.getPersonYoutubeURL(personRef);
		fbUrl = myDBHelper.getPersonFbURL(personRef);
		myDBHelper.close();
	}
	//---------------onCreate end-------------------
	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every navigation in this view.
			view.loadUrl(url);
			return true;
		}
	}
	//---------------back key binding-------------------
	@Override
	public void onBackPressed() {
		// Back closes the screen rather than stepping back through pages visited in the WebView.
		finish();
	}
	//---------------back key binding end-------------------
	@Override
	public void onClick(View v) {
		// Determine which View was clicked
		switch (v.getId()) {
		//---------------Click binding-------------------
		case R.id.imageButton_viewp_fb_icon: {
			// Each button replaces the page shown in the same WebView.
			loadUrl(fbUrl);
			break;
		}
		case R.id.imageButton_viewp_youtube_icon: {
			loadUrl(youtubeUrl);
			break;
		}
		case R.id.imageButton_viewp_web_icon: {
			loadUrl(webUrl);
			break;
		}
		case R.id.imageButton_viewp_wiki_icon: {
			loadUrl(wikiUrl);
			break;
		}
		case R.id.button_viewp_exit: {
			// Closing works the same as pressing back.
			finish();
			break;
		}
		//---------------Click binding end-------------------
		}
	}
	//---------------Load new url-------------------
	public void loadUrl(String url) {
		// Null links from the database leave the current page in place.
		if (url != null) {
			// Installs a fresh client, which behaves the same as the one set in onCreate.
			webview.setWebViewClient(new myWebClient());
			webview.loadUrl(url);
		}
	}

	//---------------Display picture-------------------
	public void DisplayPicture(String UrlImageName) {
		// Drops the last four characters, e.g. "abc.jpg" becomes "abc".
		String pictureName = UrlImageName.substring(0, UrlImageName.length()-4);
		// Region "na" takes pictures from bundled drawables; every other region reads them from
		// storage through StorageManager.
		if (Region_Abb.toLowerCase().equals("na")) {
			Resources res = getResources();
			int id = res.getIdentifier(pictureName.toLowerCase(), "drawable",
					getPackageName());
			urlPicture.setImageResource(id);
		} else {
			StorageManager sManager = new StorageManager(getBaseContext());
			if (Region_Abb.toLowerCase().equals("sa")) {

				// Region "sa" files are stored with a doubled ".jpg.jpg" suffix.
				Bitmap bmp = sManager.getImagefromMemory(pictureName + ".jpg.jpg");
				urlPicture.setImageBitmap(bmp);

			} else {
				Bitmap bmp = sManager.getImagefromMemory(pictureName + ".jpg");
				// getImagefromMemory tries the SD folder, then internal storage, and returns null
				// when both fail, so the view may get a null bitmap.
				urlPicture.setImageBitmap(bmp);
			}
		}

	}


}
