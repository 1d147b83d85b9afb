/*
 * Reads a JSON array of RedFlower objects into a new list holder; any other value is skipped and
 * gives an empty list.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RedFlowerList extends Entity {
	private List<RedFlower> redFlowerList = new ArrayList<RedFlower>();

	public List<RedFlower> getRedFlowerList() {
		return redFlowerList;
	}

	public void setRedFlowerList(List<RedFlower> redFlowerList) {
		this.redFlowerList = redFlowerList;
	}

	@Override
	public RedFlowerList parse(JsonReader reader, Context ctx)
			throws AppException {
		// A new holder is returned, so the receiver's own list stays empty.
		RedFlowerList redFlowerList = new RedFlowerList();

		try {
			if (reader.peek() != JsonToken.BEGIN_ARRAY)
				reader.skipValue();
			else {
				reader.beginArray();
				while (reader.hasNext()) {
					redFlowerList.getRedFlowerList().add(
							RedFlower.parseObject(reader, ctx));
				}
				reader.endArray();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return redFlowerList;
	}
}
