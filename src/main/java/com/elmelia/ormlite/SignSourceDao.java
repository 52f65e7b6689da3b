/*
 * Wraps the shared DBHelper's cached Dao for SignSourceRecord. It matches dates against the
 * dateTime column, using exact string equality. Each method prints SQLException instead of
 * throwing, so failures show up as null, an empty list or a skipped write.
 */
package com.elmelia.ormlite;

import android.content.Context;

import com.elmelia.bean.source.SignSourceRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放单元
 */
public class SignSourceDao {
	private DBHelper dbHelper;
	private Dao<SignSourceRecord, Integer> SourceDao;

	/**
	 * If the Dao lookup fails, SourceDao stays null, and every later call throws
	 * NullPointerException.
	 */
	public SignSourceDao(Context context) {
		try {
			dbHelper = DBHelper.getHelper(context);
			SourceDao = dbHelper.getDao(SignSourceRecord.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void add(SignSourceRecord source) {
		try {
			// Inserts a new record or overwrites the stored record with the same id.
			SourceDao.createOrUpdate(source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void deleteForDate(String date) {
		try {
			// Only rows whose dateTime string equals date exactly are removed, so "2" and "02"
			// would not match.
			List<SignSourceRecord> list = SourceDao.queryForEq("dateTime",date);
			if(list!=null){
				for(SignSourceRecord s:list){
					SourceDao.delete(s);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	public void delete(SignSourceRecord Source) {
		try {
			SourceDao.delete(Source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(SignSourceRecord source) {
		try {
			SourceDao.update(source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public SignSourceRecord queryForId(int id) {
		// Null when no record has this id or when the query fails.
		SignSourceRecord source=null;
		try {
			source = SourceDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return source;
	}

	public List<SignSourceRecord> queryForAll() {
		List<SignSourceRecord> source = new ArrayList<SignSourceRecord>();
		try {
			source = SourceDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return source;
	}
	public List<SignSourceRecord> queryForDate(String date, String owner) {
		List<SignSourceRecord> source= new ArrayList<SignSourceRecord>();
		try {
			QueryBuilder<SignSourceRecord, Integer> builder = SourceDao
					.queryBuilder();
			// Returns records matching both dateTime and owner, or an empty list on error.
			builder.where().eq("dateTime", date).and().eq("owner", owner);
			source = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return source;
	}


}
