package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

/**
 * A month or term evaluation row. replyCount is not read from JSON: the list screens count the
 * stored reply pushes for this id into it.
 */
public class Article_New extends Entity {
	private int id;
	private String title;
	private String contents;
	private String createtime;
	private int replyCount = 0;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContents() {
		return contents;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * Reads id, title, contents and createtime; a non-object gives an empty row.
	 */
	@Override
	public Article_New parse(JsonReader reader, Context ctx) throws AppException {
		Article_New article = new Article_New();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return article;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("id")) {
					article.id = reader.nextInt();
				} else if (key.equalsIgnoreCase("title")) {
					article.title = reader.nextString();
				} else if (key.equalsIgnoreCase("contents")) {
					article.contents = reader.nextString();
				} else if (key.equalsIgnoreCase("createtime")) {
					article.createtime = reader.nextString();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return article;
	}

	public static Article_New parseObject(JsonReader reader, Context ctx) throws AppException {
		return new Article_New().parse(reader, ctx);
	}
}
