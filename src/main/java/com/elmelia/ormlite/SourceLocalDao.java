/*
 * Wraps the shared DBHelper's cached Dao for SourceLocalInfio. Rows are looked up by id, by all
 * rows, or by sourcePk together with owner. SQLException is printed, never rethrown.
 */
package com.elmelia.ormlite;

import android.content.Context;

import com.elmelia.bean.source.SourceLocalInfio;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SourceLocalDao {
	private DBHelper dbHelper;
	private Dao<SourceLocalInfio, Integer> SourceDao;

	/**
	 * A failed lookup leaves SourceDao null, so later calls throw NullPointerException.
	 */
	public SourceLocalDao(Context context) {
		try {
			dbHelper = DBHelper.getHelper(context);
			SourceDao = dbHelper.getDao(SourceLocalInfio.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * CRUD
	 */
	public void add(SourceLocalInfio source) {
		try {
			// Inserts when the id is new and updates the existing row otherwise.
			SourceDao.createOrUpdate(source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(SourceLocalInfio  Source) {
		try {
			// OrmLite deletes by the object's id, so only the row whose id matches is removed.
			SourceDao.delete(Source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(SourceLocalInfio source) {
		try {
			SourceDao.update(source);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public SourceLocalInfio queryForId(int id) {
		// Null when nothing has this id or on failure.
		SourceLocalInfio Source=null;
		try {
			Source = SourceDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Source;
	}

	public List<SourceLocalInfio> queryForAll() {
		List<SourceLocalInfio> Source = new ArrayList<SourceLocalInfio>();
		try {
			Source = SourceDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Source;
	}

	public List<SourceLocalInfio> queryForPk(String pk, String owner) {
		List<SourceLocalInfio> source= new ArrayList<SourceLocalInfio>();
		try {
			QueryBuilder<SourceLocalInfio, Integer> builder = SourceDao
					.queryBuilder();
			// Both sourcePk and owner must equal the arguments. On error, the empty list is
			// returned.
			builder.where().eq("sourcePk", pk).and().eq("owner", owner);
			source = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return source;
	}


}
