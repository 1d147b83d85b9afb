/*
 * Models a note parsed from a JSON object: title, contents, start and end times, two point values,
 * and the author's id, which goes into a User created in the constructor. The static parse does
 * the work. The Entity override only forwards to it and ignores the Context.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

public class Note extends Entity {
	private int id;
	private String title;
	private String content;
	private User author;
	private String time, endTime;
	/**
	 * Both point fields start at 0 and stay 0 when their keys are absent or null.
	 */
	private int cusPoint = 0;
	private int sysPoint = 0;
	/**
	 * parse does not read this from JSON, so it is 0 unless set later through setReplyCount.
	 */
	private int replyCount;

	/**
	 * author is created here so that parse can call getAuthor().setId without a null check.
	 * setAuthor(null) would break that call.
	 */
	public Note() {
		author = new User();
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Unlike the other beans, a value that is not an object returns null rather than an empty
	 * instance, so callers must check for null.
	 */
	public static Note parse(JsonReader reader) throws AppException {
		Note note = new Note();
		try {
			JsonToken tmp = reader.peek();
			if (tmp != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return null;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				if (name.equalsIgnoreCase("id")) {
					note.setId(reader.nextInt());
				} else if (name.equalsIgnoreCase("title")) {
					note.setTitle(reader.nextString());
				} else if (name.equalsIgnoreCase("contents")) {
					note.setContent(reader.nextString());
				} else if (name.equalsIgnoreCase("starttime")) {
					// starttime fills time, the field that getTime returns. The value is kept as
					// the raw string.
					note.setTime(reader.nextString());
				} else if (name.equalsIgnoreCase("cus_p")) {
					note.setCusPoint(reader.nextInt());
				} else if (name.equalsIgnoreCase("sys_p")) {
					note.setSysPoint(reader.nextInt());
				} else if (name.equalsIgnoreCase("author_id")) {
					// Only the author's id is set. The other User fields keep whatever the User
					// constructor gives them.
					note.getAuthor().setId(reader.nextInt());
				} else if (name.equalsIgnoreCase("endtime")) {
					note.setEndTime(reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			return note;
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	public int getSysPoint() {
		return sysPoint;
	}

	public void setSysPoint(int sysPoint) {
		this.sysPoint = sysPoint;
	}

	public int getCusPoint() {
		return cusPoint;
	}

	public void setCusPoint(int cusPoint) {
		this.cusPoint = cusPoint;
	}

	@Override
	public Note parse(JsonReader reader, Context ctx) throws AppException {
		return parse(reader);
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

}
