/*
 * Wraps the shared DBHelper's cached Dao for Source and matches rows by sourceDate and owner. Each
 * method prints SQLException rather than throwing it.
 */
package com.elmelia.ormlite;

import android.content.Context;

import com.elmelia.bean.source.Source;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放单元
 */
public class SourceDao {
	private DBHelper dbHelper;
	/**
	 * In expressions inside this class, the field name takes precedence over the class name, so
	 * SourceDao.method calls go to this Dao.
	 */
	private Dao<Source, Integer> SourceDao;

	public SourceDao(Context context) {
		try {
			dbHelper = DBHelper.getHelper(context);
			SourceDao = dbHelper.getDao(Source.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void add(Source source) {
		try {
			SourceDao.createOrUpdate(source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void deleteForDate(String date) {
		try {
			// Deletes row by row with no transaction; if an error stops the loop, earlier
			// deletions remain.
			List<Source> list = SourceDao.queryForEq("sourceDate",date);
			if(list!=null){
				for(Source s:list){
					SourceDao.delete(s);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(Source source) {
		try {
			SourceDao.update(source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Source queryForId(int id) {
		// Null if the id is absent or the query fails.
		Source source=null;
		try {
			source = SourceDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return source;
	}

	public List<Source> queryForAll() {
		List<Source> source = new ArrayList<Source>();
		try {
			source = SourceDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return source;
	}
	public List<Source> queryForDate(String date, String owner) {
		List<Source> source= new ArrayList<Source>();
		try {
			QueryBuilder<Source, Integer> builder = SourceDao
					.queryBuilder();
			// Both date and owner must match exactly; an error yields the empty list.
			builder.where().eq("sourceDate", date).and().eq("owner", owner);
			source = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return source;
	}


}
