package com.tt.bridgeforparent2.utils;

import android.util.SparseIntArray;

/**
 * Counts the pushes behind each notification id since it was last opened ("N条消息").
 */
public class NotifyCounter {

	private static final SparseIntArray counts = new SparseIntArray();

	public static synchronized int addCount(int id) {
		int count = counts.get(id) + 1;
		counts.put(id, count);
		return count;
	}

	public static synchronized void clearCount(int id) {
		counts.delete(id);
	}
}
