package com.tt.bridgeforparent2.db.dao;

import com.tt.bridgeforparent2.bean.Push;

import java.util.List;

/**
 * Local push records. Unless noted, every call is limited to the logged-in user's rows (rlId).
 */
public interface PushDao {

	/**
	 * Rows whose type is one of type.
	 */
	long countByType(int... type);

	/**
	 * Rows of that type whose moduleType is one of moduleType.
	 */
	long countByModuleType(int type, int... moduleType);

	/**
	 * Deletes the chat-message rows (type 993) from senderId.
	 */
	void clearMsg(int senderId);

	/**
	 * Chat-message rows (type 993) from senderId.
	 */
	long countMsg(int senderId);

	void clearNewByType(int... type);

	/**
	 * Deletes reply rows (type 65) whose moduleType is one of moduleType.
	 */
	void clearReplyByType(int... moduleType);

	void Insert(Push push);

	/**
	 * Reply rows (type 65) of that moduleType.
	 */
	List<Push> getReplyID(int moduleType);

	void deleteReply(List<Push> pushs);

	/**
	 * Deletes reply rows of moduleType for moduleId; moduleId 0 means all of that moduleType.
	 */
	void deleteReply(int moduleType, int moduleId);

	/**
	 * Deletes every row, of every user.
	 */
	void deleteForAll();

	/**
	 * All chat-message rows (type 993).
	 */
	long msgAllCount();
}
