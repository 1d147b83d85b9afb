/*
 * Maps one chat message object onto a ReciverMsg, with keys matched ignoring case: sender_id goes
 * to chatId, contents to content and createtime to time. parseObject is the static entry point,
 * and parse returns a fresh instance rather than null.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

/**
 * One chat message: {"sender_id":int,"contents":str,"createtime":str}. chatId is the sender's user
 * id, so a message is the user's own when it equals the login id.
 */
public class ReciverMsg extends Entity {
	private String content;
	private String time;
	private int chatId;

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

	public int getChatId() {
		return chatId;
	}

	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	@Override
	public ReciverMsg parse(JsonReader reader, Context ctx) throws AppException {
		ReciverMsg msg = new ReciverMsg();
		try {
			// Anything but an object is consumed and an empty message is returned, with null text
			// and chatId 0.
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return msg;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// A null value is skipped, so {"contents":null} leaves content null rather than
				// holding the string "null".
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("sender_id")) {
					msg.setChatId(reader.nextInt());
				} else if (key.equalsIgnoreCase("contents")) {
					msg.setContent(reader.nextString());
				} else if (key.equalsIgnoreCase("createtime")) {
					msg.setTime(reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return msg;
	}

	/**
	 * Calls parse on a throwaway instance; the result is the new message that parse builds.
	 */
	public static ReciverMsg parseObject(JsonReader reader, Context ctx) throws AppException {
		return new ReciverMsg().parse(reader, ctx);
	}
}
