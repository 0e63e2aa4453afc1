package com.VeltaVia.VPM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/*
 * This class use for Hold the first logo of company.
 * Duration of splash is 2 seconds.
 */
public class LogoActivity extends Activity implements View.OnTouchListener {
	/**
	 * Delay in milliseconds, i.e. 2 seconds.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	private Handler splashHandler;
	private Runnable splashRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logoscreen);
		findViewById(R.id.logo_root).setOnTouchListener(this);

		// Move on to the splash screen after the delay.
		splashHandler = new Handler();
		splashRunnable = new Runnable() {
			public void run() {
				finish();
				Intent Splashintent = new Intent(LogoActivity.this,
						Splash.class);
				startActivity(Splashintent);
			}
		};
		splashHandler.postDelayed(splashRunnable, SPLASH_DISPLAY_LENGTH);

	}

	@Override
	public boolean onTouch(View currentView, MotionEvent motion) {
		if (motion.getAction() == MotionEvent.ACTION_DOWN) {
			// Cancels the pending run so Splash is not started a second time when the timer fires.
			splashHandler.removeCallbacks(splashRunnable);
			finish();
			Intent Splashintent = new Intent(LogoActivity.this, Splash.class);
			startActivity(Splashintent);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay, with back, opens no Splash afterwards.
		splashHandler.removeCallbacks(splashRunnable);
		super.onDestroy();
	}
}
