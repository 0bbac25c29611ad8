/*
 * Builds a horizontal bar view by inflating the navigation_bar layout and marking one button as
 * selected by changing its background drawable. Callers must call initializeView after
 * construction, because the Activity used for inflation is only set there. A selectedTab of 0, 1
 * or 2 restyles the home, menus or back button; any other value leaves every button as inflated.
 */
package org.teldavan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.teldavan.activity.R;

public class NavigationBar extends LinearLayout {
	private Activity activity;
	private Button btn;
	private int selectedTab;

	public NavigationBar(Activity context) {
		super(context);

	}

	public NavigationBar(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * Each call inflates and adds a new bar, so calling it twice stacks two bars inside this
	 * layout.
	 */
	public void initializeView(Activity activity, int selectedTab) {
		this.activity = activity;
		this.selectedTab = selectedTab;
		addView(getNavigationBarView());
	}

	private View getNavigationBarView() {
		
		View mainView = activity.getLayoutInflater().inflate(
				R.layout.navigation_bar, null);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		switch (selectedTab) {
		case 0:
			((Button) mainView.findViewById(R.id.home)).setBackgroundResource(R.drawable.locus_menu);
			
			break;
		case 1:
			((Button) mainView.findViewById(R.id.menus)).setBackgroundResource(R.drawable.menu);
			
			break;
		case 2:
			((Button) mainView.findViewById(R.id.back)).setBackgroundResource(R.drawable.back);
			break;

		default:
			break;
		}
		
		return mainView;
	}

}
