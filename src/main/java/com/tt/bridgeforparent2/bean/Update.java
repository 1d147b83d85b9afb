/*
 * Describes an available app version, parsed from a JSON object into a version name, version code,
 * download url, description and must-update flag. parse never returns null: for a non-object value
 * it returns an Update with default fields.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.Base.HintConst;
import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

public class Update extends Entity {

	private int VersionCode, mustUpdate;// "sub_version" , "ismust_update"

	// 0非强制升级，211强制升级

	private String Des, VersionName, url;// "primary_version"

	/**
	 * True only when mustUpdate equals HintConst.YesOrNo_YES. Any other value, including the 0
	 * left by a missing or null key, gives false unless that constant is itself 0.
	 */
	public boolean IsMustUpdate() {
		return mustUpdate == HintConst.YesOrNo_YES;
	}
	/**
	 * 升级
	 */
	@Override
	public Update parse(JsonReader json, Context context) throws AppException {
		Update info = new Update();
		try {
			// Unlike SurveyType.parse, a non-object value yields an empty Update rather than null.
			// Callers need no null check but must treat a null VersionName or url as missing data.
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
				// Keys compare case-insensitively: "primary_version" is stored as the name string
				// and "sub_version" as the integer code. Null values were already skipped above,
				// so defaults remain.
				if (jk.equalsIgnoreCase("primary_version"))
					info.setVersionName(json.nextString());
				else if (jk.equalsIgnoreCase("sub_version"))
					info.setVersionCode(json.nextInt());
				else if (jk.equalsIgnoreCase("url"))
					info.setUrl(json.nextString());
				else if (jk.equalsIgnoreCase("describe"))
					info.setDes(json.nextString());
				else if (jk.equalsIgnoreCase("ismust_update"))
					info.setMustUpdate(json.nextInt());
				else
					json.skipValue();
			}
			json.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			// IOException is printed, then rethrown wrapped by AppException.json.
			throw AppException.json(e);
		}
		return info;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
