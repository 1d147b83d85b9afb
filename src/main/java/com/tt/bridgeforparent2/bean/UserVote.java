/*
 * Collects the option ids a user chose from a JSON object, accepting opt as either an array or a
 * single number.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The options a user chose in one survey: {"opt":[optionId,...]}. opt is never empty after parse:
 * [0] means "not voted".
 */
public class UserVote extends Entity {

	private List<Integer> opt = new ArrayList<Integer>();

	public List<Integer> getOpt() {
		return opt;
	}

	@Override
	public UserVote parse(JsonReader reader, Context ctx) throws AppException {
		UserVote vote = new UserVote();
		try {
			if (reader.peek() == JsonToken.BEGIN_OBJECT) {
				reader.beginObject();
				while (reader.hasNext()) {
					String key = reader.nextName();
					if (reader.peek() == JsonToken.NULL) {
						reader.skipValue();
					} else if (key.equalsIgnoreCase("opt") && reader.peek() == JsonToken.BEGIN_ARRAY) {
						reader.beginArray();
						while (reader.hasNext()) {
							vote.opt.add(reader.nextInt());
						}
						reader.endArray();
					} else if (key.equalsIgnoreCase("opt")) {
						vote.opt.add(reader.nextInt());
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
			} else {
				reader.skipValue();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		// Runs after the try, so a non-object, a null opt or an empty array all end as [0].
		if (vote.opt.isEmpty())
			vote.opt.add(0);
		return vote;
	}
}
