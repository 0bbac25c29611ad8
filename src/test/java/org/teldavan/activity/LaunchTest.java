/*
 * Checks the launch flow. Splash must choose its next screen from how many times it has run
 * before. SplashScreen pages through four intro images, with its arrows shown or hidden per page,
 * until its got-it button opens LocusMainActivity.
 */
package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	@Test
	public void firstTwoLaunchesShowTheIntroThenHome() throws Exception {
		// Three launches in a row: the intro twice, then home. Each Splash launch must therefore
		// know about the earlier ones.
		String[] expected = { SplashScreen.class.getName(), SplashScreen.class.getName(),
				LocusMainActivity.class.getName() };
		for (String next : expected) {
			Splash splash = AppTestSupport.launch(Splash.class,
					new Intent(RuntimeEnvironment.getApplication(), Splash.class));
			assertEquals(next, AppTestSupport.nextStarted().getComponent().getClassName());
			// Splash finishes after starting the next screen, so Back does not return to it.
			assertTrue(splash.isFinishing());
		}
	}

	@Test
	public void introPagesThroughFourImagesAndGotItOpensHome() throws Exception {
		SplashScreen intro = AppTestSupport.launch(SplashScreen.class,
				new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
		View next = intro.findViewById(R.id.nextButton);
		View prev = intro.findViewById(R.id.prevButton);
		View gotIt = intro.findViewById(R.id.gotit_image);
		assertEquals(R.drawable.splash_1, image(intro));
		// On page 1 prevButton is INVISIBLE: hidden, but it keeps its space.
		assertEquals(View.INVISIBLE, prev.getVisibility());
		next.performClick();
		assertEquals(R.drawable.splash_2, image(intro));
		prev.performClick();
		assertEquals(R.drawable.splash_1, image(intro));
		assertEquals(View.INVISIBLE, prev.getVisibility());
		next.performClick();
		next.performClick();
		// Two clicks reach page 3, where gotit_image is still GONE.
		assertEquals(View.GONE, gotIt.getVisibility());
		// The fourth and last page removes both arrows and shows gotit_image in their place.
		next.performClick();
		assertEquals(R.drawable.splash_4, image(intro));
		assertEquals(View.GONE, next.getVisibility());
		assertEquals(View.GONE, prev.getVisibility());
		assertEquals(View.VISIBLE, gotIt.getVisibility());
		gotIt.performClick();
		assertEquals(LocusMainActivity.class.getName(),
				AppTestSupport.nextStarted().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	private static int image(SplashScreen intro) {
		// Robolectric's drawable shadow records the resource id the drawable was created from, so
		// it can be compared with R.drawable ids.
		return shadowOf(((ImageView) intro.findViewById(R.id.locus_splash)).getDrawable()).getCreatedFromResId();
	}
}
