/*
 * Holds one voting item with yes/no tallies and builds it from a JSON object through the static
 * parse. parse maps keys case-insensitively onto the setters and skips null and unknown values.
 * setUrl turns relative url values into absolute ones as they are parsed. count is never read from
 * JSON and stays 0 until setCount is called.
 */
package com.tt.bridgeforparent2.bean;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;

public class SurveyType implements Serializable {
	private int vote_id, parent_id;
	private String Contents, url, url_thumb;
	/**
	 * count has no JSON key, so parse leaves it at 0 and only setCount changes it.
	 */
	private int yes, no, count;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public static SurveyType parse(JsonReader json) throws AppException {
		SurveyType info = new SurveyType();
		try {
			// A non-object value is consumed and null is returned, so callers must null-check.
			// Skipping the value leaves the reader positioned after it.
			if (json.peek() != JsonToken.BEGIN_OBJECT) {
				json.skipValue();
				return null;
			}
			json.beginObject();
			while (json.hasNext()) {
				String jk = json.nextName();
				// Null values are skipped so the field keeps its default (0 or null) instead of
				// nextInt/nextString failing on a null token.
				if (json.peek() == JsonToken.NULL) {
					json.skipValue();
					continue;
				}
				// Keys match case-insensitively, and the JSON "id" fills vote_id. A repeated key
				// overwrites the earlier value, so the last one wins.
				if (jk.equalsIgnoreCase("id"))
					info.setVote_id(json.nextInt());
				else if (jk.equalsIgnoreCase("contents"))
					info.setContents(json.nextString());
				else if (jk.equalsIgnoreCase("parent_id"))
					info.setParent_id(json.nextInt());
				else if (jk.equalsIgnoreCase("url"))
					info.setUrl(json.nextString());
				else if (jk.equalsIgnoreCase("url_thumb"))
					info.setUrl_thumb(json.nextString());
				else if (jk.equalsIgnoreCase("yes"))
					info.setYes(json.nextInt());
				else if (jk.equalsIgnoreCase("no"))
					info.setNo(json.nextInt());
				else {
					// Unknown keys must be skipped, or the next nextName call would land on a
					// value and the reader would throw.
					json.skipValue();
				}
			}
			json.endObject();
			return info;
		} catch (IOException e) {
			e.printStackTrace();
			// Read errors are printed, then rethrown wrapped by AppException.json.
			throw AppException.json(e);
		}
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		// Null or empty stays as is, and a value that already contains the portal prefix anywhere
		// is kept. Otherwise the prefix is prepended, e.g. "img/a.jpg" becomes the prefix followed
		// by "img/a.jpg".
		if(TextUtils.isEmpty(url)){
			this.url = url;
		}else if(url.contains("http://www.portal.example/")){
			this.url = url;
		}else{
			this.url =  "http://www.portal.example/"+url;
		}
	}
	public String getUrl_thumb() {
		return url_thumb;
	}
	/**
	 * Unlike setUrl, the thumbnail value is stored without adding any prefix.
	 */
	public void setUrl_thumb(String url_thumb) {
		this.url_thumb = url_thumb;
	}
	public int getYes() {
		return yes;
	}
	public void setYes(int yes) {
		this.yes = yes;
	}
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public int getVote_id() {
		return vote_id;
	}
	public void setVote_id(int vote_id) {
		this.vote_id = vote_id;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

}
