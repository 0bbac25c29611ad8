/*
 * Shows the login layout with the navigation bar and keeps the soft keyboard hidden when the
 * screen opens.
 */
package org.teldavan.activity;

import android.os.Bundle;
import android.view.WindowManager;

import org.teldavan.utils.NavigationBar;

public class FacebookLogin extends BaseScreen{

	NavigationBar navbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_login);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) ;
		 
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		
		
		
		
		
	}

}
