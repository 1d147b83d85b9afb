/*
 * Reads a reply notice from a JSON object into a Relate through the static parse, which needs no
 * Context and is not an Entity override. Keys are matched ignoring case: article_id fills
 * articleId, contents fills replyContent, and the two name keys fill senderName and receiverName.
 */
package com.tt.bridgeforparent2.bean;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;

/**
 * A reply addressed to the user: article_id, contents, sender_name, receiver_name.
 */
public class Relate implements Serializable {
	/**
	 * Stays 0 when the key is missing or null; the String fields stay null in the same cases.
	 */
	private int articleId;
	private String replyContent;
	private String senderName;
	private String receiverName;

	public int getArticleId() {
		return articleId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	/**
	 * Input that is not an object is skipped and an empty Relate is returned, never null.
	 */
	public static Relate parse(JsonReader reader) throws AppException {
		Relate relate = new Relate();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return relate;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("article_id")) {
					relate.articleId = reader.nextInt();
				} else if (key.equalsIgnoreCase("contents")) {
					relate.replyContent = reader.nextString();
				} else if (key.equalsIgnoreCase("sender_name")) {
					relate.senderName = reader.nextString();
				} else if (key.equalsIgnoreCase("receiver_name")) {
					relate.receiverName = reader.nextString();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return relate;
	}
}
