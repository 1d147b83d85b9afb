/*
 * Holds a school record and fills it from a JSON object, mapping each key, matched ignoring case,
 * to a setter. Integer fields start at 0 and text fields at "". Parse keeps those defaults for any
 * key that is missing or null, so each text getter returns a non-null string after parse. The same
 * setters are open to other callers.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

/**
 * The parent's school, read from the init info. Text fields default to "" because they are stored
 * in Properties.
 */
public class School extends Entity {
	private int id;
	private int code;
	/**
	 * Read from master_id.
	 */
	private int masterId;
	/**
	 * passed, deleted and out come from ispassed, isdeleted and isout as plain ints, with no check
	 * that they are 0 or 1.
	 */
	private int passed;
	private int deleted;
	private int out;
	/**
	 * These "" defaults survive parse because a null JSON value is skipped, but a direct setter
	 * call with null would still store null.
	 */
	private String name = "";
	private String tel = "";
	private String phone = "";
	private String createTime = "";
	private String startTime = "";
	private String endTime = "";
	private String address = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getMasterId() {
		return masterId;
	}

	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public int getPassed() {
		return passed;
	}

	public void setPassed(int passed) {
		this.passed = passed;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getOut() {
		return out;
	}

	public void setOut(int out) {
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Keys: id, code, master_id, name_zh, tel, phone, createtime, starttime, endtime, ispassed,
	 * isdeleted, isout, address. A non-object gives an empty School.
	 */
	@Override
	public School parse(JsonReader reader, Context ctx) throws AppException {
		School school = new School();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return school;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// The continue matters: without it a null would fall into the key chain, and
				// nextString or nextInt on a NULL token throws IllegalStateException. Example:
				// {"tel":null,"phone":"123"} gives tel "" and phone "123".
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				if (key.equalsIgnoreCase("id")) {
					school.setId(reader.nextInt());
				} else if (key.equalsIgnoreCase("code")) {
					school.setCode(reader.nextInt());
				} else if (key.equalsIgnoreCase("master_id")) {
					school.setMasterId(reader.nextInt());
				} else if (key.equalsIgnoreCase("name_zh")) {
					// The display name comes from name_zh, not from a key called name.
					school.setName(reader.nextString());
				} else if (key.equalsIgnoreCase("tel")) {
					school.setTel(reader.nextString());
				} else if (key.equalsIgnoreCase("phone")) {
					school.setPhone(reader.nextString());
				} else if (key.equalsIgnoreCase("createtime")) {
					school.setCreateTime(reader.nextString());
				} else if (key.equalsIgnoreCase("starttime")) {
					school.setStartTime(reader.nextString());
				} else if (key.equalsIgnoreCase("endtime")) {
					school.setEndTime(reader.nextString());
				} else if (key.equalsIgnoreCase("ispassed")) {
					school.setPassed(reader.nextInt());
				} else if (key.equalsIgnoreCase("isdeleted")) {
					school.setDeleted(reader.nextInt());
				} else if (key.equalsIgnoreCase("isout")) {
					school.setOut(reader.nextInt());
				} else if (key.equalsIgnoreCase("address")) {
					school.setAddress(reader.nextString());
				} else {
					// Other keys are skipped so the reader still ends just past the object.
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return school;
	}
}
