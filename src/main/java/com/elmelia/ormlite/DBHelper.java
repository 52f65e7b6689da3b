/*
 * Opens the app's SQLite database through OrmLite and keeps one process-wide helper that every DAO
 * class shares. onCreate builds the four bean tables. onUpgrade drops all four and rebuilds them,
 * so stored rows are discarded on any version change. getDao caches one Dao per class so that
 * repeated DAO construction reuses it. clearTable empties the tables but keeps them, while
 * onDropTable and dropSouceTable remove them outright.
 */
package com.elmelia.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elmelia.bean.source.SignBean;
import com.elmelia.bean.source.SignSourceRecord;
import com.elmelia.bean.source.Source;
import com.elmelia.bean.source.SourceLocalInfio;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "alancampus.db";
	/**
	 * On an existing install, raising this number makes Android call onUpgrade, which wipes and
	 * recreates every table.
	 */
	private static final int DB_VERSION = 2;
	
	
	private static DBHelper instance;
	/**
	 * Keyed by the class's simple name, so lookups ignore the package.
	 */
	private Map<String, Dao> daos = new HashMap<String, Dao> ();
	
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * The helper is built from the application context so that the singleton never holds on to an
	 * Activity. Callers must pass a non-null context, because getApplicationContext is called
	 * before any check.
	 */
	public static synchronized DBHelper getHelper(Context context) {
		context = context.getApplicationContext(); 
		if (instance == null) {
			synchronized (DBHelper.class) {
				if(instance == null){
					instance = new DBHelper(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		try {
			// One try covers all four tables, so a failure on one skips those after it; the
			// exception is only printed, never thrown.
			TableUtils.createTable(connectionSource, Source.class);
			TableUtils.createTable(connectionSource, SignBean.class);
			TableUtils.createTable(connectionSource, SignSourceRecord.class);
			TableUtils.createTable(connectionSource, SourceLocalInfio.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag makes OrmLite ignore errors for tables that do not exist. Old rows are
			// not migrated before the tables are rebuilt.
			TableUtils.dropTable(connectionSource, Source.class, true);
			TableUtils.dropTable(connectionSource, SignBean.class, true);
			TableUtils.dropTable(connectionSource, SignSourceRecord.class, true);
			TableUtils.dropTable(connectionSource, SourceLocalInfio.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops the tables without recreating them, so DAO calls then fail with SQLException until the
	 * tables exist again.
	 */
	public void onDropTable(){
		try {
			TableUtils.dropTable(connectionSource, Source.class, true);
			TableUtils.dropTable(connectionSource, SignBean.class, true);
			TableUtils.dropTable(connectionSource, SignSourceRecord.class, true);
			TableUtils.dropTable(connectionSource, SourceLocalInfio.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every row but keeps the table definitions, so the cached Daos remain usable
	 * afterwards.
	 */
	public void clearTable(){
		try {
			TableUtils.clearTable(connectionSource, Source.class);
			TableUtils.clearTable(connectionSource, SignBean.class);
			TableUtils.clearTable(connectionSource, SignSourceRecord.class);
			TableUtils.clearTable(connectionSource, SourceLocalInfio.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void dropSouceTable(){
		try {
			TableUtils.dropTable(connectionSource, Source.class, true);
			TableUtils.dropTable(connectionSource, SignBean.class, true);
			TableUtils.dropTable(connectionSource, SignSourceRecord.class, true);
			TableUtils.dropTable(connectionSource, SourceLocalInfio.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public synchronized Dao getDao(Class clazz) throws SQLException {
		// Example: a request for SignBean.class first stores its Dao under "SignBean"; later
		// requests return that same object without calling super.getDao.
		String className = clazz.getSimpleName();
		
		if(daos.containsKey(className)){
			return daos.get(className);
		}
		Dao dao = super.getDao(clazz);
		daos.put(className, dao);
		return dao;
	}
	
	@Override
	public void close() {
		// The cache is left as is, so after close getDao keeps handing out the same Dao objects.
		super.close();

		for (String key: daos.keySet()) {
			@SuppressWarnings("unused")
			Dao d = daos.get(key);
		}
	}
}
