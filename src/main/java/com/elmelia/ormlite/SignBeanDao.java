/*
 * Wraps the OrmLite Dao for SignBean, taken from the shared DBHelper and its Dao cache. Every
 * method catches SQLException and only prints it, so errors appear as skipped writes, a null from
 * queryForId or an empty list from the query methods. Lookups match rows by sourceDate, sourceCode
 * or signPk, the last three combined with owner.
 */
package com.elmelia.ormlite;

import android.content.Context;

import com.elmelia.bean.source.SignBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SignBeanDao {
	private DBHelper dbHelper;
	private Dao<SignBean, Integer> SourceDao;


	/**
	 * If getDao throws, SourceDao stays null, and later calls then throw NullPointerException,
	 * which their catch blocks do not cover.
	 */
	public SignBeanDao(Context context) {
		try {
			dbHelper = DBHelper.getHelper(context);
			SourceDao = dbHelper.getDao(SignBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Dao<SignBean, Integer> getSourceDao() {
		return SourceDao;
	}

	/**
	 * CRUD
	 */
	public void add(SignBean sign) {
		try {
			// OrmLite inserts the bean when its id is not stored yet and updates the existing row
			// otherwise.
			SourceDao.createOrUpdate(sign);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same effect as deleteForDate. It loads every row whose sourceDate exactly equals date and
	 * deletes each one by id.
	 */
	public void delete(String date) {
		try {
			List<SignBean> list = SourceDao.queryForEq("sourceDate",date);
			// Rows deleted before an error stay deleted, because there is no transaction around
			// the loop.
			if(list!=null){
				for(SignBean s:list){
					SourceDao.delete(s);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(SignBean  sign) {
		try {
			SourceDao.delete(sign);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(SignBean sign) {
		try {
			SourceDao.update(sign);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public SignBean queryForId(int id) {
		// Null both when no row has this id and when the query fails.
		SignBean crash = null;
		try {
			crash = SourceDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return crash;
	}

	public List<SignBean> queryForAll() {
		// The empty list is returned only if queryForAll throws; otherwise OrmLite's list replaces
		// it.
		List< SignBean>crash = new ArrayList< SignBean>();
		try {
			crash = SourceDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return crash;
	}

	public List<SignBean> queryForDate(String date, String owner) {
		List<SignBean> sign= new ArrayList<SignBean>();
		try {
			QueryBuilder<SignBean, Integer> builder = SourceDao
					.queryBuilder();
			// The column names are plain strings. If they stop matching SignBean's columns, the
			// query throws and the empty list is returned.
			builder.where().eq("sourceDate", date).and().eq("owner", owner);
			sign = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sign;
	}
	public void deleteForDate(String date) {
		try {
			List<SignBean> list = SourceDao.queryForEq("sourceDate",date);
			if(list!=null){
				for(SignBean s:list){
					SourceDao.delete(s);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<SignBean> queryBySource(String sourceCode, String owner) {
		List<SignBean> sign= new ArrayList<SignBean>();
		try {
			QueryBuilder<SignBean, Integer> builder = SourceDao
					.queryBuilder();
			// Both conditions must hold. Example: sourceCode "A1" with owner "u1" returns only
			// rows that have both values.
			builder.where().eq("sourceCode", sourceCode).and().eq("owner", owner);
			sign = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sign;
	}
	public List<SignBean> queryBySignPk(String signPk, String owner) {
		List<SignBean> sign= new ArrayList<SignBean>();
		try {
			QueryBuilder<SignBean, Integer> builder = SourceDao
					.queryBuilder();
			builder.where().eq("signPk", signPk).and().eq("owner", owner);
			sign = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sign;
	}
}
