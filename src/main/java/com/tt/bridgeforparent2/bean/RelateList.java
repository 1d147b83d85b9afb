/*
 * Parses Relate entries either from a whole response stream, which also holds errcode and message
 * in validate, or from a bare JSON array on a reader that is already open.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RelateList extends Entity {
	private List<Relate> relateList = new ArrayList<Relate>();
	private Result validate = new Result();

	public List<Relate> getRelateList() {
		return relateList;
	}

	public void setRelateList(List<Relate> relateList) {
		this.relateList = relateList;
	}

	public Result getValidate() {
		return validate;
	}

	public void setValidate(Result validate) {
		this.validate = validate;
	}

	/**
	 * Expects an object with errcode, message and content keys. A non-object top-level value
	 * returns an empty result. The stream is closed in finally on every path, and an IOException
	 * from that close propagates to the caller.
	 */
	public static RelateList parse(InputStream in) throws AppException,
			IOException {
		RelateList relatelist = new RelateList();
		try {
			// create JsonReader
			JsonReader reader = new JsonReader(new InputStreamReader(in));

			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return relatelist;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String vName = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				if (vName.equalsIgnoreCase("errcode")) {
					relatelist.getValidate().setErrcode(reader.nextInt());
				} else if (vName.equalsIgnoreCase("message")) {
					relatelist.getValidate().setMessage(reader.nextString());
				} else if (vName.equalsIgnoreCase("content")) {
					// Unlike the other keys, content is read directly as an array of Relate
					// entries, with no check of the token first.
					reader.beginArray();
					while (reader.hasNext()) {
						relatelist.getRelateList().add(Relate.parse(reader));
					}
					reader.endArray();
				} else
					reader.skipValue();
			}
			reader.endObject();

		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} finally {
			in.close();
		}
		return relatelist;
	}

	/**
	 * Reads only a bare array, so validate keeps its default Result. Returns a new instance, not
	 * this one.
	 */
	@Override
	public RelateList parse(JsonReader reader, Context ctx) throws AppException {
		RelateList relatelist = new RelateList();
		try {

			if (reader.peek() != JsonToken.BEGIN_ARRAY)
				reader.skipValue();
			else {
				reader.beginArray();
				while (reader.hasNext()) {
					relatelist.getRelateList().add(Relate.parse(reader));
				}
				reader.endArray();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return relatelist;
	}
}
