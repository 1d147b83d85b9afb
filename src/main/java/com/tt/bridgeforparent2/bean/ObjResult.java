/*
 * Parses an API response envelope from a stream. errcode and message go into the Result fields,
 * and the content value is handed to a fresh instance of the given Entity class. The stream is
 * closed in every case, including early returns and errors.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 接口返回结果类
 * 
 */
public class ObjResult<T extends Entity> extends Result {

	private T conObj;

	public T getConObj() {
		return conObj;
	}

	public void setConObj(T conObj) {
		this.conObj = conObj;
	}

	/**
	 * clazz needs an accessible no-argument constructor. Failures in creating the instance are
	 * rethrown as AppException.json, the same as IOExceptions.
	 */
	public static <T extends Entity> ObjResult<T> parseObject(InputStream is,
			Class<? extends Entity> clazz, Context ctx)
			throws AppException, IOException {
		ObjResult<T> rs = new ObjResult<T>();
		try {
			JsonReader reader = new JsonReader(new InputStreamReader(is));
			JsonToken tmp = reader.peek();

			if (tmp != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return rs;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				if (key.equalsIgnoreCase("errcode")) {
					rs.setErrcode(reader.nextInt());
				} else if (key.equalsIgnoreCase("message")) {
					rs.setMessage(reader.nextString());
				} else if (key.equalsIgnoreCase("content")) {
					tmp = reader.peek();
					// content is parsed only when it is an object or an array. Scalar values are
					// skipped and conObj stays null.
					if (tmp == JsonToken.BEGIN_OBJECT
							|| tmp == JsonToken.BEGIN_ARRAY) {
						rs.setConObj(clazz.newInstance().<T>parse(reader, ctx));
					} else
						reader.skipValue();
				} else if (key.equalsIgnoreCase("errorcod")) {
					rs.setErrcode(reader.nextInt());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} finally {
			is.close();
		}
		return rs;
	}
}
