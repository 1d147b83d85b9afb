/*
 * Opens the app's SQLite database through ORMLite, creates the Push and User tables on first open,
 * and hands out one PushDao per helper. Table errors are wrapped as AppException.database inside a
 * RuntimeException, because the overridden callbacks cannot throw SQLException.
 */
package com.tt.bridgeforparent2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tt.bridgeforparent2.base.Base.HintConst;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.db.dao.daoimpl.PushDaoImpl;

import java.sql.SQLException;

/**
 * 数据库帮助类: the local tables of Push and User. Obtained through OpenHelperManager
 * (AppContext.getHelper).
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this value makes onUpgrade run, which drops both tables along with the rows in them.
	 */
	private static final int DATABASE_VERSION = 1;

	private PushDao pushDao = null;

	public DataHelper(Context context) {
		super(context, HintConst.DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Push.class);
			TableUtils.createTable(connectionSource, User.class);
		} catch (SQLException e) {
			throw new RuntimeException(AppException.database(e));
		}
	}

	/**
	 * The tables hold only a local copy, so an upgrade drops and creates them again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true argument tells ORMLite to ignore errors, so a table that does not exist
			// does not stop the drop.
			TableUtils.dropTable(connectionSource, Push.class, true);
			TableUtils.dropTable(connectionSource, User.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(AppException.database(e));
		}
		// Recreates the tables on the same connection after both drops have run.
		onCreate(database, connectionSource);
	}

	/**
	 * The PushDaoImpl of this helper, made once.
	 */
	public synchronized PushDao getPushDao() {
		// Being synchronized keeps two threads from each building a PushDaoImpl on first use.
		if (pushDao == null) {
			try {
				pushDao = new PushDaoImpl(getConnectionSource());
			} catch (SQLException e) {
				throw new RuntimeException(AppException.database(e));
			}
		}
		return pushDao;
	}
}
