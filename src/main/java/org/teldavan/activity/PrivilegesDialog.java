/*
 * Shows the privileges in the static myPrivilageList as rows with a bold title and full HTML
 * description, plus a close button that finishes the screen. The list must be filled by whoever
 * starts this screen. A null or empty list leaves the layout without rows.
 */
package org.teldavan.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.teldavan.model.Privilage;
import org.teldavan.utils.constants;

public class PrivilegesDialog extends BaseScreen implements View.OnClickListener {

	LinearLayout priLayout;
	/**
	 * Set before this screen starts; when it is null (the app process was recreated) the screen
	 * shows no privileges.
	 */
	public static ArrayList<Privilage> myPrivilageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.privilage_dialog);
		
		priLayout = (LinearLayout) findViewById(R.id.privilegesLayout);
		 LinearLayout layout=(LinearLayout)findViewById(R.id.backLayout);
		 ImageView priIcon = (ImageView) findViewById(R.id.priIcon);
		 priIcon.setVisibility(View.VISIBLE);
		 // Logs 0 when the list is null, so this line cannot throw.
		 Log.v(constants.DEBUG_LOG, "myPri size is:    "+(myPrivilageList != null ? myPrivilageList.size() : 0));
		if (myPrivilageList != null && myPrivilageList.size() > 0) {
			for (int i = 0; i < myPrivilageList.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Each pri_row hides its short description and read-more text and shows only the
				// full description.
				View view = inflater.inflate(R.layout.pri_row, null);	
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView desc = (TextView) view.findViewById(R.id.descriptionsss);
				TextView descriptionFull = (TextView) view.findViewById(R.id.descriptionFull);
				TextView readMrTextView = (TextView) view.findViewById(R.id.readMoreTexts);
				// Row and title ids are the list index.
				view.setId(i);
				title.setId(i);
				desc.setId(i);
				desc.setVisibility(View.GONE);
				descriptionFull.setVisibility(View.VISIBLE);
				readMrTextView.setVisibility(View.GONE);
				// setTextSize takes sp units, so the title is 18 sp and the description 12 sp.
				title.setTextSize(18);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				descriptionFull.setTextSize(12);
				title.setText(Html.fromHtml(myPrivilageList.get(i).getTitle()));
				descriptionFull.setText(Html.fromHtml(myPrivilageList.get(i).getDescription()));
				
				priLayout.addView(view);
			}
		}
		// The close button only finishes the activity; no result is returned.
		Button deleteButton = (Button) findViewById(R.id.deleteIcon);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		
	}
}
