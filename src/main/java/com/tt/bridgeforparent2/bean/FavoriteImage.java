/*
 * Reads one favourited-picture object from a streaming JsonReader into a Serializable holder. Keys
 * match case-insensitively, and null values and unknown keys are skipped. A value that is not an
 * object is skipped and yields an image with all fields null.
 */
package com.tt.bridgeforparent2.bean;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;

/**
 * A favourited picture: createtime, name, desc, thumb and url. Relative paths get the image host,
 * as ArticleImage does.
 */
public class FavoriteImage implements Serializable {
	private static final String IMG_HOST = "http://www.schoolapp.example/";
	private String time;
	private String name;
	private String desc;
	private String thumb;
	private String url;

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	private static String withHost(String path) {
		return path.startsWith("http://") ? path : IMG_HOST + path;
	}

	public static FavoriteImage parse(JsonReader reader) throws AppException {
		FavoriteImage image = new FavoriteImage();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return image;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// A JSON null is consumed with skipValue before any key test, so nextString is
				// never called on a null.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
				} else if (key.equalsIgnoreCase("createtime")) {
					image.time = reader.nextString();
				} else if (key.equalsIgnoreCase("name")) {
					image.name = reader.nextString();
				} else if (key.equalsIgnoreCase("desc")) {
					image.desc = reader.nextString();
				} else if (key.equalsIgnoreCase("thumb")) {
					image.thumb = withHost(reader.nextString());
				} else if (key.equalsIgnoreCase("url")) {
					image.url = withHost(reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			// endObject consumes the closing brace, leaving the reader at the next element of an
			// enclosing array.
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return image;
	}
}
