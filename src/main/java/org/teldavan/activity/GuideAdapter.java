/*
 * Backs the guide grid. Each cell shows a category name and a thumbnail sized from the screen
 * width, and a tap opens GuideSubActivity with the category id. Views are recycled through a
 * ViewHolder kept in the row's tag. Online, thumbnails go through DrawableManager. Offline, the
 * adapter reloads the APPIMAGES table into BaseScreen.appImageList whenever it inflates a new row,
 * then shows the stored image whose key matches the thumbnail URL. The list passed in is kept by
 * reference.
 */
package org.teldavan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.List;

import org.teldavan.db.DatabaseHelper;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.DataManager;
import org.teldavan.model.Guide;
import org.teldavan.utils.constants;

public class GuideAdapter extends BaseAdapter {

	private Context mContext;
	public DrawableManager imageLoader;
	private List<Guide> mListAppInfo;
	Activity guideActivity;
	DatabaseHelper dbHelper;
	DataManager dataManager;
	private BaseScreen base;
	/**
	 * screen supplies the image cache, setImages and the network check. activity must be an Activity
	 * because of the cast below, and context inflates rows and starts GuideSubActivity.
	 */
	public GuideAdapter(BaseScreen screen,Context activity, Context context,List<Guide> listAppInfo) {
		base=screen;
		this.mContext = context;
		this.guideActivity=(Activity) activity;
		this.mListAppInfo = listAppInfo;
		dbHelper=new DatabaseHelper(guideActivity);
		dataManager=DataManager.getInstance();
		imageLoader=new DrawableManager(guideActivity);
	}
	ImageView imageView;
	String imgUrl;

	@Override
	public int getCount() {
		// Counts the constructor's list directly, so entries added to it later are included after
		// a data-set change.
		return mListAppInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the Guide; code that needs the entry must index
		// mListAppInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Guide entry = mListAppInfo.get(position);

		ViewHolder viewHolder = null;// Create a ViewHolder object
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a fresh row is inflated and sized; a recycled row takes its holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.guide_row, null);// Inflate the view
														// layout from xml
			viewHolder.imageview = (ImageView) convertView
					.findViewById(R.id.ivIcon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tvName);

			try {
				// The image table is re-read from the database for each newly inflated row and
				// stored on the screen object. On SQLException the earlier list stays in place.
				base.appImageList = dbHelper.getObjectList(APPIMAGES.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			DisplayMetrics dm = guideActivity.getResources().getDisplayMetrics();
			// Integer arithmetic; for example, a 1080 px width gives columnWidth 520 and rowHeight
			// (520/4)*3-20 = 370, a 4:3 cell less 20 px.
			int columnWidth = dm.widthPixels / 2 - 20;
			int rowHeight = ((columnWidth / 4) * 3) - 20;
			convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
					rowHeight));
			viewHolder.imageview.setLayoutParams(new RelativeLayout.LayoutParams(
					columnWidth, rowHeight));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Ids are reset to the row position on every bind, recycled or not.
		viewHolder.name.setId(position);
		viewHolder.imageview.setId(position);

		viewHolder.name.setText(entry.getCategoryname());

		final String thumbUrl = entry.getThumb_image();
		// Offline, the thumbnail URL is matched against IMAGE_KEY ignoring case, with a loading
		// image if there is no match, also with an empty cache, so a recycled row does not keep
		// its earlier image.
		if (base.isNetworkAvailable()) {
			imageLoader.fetchDrawableOnThread(thumbUrl,
					viewHolder.imageview);
		} else {
			// Offline: look up the cached image stored under the thumbnail URL
			if (base.appImageList != null) {
				boolean flag = false;
				for (int i = 0; i < base.appImageList.size(); i++) {
					if (base.appImageList.get(i).IMAGE_KEY
							.equalsIgnoreCase(thumbUrl)) {
						// The stored image name, not the URL, is passed to BaseScreen.setImages
						// for display.
						String imgName = base.appImageList.get(i).IMAGENAME;
						Log.v(constants.DEBUG_LOG, "here in math found:  " + imgName);
						base.setImages(imgName, viewHolder.imageview,
								guideActivity);
						flag = true;
						break;
					} else {
						flag = false;
					}
				}
				if (!flag) {
					Drawable d = guideActivity.getResources().getDrawable(R.drawable.loading);
					viewHolder.imageview.setImageDrawable(d);
				}
			}
		}

		// A new listener is attached on each bind, so a recycled row opens the category it
		// currently shows; entry is final so the listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent myIntent = new Intent(mContext, GuideSubActivity.class);
				// The category id travels under the extra key "ID".
				myIntent.putExtra("ID", entry.getCategoryid());
				mContext.startActivity(myIntent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView imageview;
		int id;
	}

}
