/*
 * Reads and deletes rows of the Push table through ORMLite, mostly limited to the current user by
 * matching the rlId column against AppContext.getLoginUid(). The counting methods either build raw
 * SQL strings or use QueryBuilder conditions, and their results drive the badge and reply counters
 * shown elsewhere. The clear and delete methods remove rows by type, moduleType, sender or row.
 * Most failures are printed and passed to AppException.database, after which counts fall back to 0
 * and lists to empty; the two clear...ByType methods only print the stack trace.
 */
package com.tt.bridgeforparent2.db.dao.daoimpl;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.db.dao.PushDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PushDaoImpl extends BaseDaoImpl<Push, Integer> implements
		PushDao {

	/**
	 * The super constructor reads the table mapping from the Push class and throws SQLException if
	 * that mapping or the connection fails.
	 */
	public PushDaoImpl(ConnectionSource connectionSource)
			throws SQLException {
		super(connectionSource, Push.class);
	}

	/**
	 * Counts rows whose type matches the given codes; the first code is joined with "and" and
	 * every later one with "or". For codes a and b the query is "... where 1=1 and (type=a and
	 * rlId=uid) or (type=b and rlId=uid)", and the rlId part is left out for Push.MSG. With no
	 * codes only "where 1=1" remains, so every row in the table is counted.
	 */
	@Override
	public long countByType(int... type) {
		long count = 0;
		try {
			AppContext ac = AppContext.getInstance();

			StringBuffer sb = new StringBuffer("select count(*) from "
					+ this.getTableInfo().getTableName() + " where 1=1 ");
			boolean first = true;
			for (int t : type) {
				if (!first) {
					sb.append(" or ");
				}else{
					sb.append(" and ");
					first = false;
				} 
				sb.append("  (type=" + t);
				// type 993 is counted without restricting to the logged-in user
				if (t != Push.MSG) {
					sb.append(" and rlId=" + ac.getLoginUid());
				}
				sb.append(")");
			}
			GenericRawResults<String[]> result = this.queryRaw(sb.toString());
			// count(*) yields one row with one column, which comes back as a string and is parsed
			// into a long.
			count = Long.valueOf(result.getFirstResult()[0]);
		} catch (Exception e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return count;
	}

	/**
	 * Counts the current user's rows of one type whose moduleType is any of the given values;
	 * countByModuleType(t, a, b) builds "... where type=t and (moduleType= a or moduleType= b) and
	 * rlId=uid".
	 */
	@Override
	public long countByModuleType(int type, int... moduleType) {
		long count = 0;
		try {

			AppContext ac = AppContext.getInstance();

			StringBuffer sb = new StringBuffer("select count(*) from "
					+ this.getTableInfo().getTableName() + " where type="
					+ type + " and (moduleType= ");
			boolean first = true;
			for (int t : moduleType) {
				if(!first ){
					sb.append(" or moduleType= ");
				}else{
					first = false;
				}
				sb.append(t);
			}
			sb.append(")");
			sb.append(" and rlId="+ ac.getLoginUid());
			GenericRawResults<String[]> result = this.queryRaw(sb.toString());
			count = Long.valueOf(result.getFirstResult()[0]);
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return count;
	}

	/**
	 * Deletes exactly the rows that countMsg counts: the current user's MSG rows from one sender.
	 */
	@Override
	public void clearMsg(int senderId) {
		AppContext ac = AppContext.getInstance();
		try {
			DeleteBuilder<Push, Integer> deleteBuilder = this.deleteBuilder();
			Where<Push, Integer> where = deleteBuilder.where().eq("type", Push.MSG)
					.and().eq("senderId", senderId).and().eq("rlId", ac.getLoginUid());
			deleteBuilder.setWhere(where);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
	}

	/**
	 * Counts the current user's MSG rows from one sender via countOf and returns 0 on failure.
	 */
	@Override
	public long countMsg(int senderId) {
		AppContext ac = AppContext.getInstance();
		long count = 0;
		try {
			QueryBuilder<Push, Integer> queryBuilder = this.queryBuilder();
			Where<Push, Integer> where = queryBuilder.where().eq("type", Push.MSG)
					.and().eq("senderId", senderId).and().eq("rlId", ac.getLoginUid());
			queryBuilder.setWhere(where);
			count = queryBuilder.countOf();

		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return count;
	}

	/**
	 * Takes the statement ORMLite prepares for an unfiltered delete and appends its own where
	 * clause, so only the current user's rows are removed; clearNewByType(a, b) runs "DELETE FROM
	 * ... where rlId=uid and type in(a,b)".
	 */
	@Override
	public void clearNewByType(int... type) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(deleteBuilder().prepare().getStatement());
			sb.append(" where rlId=" + AppContext.getInstance().getLoginUid()
					+ " and type in(");
			boolean firstTime = true;
			for (int code : type) {
				if (firstTime) {
					firstTime = false;
				} else {
					sb.append(",");
				}
				sb.append(code);
			}
			sb.append(")");
			this.updateRaw(sb.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Works the same way as clearNewByType, but fixes the type at 65 and matches the given values
	 * against moduleType instead.
	 */
	@Override
	public void clearReplyByType(int...moduleType){
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(deleteBuilder().prepare().getStatement());
			sb.append(" where rlId=" + AppContext.getInstance().getLoginUid());
			sb.append(" and type=65 and moduleType in(");
			boolean firstTime = true;
			for (int code : moduleType) {
				if (firstTime) {
					firstTime = false;
				} else {
					sb.append(",");
				}
				sb.append(code);
			}
			sb.append(")");
			this.updateRaw(sb.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Adds one row; if the insert fails, nothing is stored and the error is reported.
	 */
	@Override
	public void Insert(Push push) {
		try {
			this.create(push);
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
	}

	/**
	 * Returns the current user's REPLY rows for one moduleType and logs the SQL first; the list is
	 * empty when nothing matches or the query fails.
	 */
	@Override
	public List<Push> getReplyID(int moduleType) {
		List<Push> pushs = new ArrayList<Push>();
		try {
			QueryBuilder<Push, Integer> queryBuilder = this.queryBuilder();
			Where<Push, Integer> where = queryBuilder.where();
			where.eq("type", Push.REPLY).and().eq("rlId", AppContext.getInstance().getLoginUid()).and().eq("moduleType", moduleType);
			queryBuilder.setWhere(where);
			Log.d("sql", queryBuilder.prepareStatementString());
			pushs = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return pushs;
	}

	/**
	 * Deletes the rows one at a time; a failure ends the loop and leaves the later rows in place.
	 */
	@Override
	public void deleteReply(List<Push> pushs) {
		try {
			for (Push push : pushs) {
				this.delete(push);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
	}

	/**
	 * Deletes the current user's REPLY rows for one moduleType; a moduleId of 0 widens this to
	 * every moduleId in that moduleType.
	 */
	@Override
	public void deleteReply(int moduleType, int moduleId) {
		try {
			DeleteBuilder<Push, Integer> deleteBuilder = this.deleteBuilder();
			Where<Push, Integer> where = deleteBuilder.where().eq("rlId", AppContext.getInstance().getLoginUid())
					.and().eq("type", Push.REPLY).and().eq("moduleType", moduleType);
			if(moduleId != 0)
				where.and().eq("moduleId", moduleId);
			deleteBuilder.setWhere(where);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}

	}

	
	/**
	 * No where clause is set, so this empties the whole table for every user.
	 */
	@Override
	public void deleteForAll() {
		try {
			DeleteBuilder<Push, Integer> deleteBuilder = this.deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
	}

	/**
	 * Counts all of the current user's MSG rows, whatever the sender.
	 */
	@Override
	public long msgAllCount() {
		AppContext ac = AppContext.getInstance();
		long count = 0;
		try {
			QueryBuilder<Push, Integer> queryBuilder = this.queryBuilder();
			Where<Push, Integer> where = queryBuilder.where().eq("type", Push.MSG)
					.and().eq("rlId", ac.getLoginUid());
			queryBuilder.setWhere(where);
			count = queryBuilder.countOf();

		} catch (SQLException e) {
			e.printStackTrace();
			AppException.database(e);
		}
		return count;
	}

}
