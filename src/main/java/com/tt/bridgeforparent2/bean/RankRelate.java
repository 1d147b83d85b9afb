/*
 * Reads the single id of a score entry's related item from a JSON object, skipping every other
 * key.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

/**
 * What a score entry refers to: {"id":int}, the article or note id; 0 when there is none.
 */
public class RankRelate extends Entity {
	private int id;

	public int getId() {
		return id;
	}

	@Override
	public RankRelate parse(JsonReader reader, Context ctx) throws AppException {
		RankRelate relate = new RankRelate();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return relate;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// A null id and any other key both go to skipValue, so id stays 0; {"id":null} and
				// {} both give 0.
				if (reader.peek() != JsonToken.NULL && key.equalsIgnoreCase("id")) {
					relate.id = reader.nextInt();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return relate;
	}
}
