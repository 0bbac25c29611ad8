/*
 * Supplies the grid cells for a list of Guide entries, each showing a title and a thumbnail sized
 * from the screen width. Online, the thumbnail is loaded through DrawableManager. Offline, getView
 * looks the URL up in the APPIMAGES rows it stores on the BaseScreen, draws a match with
 * base.setImages and falls back to a loading drawable. Tapping a cell opens KeyAreaSubActivity
 * with the entry's location id as the "ID" extra.
 */
package org.teldavan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.DataManager;
import org.teldavan.model.Guide;
import org.teldavan.utils.constants;

public class KeyAreaAdapter extends BaseAdapter {

	private Context mContext;
	private List<Guide> mListAppInfo;
	DatabaseHelper dbHelper;
	DataManager dataManager;
	Activity keyAreaActivity;
	/**
	 * One loader shared by all cells for online thumbnails.
	 */
	public DrawableManager imageLoader;
	ImageView imageView;
	String imgUrl;
	/**
	 * The screen whose network check, appImageList and setImages the adapter relies on.
	 */
	BaseScreen base;

	/**
	 * KeyAreaActivity passes the same activity for both context arguments; mContext inflates rows
	 * and starts activities, while the activity argument supplies resources, the database helper
	 * and the loader.
	 */
	public KeyAreaAdapter(BaseScreen screen, Context activity,Context context,
			List<Guide> list) {
		mContext = context;
		base = screen;
		// The activity argument must be an Activity or this cast throws ClassCastException.
		keyAreaActivity = (Activity) activity;
		mListAppInfo = list;
		dbHelper = new DatabaseHelper(keyAreaActivity);
		dataManager = DataManager.getInstance();
		imageLoader = new DrawableManager(keyAreaActivity);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows the shared list, so notifyDataSetChanged after appending to it shows
		// the new entries.
		return mListAppInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView name;
		int id;
		ImageView imageview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below can capture it.
		final Guide entry = mListAppInfo.get(position);
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.guide_row, null);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.ivIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			try
			{
			// The stored image rows are reloaded only when a new cell is inflated; a failed read
			// is ignored and leaves whatever base.appImageList already held.
			base.appImageList = dbHelper.getObjectList(APPIMAGES.class);
			}
			catch(Exception e)
			{
				
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// two columns, 4:3 cells
		int width = keyAreaActivity.getResources().getDisplayMetrics().widthPixels;
		// For a 1080-pixel-wide screen, columnWidth is 540-20=520 and height is (520/4)*3-20 =
		// 390-20 = 370; integer division drops any remainder.
		final int columnWidth=width/2-20;
		int height=(columnWidth/4)*3-20;
		
		convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, height));
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(columnWidth, height);
		holder.imageview.setLayoutParams(params);
		// Ids are reset to the position on every bind, so a recycled view takes the id of the row
		// it now shows.
		holder.name.setId(position);
		holder.imageview.setId(position);
		holder.name.setText(entry.getTitle());
		String thumbUrl = entry.getThumb_image();
		if (base.isNetworkAvailable()) {
			imageLoader.fetchDrawableOnThread(thumbUrl, holder.imageview);
		} else {
			// offline: use the locally stored copy of the thumbnail
			if (base.appImageList!=null)
			{
				// Records whether a stored image matched; each miss resets it, and break stops the
				// loop after a hit.
				boolean flag=false;
				for(int i=0;i<base.appImageList.size();i++)
				{
					if (base.appImageList.get(i).IMAGE_KEY.equalsIgnoreCase(thumbUrl))
					{
						String imageName=base.appImageList.get(i).IMAGENAME; 
						Log.v(constants.DEBUG_LOG, "here in math found:  "+imageName);
						base.setImages(imageName, holder.imageview, keyAreaActivity);
						flag=true;
						break;
					}
					else
					{
						flag=false;
					}
				}
				// With no stored images at all there is no match either, so a recycled cell does not
				// keep its previous image.
				if (!flag)
				{
					Drawable d=keyAreaActivity.getResources().getDrawable(R.drawable.loading);
					holder.imageview.setImageDrawable(d);
				}
			}
		}

		// A new listener is set on every bind so a recycled cell opens the entry it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
					Intent myIntent = new Intent(mContext,KeyAreaSubActivity.class);
					myIntent.putExtra("ID", entry.getLocationId());
					mContext.startActivity(myIntent);
		}
		});
	return convertView;
}

}
