/*
 * Opens the app's local SQLite database through ORMLite and manages five model tables: USERLOGIN,
 * APPDATA, APPIMAGES, CATEGORY_IMAGE and CHKCOUNT. Creation and any version change take the same
 * path, dropping each table if it exists and creating all five afresh, so an upgrade discards
 * every cached row. getObjectList reads all rows of a model's table through getGenericDao, which
 * creates each DAO once and reuses it from a map shared by every helper instance.
 */
package org.teldavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.teldavan.model.APPDATA;
import org.teldavan.model.APPIMAGES;
import org.teldavan.model.CATEGORY_IMAGE;
import org.teldavan.model.CHKCOUNT;
import org.teldavan.model.USERLOGIN;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DATABASE_NAME = "locus.db";
	/**
	 * Raising this number makes the open helper call onUpgrade on existing installs, which wipes
	 * and recreates every table.
	 */
	private static final int DATABASE_VERSION = 4;
	/**
	 * Static, so shared by every DatabaseHelper instance; a cached DAO stays bound to the
	 * connection source of the helper that first asked for it.
	 */
	private static HashMap<String, Dao> daoMap = new HashMap<String, Dao>();

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		try {
			
			Log.v("gotcubed", "here in onCreate.....");
			// Each drop passes true to ignore errors, so missing tables do not throw and creation
			// starts from an empty schema.
			dropTable(connectionSource);
			TableUtils.createTable(connectionSource, USERLOGIN.class);
			TableUtils.createTable(connectionSource, APPDATA.class);
			TableUtils.createTable(connectionSource, APPIMAGES.class);
			TableUtils.createTable(connectionSource, CATEGORY_IMAGE.class);
			TableUtils.createTable(connectionSource, CHKCOUNT.class);

		} catch (SQLException e) {
			Log.e("gotcubed", "Unable to create datbases", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,  int oldVer, int newVer) {
		try {
			
			dropTable(connectionSource);
			// onCreate drops the tables again, which does nothing for tables already gone because
			// dropTable ignores errors.
			onCreate(sqliteDatabase, connectionSource);
			
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(),"Unable to upgrade database from version " + oldVer + " to new " + newVer, e);
		}
	}
	private void dropTable(ConnectionSource connectionSource) throws SQLException {
		
		TableUtils.dropTable(connectionSource, USERLOGIN.class, true);
		TableUtils.dropTable(connectionSource, APPDATA.class, true);
		TableUtils.dropTable(connectionSource, APPIMAGES.class, true);
		TableUtils.dropTable(connectionSource, CATEGORY_IMAGE.class, true);
		TableUtils.dropTable(connectionSource, CHKCOUNT.class, true);
		
	}
	
	// DAOs are cached per class name
	@SuppressWarnings("unchecked")
	public Dao getGenericDao(Class modelClass) throws SQLException {
		Dao dao;
		if (daoMap.containsKey(modelClass.getName())) {
			
			dao = daoMap.get(modelClass.getName());
			
		} else {
			
			dao = BaseDaoImpl.createDao(getConnectionSource(), modelClass);
			daoMap.put(modelClass.getName(), dao);
			
		}
		return dao;
	}
	
	@SuppressWarnings("unchecked")
	public List getObjectList(Class modelClass) throws SQLException {
		Dao dao = getGenericDao(modelClass);
		// A query builder with no conditions prepares a select of every row; an empty table yields
		// an empty list.
		List objectList = dao.query(dao.queryBuilder().prepare());
		return objectList;
	}
	
}
