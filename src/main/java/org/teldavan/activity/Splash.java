/*
 * Shows the splash layout for about two seconds on a worker thread, then reads a one-row launch
 * counter from the database to choose the next screen. The first launch creates the row with 1 and
 * opens the SplashScreen slides. Later launches add one while the stored value is not 2, so the
 * slides appear on the first two launches and LocusMainActivity from the third on. Any database
 * error falls back to the slides.
 */
package org.teldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.CHKCOUNT;

public class Splash extends BaseScreen {
	protected boolean active = true;
	protected long splashTime;
	private DatabaseHelper dbHelper;
	private List<CHKCOUNT> userInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_page);

		splashTime = 2000;

		dbHelper = new DatabaseHelper(Splash.this);

		Thread splashThread = new Thread() {
			@Override
			public void run() {

				int waited = 0;
				try {
					// Sleeps in 100 ms steps until splashTime is used up; 2000 ms gives twenty
					// steps.
					while (active && (waited < splashTime)) {
						sleep(100);
						if (active) {
							waited += 100;
						}
					}

				} catch (InterruptedException e) {
					// interrupted: continue straight to the next screen
				} finally {
					// Runs whether the wait ended normally or by interrupt; startActivity and
					// finish are called from this worker thread.
					try {

						userInfoList = dbHelper.getObjectList(CHKCOUNT.class);

						Dao<CHKCOUNT, String> userDAO = dbHelper
								.getGenericDao(CHKCOUNT.class);
						if (userInfoList != null && userInfoList.size() > 0) {
							CHKCOUNT user = userInfoList.get(0);
							int ids = 0;
							for (int i = 0; i < userInfoList.size(); i++) {

								// Because user is itself the first row, the first pass matches and
								// ids takes user.ID.
								if (userInfoList.get(0)._id == user._id) {
									ids = user.ID;
									break;
								}
							}

							// the intro slides are shown until the counter reaches 2
							if (user.ID == 2) {

								Intent myIntent = new Intent(Splash.this,
										LocusMainActivity.class);
								startActivity(myIntent);
								finish();
							} else {

								// Example: a stored 1 becomes 2 here, so the next launch takes the
								// branch that opens LocusMainActivity.
								user.ID = ids + 1;
								userDAO.update(user);

								Intent myIntent = new Intent(Splash.this,
										SplashScreen.class);
								startActivity(myIntent);
								finish();
							}

						} else {
							CHKCOUNT user = new CHKCOUNT();
							user.ID = 1;
							userDAO.create(user);

							Intent myIntent = new Intent(Splash.this,
									SplashScreen.class);
							startActivity(myIntent);
							finish();

						}

					} catch (Exception ee) {
						Log.v("appa", "error:   " + ee.getMessage());

						Intent myIntent = new Intent(Splash.this,
								SplashScreen.class);
						startActivity(myIntent);
						finish();

					}
				}
			}

		};
		splashThread.start();

	}

}
