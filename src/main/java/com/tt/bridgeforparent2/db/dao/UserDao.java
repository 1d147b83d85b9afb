package com.tt.bridgeforparent2.db.dao;

import com.tt.bridgeforparent2.bean.User;

import java.util.List;

public interface UserDao {

	void BatchInsert(List<User> data);

	List<User> QeeryForType(Integer typeId);

	List<User> QueryForClassId(Integer classId);

	/**
	 * null when no row has this id.
	 */
	User QueryForID(Integer id);

	void DeleteAll();
}
