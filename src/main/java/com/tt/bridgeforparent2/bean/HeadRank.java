/*
 * Reads the inclass, inschool and points integers from a JSON object into a HeadRank. parses is a
 * static entry point that delegates to the instance parse.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;

public class HeadRank extends Entity implements Serializable {
	private int inclass;
	private int inschool;
	private int points;

	public int getInclass() {
		return inclass;
	}

	public void setInclass(int inclass) {
		this.inclass = inclass;
	}

	public int getInschool() {
		return inschool;
	}

	public void setInschool(int inschool) {
		this.inschool = inschool;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * Static form for callers without an instance. The temporary HeadRank only serves as the
	 * receiver, since parse builds and returns its own object.
	 */
	public static HeadRank parses(JsonReader reader, Context ctx)
			throws AppException {
		HeadRank headRank = new HeadRank();
		return headRank.parse(reader, ctx);
	}

	@Override
	public HeadRank parse(JsonReader reader, Context ctx) throws AppException {
		// Results go into a new object rather than this, so the receiver's fields are never
		// changed.
		HeadRank headRank = new HeadRank();
		try {
			JsonToken tmp = reader.peek();
			if (tmp != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return headRank;
			}

			reader.beginObject();
			while (reader.hasNext()) {
				String Key = reader.nextName();
				// Null values and unknown keys are skipped, which leaves those fields at 0. A
				// missing payload, or one that is not an object, also gives all zeros.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				if (Key.equalsIgnoreCase("inschool")) {
					headRank.setInschool(reader.nextInt());
				} else if (Key.equalsIgnoreCase("points")) {
					headRank.setPoints(reader.nextInt());
				} else if (Key.equalsIgnoreCase("inclass")) {
					headRank.setInclass(reader.nextInt());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			return headRank;
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

}
