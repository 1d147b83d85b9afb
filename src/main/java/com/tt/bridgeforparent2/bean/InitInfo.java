/*
 * Parses the post-login object into its school, class and two user lists, each part parsed by its
 * own type. All four fields start non-null, so a missing or null key leaves an empty School, an
 * empty Grade or an empty list rather than null. Keys match case-insensitively, and unknown keys
 * are skipped.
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
 * What a parent needs after login: {"school":{..},"grade":{..},"masters":[User],"teachers":[User]}.
 */
public class InitInfo extends Entity {
	private School school = new School();
	private Grade grade = new Grade();
	private List<User> masters = new ArrayList<User>();
	private List<User> teachers = new ArrayList<User>();

	public School getSchool() {
		return school;
	}

	public Grade getGrade() {
		return grade;
	}

	public List<User> getMasters() {
		return masters;
	}

	public List<User> getTeachers() {
		return teachers;
	}

	@Override
	public InitInfo parse(JsonReader reader, Context ctx) throws AppException {
		InitInfo info = new InitInfo();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return info;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("school")) {
					// School and Grade parse into new objects, which replace the defaults.
					info.school = new School().parse(reader, ctx);
				} else if (key.equalsIgnoreCase("grade")) {
					info.grade = new Grade().parse(reader, ctx);
				} else if (key.equalsIgnoreCase("masters")) {
					// Users are appended to the lists of the new info object, so a repeated key
					// adds to the list again rather than replacing it.
					readUsers(reader, info.masters);
				} else if (key.equalsIgnoreCase("teachers")) {
					readUsers(reader, info.teachers);
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return info;
	}

	private static void readUsers(JsonReader reader, List<User> users) throws IOException, AppException {
		// A masters or teachers value that is not an array is skipped, leaving that list empty.
		if (reader.peek() != JsonToken.BEGIN_ARRAY) {
			reader.skipValue();
			return;
		}
		reader.beginArray();
		while (reader.hasNext()) {
			users.add(User.parseObject(reader));
		}
		reader.endArray();
	}
}
