/*
 * Lists the addresses in the static addressListMain, which a caller must set before starting this
 * screen, as one inflated row each with call, map and route buttons. Each row's listeners capture
 * that entry's index, phone string and coordinates as finals. The map button hands a one-entry
 * list to PlaceDetailMap through its static field, while the route button passes the coordinates
 * as LAT and LON extras to PlaceDetailRoute. The call button opens a small dialog that lists the
 * number, or each comma-separated number, as a tappable row that places the call.
 */
package org.teldavan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.teldavan.model.PlaceD;
import org.teldavan.utils.constants;

public class AddressDialog extends BaseScreen {

	LinearLayout adressLayout;
	private ArrayList<PlaceD> mapList;
	/**
	 * Read only in onCreate; a null or empty list leaves the layout with just the close button.
	 */
	public static ArrayList<PlaceD> addressListMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.privilage_dialog);
		adressLayout=(LinearLayout)findViewById(R.id.privilegesLayout);
		Button deleteButton = (Button) findViewById(R.id.deleteIcon);
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		if(addressListMain !=null && addressListMain.size() > 0){
			for (int i = 0; i < addressListMain.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflater.inflate(R.layout.address_row, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView desc =(TextView)view.findViewById(R.id.descriptionsss);
				Button callButton = (Button) view.findViewById(R.id.callButton);
				Button mapButton = (Button) view.findViewById(R.id.mapButton);
				Button routeButton = (Button) view.findViewById(R.id.routeButton);
				LinearLayout buttonsLayout = (LinearLayout) view.findViewById(R.id.buttonRowLayout);
				buttonsLayout.setVisibility(View.VISIBLE);
				title.setText("Address ");
				

				// All three buttons in a row take the entry's index as their view id.
				callButton.setId(i);
				mapButton.setId(i);
				routeButton.setId(i);

				// Final copy of the index for the map listener, which runs after the loop has
				// moved on.
				final int x = i;

				// Connectivity is checked once per row at creation, so the route button stays
				// disabled if the screen opened offline.
				if(isNetworkAvailable()){
					routeButton.setEnabled(true);
				}else{
					routeButton.setEnabled(false);
				}
				
				desc.setText(Html.fromHtml(addressListMain.get(i).getAddressTitle()));
				final String callNumber =addressListMain.get(i).getAddress_phone();
				final String lat =addressListMain.get(i).getAddress_lat();
				final String lon =addressListMain.get(i).getAddress_long();
				addressListMain.get(i).getAddressTitle();
				
				mapButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fresh single-entry list is built on each tap, so the map shows only
						// this address.
						mapList = new ArrayList<PlaceD>();
						mapList.add(addressListMain.get(x));
						PlaceDetailMap.mapListMain = mapList;
						Intent myIntent = new Intent(AddressDialog.this, PlaceDetailMap.class);			
						AddressDialog.this.startActivity(myIntent);
					}
				});

				routeButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent myIntent= new Intent(AddressDialog.this,PlaceDetailRoute.class);
						// The coordinates are passed as the entry's raw strings, without parsing.
						myIntent.putExtra("LAT", lat);
						myIntent.putExtra("LON", lon);
						AddressDialog.this.startActivity(myIntent);
					}
				});

				callButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty phone string makes the button do nothing.
						if(callNumber.length()>0){

							if(callNumber.contains(",")){
								Log.v(constants.DEBUG_LOG,"phone number is:  "+callNumber);
								// For example, "111,222" gives two rows, "111" and "222"; split
								// drops trailing empty pieces, so "111," gives one row, and spaces
								// around a piece are kept.
								String[] separated = callNumber.split(",");
								final Dialog dialog = new Dialog(AddressDialog.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.row);
								dialog.getWindow().setLayout(400, LinearLayout.LayoutParams.WRAP_CONTENT);

								LinearLayout mygallery = (LinearLayout) dialog.findViewById(R.id.mygallery);

								TextView myTitle =(TextView)dialog.findViewById(R.id.mySampleText);
								myTitle.setVisibility(View.VISIBLE);
								mygallery.setGravity(Gravity.CENTER);
								// one clickable row per comma-separated number
								if(separated.length>0){

									for (int i=0;i<separated.length;i++){
										final TextView tv = new TextView(AddressDialog.this);
										LinearLayout linear = new LinearLayout(AddressDialog.this);
										linear.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
										linear.setBackgroundColor(Color.WHITE);
										tv.setGravity(Gravity.CENTER);
										tv.setTextSize(22);
										tv.setTextColor(Color.WHITE);

										tv.setText(separated[i].toString());

										final String number =separated[i].toString();

										tv.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												// Each row's listener dials its own captured piece
												// and then closes the dialog.
												Intent callIntent = new Intent(Intent.ACTION_CALL);
												callIntent.setData(Uri.parse("tel:"+number));
												startActivity(callIntent); 

												dialog.dismiss();
											}
										});

										mygallery.addView(tv);
										mygallery.addView(linear);
									}

								}

								dialog.show();
							}else{


								// The same dialog as above, with the whole string as a single row.
								final Dialog dialog = new Dialog(AddressDialog.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.row);
								dialog.getWindow().setLayout(400, LinearLayout.LayoutParams.WRAP_CONTENT);

								LinearLayout mygallery = (LinearLayout) dialog.findViewById(R.id.mygallery);

								TextView myTitle =(TextView)dialog.findViewById(R.id.mySampleText);
								myTitle.setVisibility(View.VISIBLE);

								mygallery.setGravity(Gravity.CENTER);

								final TextView tv = new TextView(AddressDialog.this);
								LinearLayout linear = new LinearLayout(AddressDialog.this);
								linear.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
								linear.setBackgroundColor(Color.WHITE);
								tv.setGravity(Gravity.CENTER);
								tv.setTextSize(22);
								tv.setTextColor(Color.WHITE);

								tv.setText(callNumber);

								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent callIntent = new Intent(Intent.ACTION_CALL);
										callIntent.setData(Uri.parse("tel:"+callNumber));
										startActivity(callIntent); 
										dialog.dismiss();
									}
								});

								mygallery.addView(tv);
								mygallery.addView(linear);

								dialog.show();

							}


						}

					}
				});

				// Rows are appended in list order.
				adressLayout.addView(view);
			}
		}
	}
}
