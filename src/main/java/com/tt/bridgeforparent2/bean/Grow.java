/*
 * Parses one growth record from a JsonReader: title and date as strings, and the att_list array
 * with each element read through ArticleImage.parse. date starts as "" and att_list as an empty
 * list, so a record missing those keys still gives non-null values, while title stays null.
 */
package com.tt.bridgeforparent2.bean;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A growth record: title, date (yyyy-MM-dd) and its pictures in att_list.
 */
public class Grow implements Serializable {
	private String title;
	private String date = "";
	private List<ArticleImage> att_list = new ArrayList<ArticleImage>();

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public List<ArticleImage> getAtt_list() {
		return att_list;
	}

	public static Grow parse(JsonReader reader) throws AppException {
		Grow grow = new Grow();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return grow;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("title")) {
					grow.title = reader.nextString();
				} else if (key.equalsIgnoreCase("date")) {
					grow.date = reader.nextString();
				} else if (key.equalsIgnoreCase("att_list") && reader.peek() == JsonToken.BEGIN_ARRAY) {
					reader.beginArray();
					while (reader.hasNext()) {
						// Pictures are appended in the order they appear in the array.
						grow.att_list.add(ArticleImage.parse(reader));
					}
					reader.endArray();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return grow;
	}
}
