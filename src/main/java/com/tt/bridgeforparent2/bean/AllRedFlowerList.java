/*
 * Groups today's and past red flower lists. Both start as empty RedFlowerList objects, so the
 * getters return non-null values unless a setter is given null.
 */
package com.tt.bridgeforparent2.bean;

public class AllRedFlowerList {
	private RedFlowerList todayFlower = new RedFlowerList();
	private RedFlowerList historyFlower = new RedFlowerList();

	public RedFlowerList getTodayFlower() {
		return todayFlower;
	}

	public void setTodayFlower(RedFlowerList todayFlower) {
		this.todayFlower = todayFlower;
	}

	public RedFlowerList getHistoryFlower() {
		return historyFlower;
	}

	public void setHistoryFlower(RedFlowerList historyFlower) {
		this.historyFlower = historyFlower;
	}

}
