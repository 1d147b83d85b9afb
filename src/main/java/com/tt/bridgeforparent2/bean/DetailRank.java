/*
 * Holds one score record read from a JSON object and turns its type codes into a display label.
 * parse walks the object's keys once, copies the known ones into a fresh instance and skips the
 * rest. getReason later reads pstype, priType and subType to pick the label. A value that is not
 * an object is consumed and yields a bean with all defaults, and an IOException is rethrown as
 * AppException.json.
 */
package com.tt.bridgeforparent2.bean;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;

public class DetailRank implements Serializable {
	private int id;
	private int pstype;
	private int priType;
	private int subType;
	private String time;
	private int score;
	private int coin;
	private String content;
	private int relateid;

	/**
	 * Returns a fixed label chosen by the codes. pstype 1 wins over everything; otherwise priType
	 * selects a group and, for most groups, subType selects within it. Codes with no matching case
	 * leave the empty string, so priType 2 with subType 101 returns "". priType 4 and priType 10
	 * ignore subType entirely.
	 */
	public String getReason() {
		String reason = "";
		if (pstype == 1) {
			reason = "园长加分";
		} else {
			switch (priType) {
			case 1:
				switch (subType) {
				case 225:
					reason = "鼓励";
					break;
				case 226:
					reason = "感谢信";
					break;
				case 222:
					reason = "发布照片";
					break;
				case 101:
					reason = "发布话题";
					break;
				case 102:
					reason = "发布求助";
					break;
				case 103:
					reason = "发布教师必读";
					break;
				case 104:
					reason = "发布家长必读";
					break;
				case 105:
					reason = "发布安全";
					break;
				case 106:
					reason = "发布政策";
					break;
				case 229:
					reason = "发布学期评价";
					break;
				case 252:
					reason = "发布通知";
					break;
				case 73:
					reason = "发表文章";
					break;
				case 75:
					reason = "发布月评价";
					break;
				}
				break;
			case 2:
				switch (subType) {

				case 73:
					reason = "回复文章";
					break;
				case 75:
					reason = "回复月评价";
					break;
				case 229:
					reason = "回复学期评价";
					break;
				}
				break;
			case 4:
				reason = "俱乐部分享";
				break;
			case 5:
				switch (subType) {
				case 200:
					reason = "参与调查";
					break;

				}
				break;
			case 6:
				switch (subType) {
				case 222:
					reason = "分享照片";
					break;
				}
				break;
			case 10:
				reason = "求助采纳";
				break;
			case 11:
				switch (subType) {
				case 248:
					reason = "发金花";
					break;
				case 249:
					reason = "发红花";
					break;
				}
				break;
			case 12:
				switch (subType) {
				case 101:
					reason = "回复话题";
					break;
				case 102:
					reason = "回复求助";
					break;
				case 103:
					reason = "回复教师必读";
					break;
				case 104:
					reason = "回复家长必读";
					break;
				case 105:
					reason = "回复安全";
					break;
				case 106:
					reason = "回复政策";
					break;
				}
				break;
			case 13:
				switch (subType) {
				case 252:
					reason = "回复通知";
					break;
				}
				break;
			}
		}
		return reason;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPstype() {
		return pstype;
	}

	public void setPstype(int pstype) {
		this.pstype = pstype;
	}

	public int getPriType() {
		return priType;
	}

	public void setPriType(int priType) {
		this.priType = priType;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRelateid() {
		return relateid;
	}

	public void setRelateid(int relateid) {
		this.relateid = relateid;
	}

	public static DetailRank parse(JsonReader reader) throws AppException {
		DetailRank dm = new DetailRank();
		try {
			// Anything other than an object is skipped whole, so the reader stays aligned for the
			// caller's next value.
			JsonToken tmp = reader.peek();
			if (tmp != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return dm;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				// JSON nulls are skipped, which leaves the field at its default (0 or null)
				// instead of making nextInt or nextString fail.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				// Keys match case-insensitively, and a repeated key overwrites the earlier value.
				if (name.equalsIgnoreCase("id")) {
					dm.setId(reader.nextInt());
				} else if (name.equalsIgnoreCase("pri_type_id")) {
					dm.setPriType(reader.nextInt());
				} else if (name.equalsIgnoreCase("p_s_type_id")) {
					dm.setPstype(reader.nextInt());
				} else if (name.equalsIgnoreCase("sub_type_id")) {
					dm.setSubType(reader.nextInt());
				} else if (name.equalsIgnoreCase("createtime")) {
					// Keeps only the first 10 characters of the timestamp. The value must be at
					// least that long, or substring throws StringIndexOutOfBoundsException, which
					// the IOException handler does not catch.
					dm.setTime(reader.nextString().substring(0, 10));
				} else if (name.equalsIgnoreCase("score")) {
					dm.setScore(reader.nextInt());
				} else if (name.equalsIgnoreCase("coin")) {
					dm.setCoin(reader.nextInt());
				} else if (name.equalsIgnoreCase("related_id")) {
					dm.setRelateid(reader.nextInt());
				} else if (name.equalsIgnoreCase("contents")) {
					dm.setContent(reader.nextString());
				} else {
					// Unknown keys are skipped, including nested objects or arrays, so extra keys
					// do not break parsing.
					reader.skipValue();
				}
			}
			reader.endObject();
			return dm;
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
}
