/*
 * Holds the growth records of one response, parsed from a JSON array with Grow.parse for each
 * element. A failed read is rethrown as an AppException of the JSON kind.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GrowList extends Entity {

	private List<Grow> growList = new ArrayList<Grow>();

	public List<Grow> getGrowList() {
		return growList;
	}

	/**
	 * A value that is not an array is skipped and returns an empty list.
	 */
	@Override
	public GrowList parse(JsonReader reader, Context ctx) throws AppException {
		// A fresh GrowList is returned rather than this one being filled, so callers must use the
		// return value.
		GrowList list = new GrowList();
		try {
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return list;
			}
			reader.beginArray();
			while (reader.hasNext()) {
				list.getGrowList().add(Grow.parse(reader));
			}
			reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
