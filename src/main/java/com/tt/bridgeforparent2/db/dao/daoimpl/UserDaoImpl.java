/*
 * Wraps ORMLite access to the User table in methods that catch SQLException, print it and pass it
 * to AppException.database instead of throwing. When a call fails, the list queries return an
 * empty list and QueryForID returns null.
 */
package com.tt.bridgeforparent2.db.dao.daoimpl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.db.dao.UserDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDaoImpl extends BaseDaoImpl<User, Integer> implements UserDao {

	public UserDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, User.class);
	}

	/**
	 * Inserts every user in the list with one collection create call.
	 */
	@Override
	public void BatchInsert(List<User> data) {
		try {
			this.create(data);
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}

	}

	/**
	 * Returns the users whose type column equals typeId, or an empty list on failure.
	 */
	@Override
	public List<User> QeeryForType(Integer typeId) {
		List<User> users = new ArrayList<User>();
		try {
			users = this.queryForEq("type", typeId);
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return users;
	}

	@Override
	public List<User> QueryForClassId(Integer classId) {
		List<User> users = new ArrayList<User>();
		try {
			users = this.queryForEq("classId", classId);
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return users;
	}

	/**
	 * Returns null both when no row has this id and when the lookup fails.
	 */
	@Override
	public User QueryForID(Integer id) {
		User user = null;
		try {
			user = this.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return user;
	}

	/**
	 * Removes every User row.
	 */
	@Override
	public void DeleteAll() {
		try {
			DeleteBuilder<User, Integer> deleteBuilder = this.deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}

	}

}
