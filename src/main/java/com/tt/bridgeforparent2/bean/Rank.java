/*
 * Holds one ranking row and fills it from a JSON object through the instance parse, with the
 * static parses as the usual entry point. The fields have no setters, so parse writes them
 * directly on the new instance it returns.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;

/**
 * One parent's row in the school ranking. id is the parent's user id; num is the 1-based place.
 */
public class Rank extends Entity implements Serializable {
	private int id;
	private String name_zh;
	private String class_name;
	private int today;
	private int yesterday;
	private int week;
	private int points;
	private int num;

	public int getId() {
		return id;
	}

	public String getName_zh() {
		return name_zh;
	}

	public String getClass_name() {
		return class_name;
	}

	public int getToday() {
		return today;
	}

	public int getYesterday() {
		return yesterday;
	}

	public int getWeek() {
		return week;
	}

	public int getPoints() {
		return points;
	}

	public int getNum() {
		return num;
	}

	/**
	 * The receiver made here only gives access to parse, which builds and returns a second, fresh
	 * Rank.
	 */
	public static Rank parses(JsonReader reader, Context ctx) throws AppException {
		return new Rank().parse(reader, ctx);
	}

	@Override
	public Rank parse(JsonReader reader, Context ctx) throws AppException {
		Rank rank = new Rank();
		try {
			// A non-object is consumed and a Rank with every field 0 or null comes back, so
			// callers never get null.
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return rank;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// Keys match ignoring case, and a null value is skipped so its field keeps its
				// default; for example {"id":7,"num":null,"points":12} gives id 7, num 0 and
				// points 12.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("id")) {
					rank.id = reader.nextInt();
				} else if (key.equalsIgnoreCase("name_zh")) {
					rank.name_zh = reader.nextString();
				} else if (key.equalsIgnoreCase("class_name")) {
					rank.class_name = reader.nextString();
				} else if (key.equalsIgnoreCase("today")) {
					rank.today = reader.nextInt();
				} else if (key.equalsIgnoreCase("yesterday")) {
					rank.yesterday = reader.nextInt();
				} else if (key.equalsIgnoreCase("week")) {
					rank.week = reader.nextInt();
				} else if (key.equalsIgnoreCase("points")) {
					rank.points = reader.nextInt();
				} else if (key.equalsIgnoreCase("num")) {
					rank.num = reader.nextInt();
				} else {
					// Unknown keys are skipped so the whole object is consumed and the reader ends
					// just past it, ready for the next element of an enclosing array.
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return rank;
	}
}
