package com.VeltaVia.VPM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/*
 * The game's title screen: the title picture and a Play button that opens Region.
 */
public class Splash extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		findViewById(R.id.button_splash_play).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent regionIntent = new Intent(this, Region.class);
		startActivity(regionIntent);
	}
}
