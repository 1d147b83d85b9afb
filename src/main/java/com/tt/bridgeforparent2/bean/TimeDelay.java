/*
 * Reads three integers, msg, article and maxtime, from the object nested under a "time" key of an
 * outer JSON object. The result stays null unless a non-null "time" value is present.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

public class TimeDelay extends Entity {

	private int msg, article, maxLife;

	@Override
	public TimeDelay parse(JsonReader json, Context ctx) throws AppException {
		TimeDelay info = null;
		try {
			if (json.peek() != JsonToken.BEGIN_OBJECT) {
				json.skipValue();
				return info;
			}
			json.beginObject();
			while (json.hasNext()) {
				String jk = json.nextName();
				if (json.peek() == JsonToken.NULL) {
					json.skipValue();
					continue;
				}
				// The instance is created as soon as the key is seen, so a non-object "time" value
				// still yields a TimeDelay with all fields 0. A repeated "time" key replaces the
				// earlier result.
				if (jk.equalsIgnoreCase("time")) {
					info = new TimeDelay();
					if (json.peek() != JsonToken.BEGIN_OBJECT) {
						json.skipValue();
						continue;
					}
					json.beginObject();
					while (json.hasNext()) {
						String ek = json.nextName();
						if (json.peek() == JsonToken.NULL) {
							json.skipValue();
							continue;
						}
						if (ek.equalsIgnoreCase("msg")) {
							info.setMsg(json.nextInt());
						} else if (ek.equalsIgnoreCase("article")) {
							info.setArticle(json.nextInt());
						} else if (ek.equalsIgnoreCase("maxtime")) {
							info.setMaxLife(json.nextInt());
						} else {
							json.skipValue();
						}
					}
					// Closing the inner object here keeps the outer loop reading names at the
					// right depth.
					json.endObject();
				}
			}
			json.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return info;
	}
	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public int getArticle() {
		return article;
	}

	public void setArticle(int article) {
		this.article = article;
	}

	public int getMaxLife() {
		return maxLife;
	}

	public void setMaxLife(int maxLife) {
		this.maxLife = maxLife;
	}

}
