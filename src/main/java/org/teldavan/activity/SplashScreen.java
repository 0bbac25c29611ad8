/*
 * Pages through four intro images with next and previous buttons, keeping the shown index in i.
 * Previous is hidden on the first image. Reaching the last image hides both buttons and shows a
 * got-it image that opens LocusMainActivity and closes this screen.
 */
package org.teldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.teldavan.utils.constants;

public class SplashScreen extends Activity implements View.OnClickListener {
	public static Integer[] mThumbIds = { R.drawable.splash_1,
			R.drawable.splash_2, R.drawable.splash_3, R.drawable.splash_4 };

	Button nextButton, prevButton;
	ImageView gotit_image, iv;
	protected long splashTime;
	Runnable r;
	protected boolean active = true;
	boolean flag = false;
	/**
	 * Index into mThumbIds of the image on screen, kept between 0 and the last index.
	 */
	int i = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		nextButton = (Button) findViewById(R.id.nextButton);
		prevButton = (Button) findViewById(R.id.prevButton);
		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		gotit_image = (ImageView) findViewById(R.id.gotit_image);
		iv = (ImageView) findViewById(R.id.locus_splash);
		iv.setImageResource(mThumbIds[i]);

	}

	public void onClick(View v) {
		if (v == nextButton) {
			prevButton.setVisibility(View.VISIBLE);
			// With four images the test holds once i is 2 or more, so the third press of next
			// moves i from 2 to 3, the last image, and ends paging; next cannot be pressed again
			// because the button is gone.
			if (i >= mThumbIds.length - 2) {
				i++;
				iv.setImageResource(mThumbIds[i]);
				gotit_image.setVisibility(View.VISIBLE);
				gotit_image.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						Intent myIntent = new Intent(SplashScreen.this,
								LocusMainActivity.class);
						startActivity(myIntent);
						finish();
					}

				});
				nextButton.setVisibility(View.GONE);
				prevButton.setVisibility(View.GONE);
			} else {
				i++;
				iv.setImageResource(mThumbIds[i]);
			}
			Log.v(constants.DEBUG_LOG, "mThumbIds length  is:   " + mThumbIds.length);
			Log.v(constants.DEBUG_LOG, "i value is:   " + i);
		}
		if (v == prevButton) {
			// When i is 1, a press shows the first image and hides previous again.
			if (i > 0) {

				i--;
				iv.setImageResource(mThumbIds[i]);
				Log.v(constants.DEBUG_LOG, "i value is >0        :   " + i);
				if (i == 0) {
					prevButton.setVisibility(View.INVISIBLE);
				}

			} else {
				prevButton.setVisibility(View.INVISIBLE);

			}
			Log.v(constants.DEBUG_LOG, "mThumbIds length  is:   " + mThumbIds.length);
			Log.v(constants.DEBUG_LOG, "i value is:   " + i);
		}

	}
}
