/*
 * Holds one class record with plain getters and setters and parses it from a JsonReader. Keys are
 * matched case-insensitively, and JSON nulls and unknown keys are skipped. A value that is not an
 * object yields a Grade with zero ids and an empty name.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

/**
 * A class (班级): returned by checkcode-a and inside the init info. name defaults to "" because it
 * is stored in Properties.
 */
public class Grade extends Entity {
	private int id;
	private int schoolId;
	private int teacherId;
	private String name = "";
	private int code;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Reads {"id","school_id","teacher_id","name_zh","code"}; a non-object gives an empty Grade.
	 */
	@Override
	public Grade parse(JsonReader reader, Context ctx) throws AppException {
		// A new Grade is filled and returned, and the instance parse is called on is not modified,
		// so callers must use the returned value.
		Grade grade = new Grade();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return grade;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					// continue skips the key tests once the null is consumed, so no branch tries
					// to read a value that is already gone.
					continue;
				}
				if (key.equalsIgnoreCase("id")) {
					grade.setId(reader.nextInt());
				} else if (key.equalsIgnoreCase("school_id")) {
					grade.setSchoolId(reader.nextInt());
				} else if (key.equalsIgnoreCase("teacher_id")) {
					grade.setTeacherId(reader.nextInt());
				} else if (key.equalsIgnoreCase("name_zh")) {
					grade.setName(reader.nextString());
				} else if (key.equalsIgnoreCase("code")) {
					// nextInt also accepts a number given as a string, such as "12".
					grade.setCode(reader.nextInt());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return grade;
	}
}
