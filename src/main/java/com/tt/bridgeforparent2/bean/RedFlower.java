/*
 * Holds one flower record parsed from a JSON object: who gave it, who received it, its kind, a
 * creation time kept as text, and two extra integers read from rf and gf. Keys are matched without
 * regard to case.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

public class RedFlower extends Entity {
	private int id;
	private int author_id;
	private String author_name;
	private int pri_type_id;
	private int receiver_id;
	private String receiver_name;
	private String createtime;
	private int rf;
	private int gf;
	public int getId() {
		return id;
	}

    /**
     * 判断是否为金花
     */
	public boolean isGold(){
        // Any other value, including 0 from a missing field, is not gold.
        return pri_type_id == Push.GOLDENFLOWER;
    }
	
	public int getRf() {
		return rf;
	}

	public void setRf(int rf) {
		this.rf = rf;
	}

	public int getGf() {
		return gf;
	}

	public void setGf(int gf) {
		this.gf = gf;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(int author_id) {
		this.author_id = author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public int getPri_type_id() {
		return pri_type_id;
	}

	public void setPri_type_id(int pri_type_id) {
		this.pri_type_id = pri_type_id;
	}

	public int getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(int receiver_id) {
		this.receiver_id = receiver_id;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	@Override
	public RedFlower parse(JsonReader reader, Context ctx) throws AppException {
		RedFlower redFlower = new RedFlower();
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return redFlower;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String Key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				if (Key.equalsIgnoreCase("id")) {
					redFlower.setId(reader.nextInt());
				} else if (Key.equalsIgnoreCase("author_name")) {
					redFlower.setAuthor_name(reader.nextString());
				} else if (Key.equalsIgnoreCase("author_id")) {
					redFlower.setAuthor_id(reader.nextInt());
				} else if (Key.equalsIgnoreCase("pri_type_id")) {
					redFlower.setPri_type_id(reader.nextInt());
				} else if (Key.equalsIgnoreCase("receiver_id")) {
					redFlower.setReceiver_id(reader.nextInt());
				} else if (Key.equalsIgnoreCase("receiver_name")) {
					redFlower.setReceiver_name(reader.nextString());
				} else if (Key.equalsIgnoreCase("createtime")) {
					redFlower.setCreatetime(reader.nextString());
				} else if (Key.equalsIgnoreCase("rf")) {
					redFlower.setRf(reader.nextInt());
				} else if (Key.equalsIgnoreCase("gf")) {
					redFlower.setGf(reader.nextInt());
				} else
					reader.skipValue();
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return redFlower;
	}

	/**
	 * The instance created here only serves to call parse, which builds and returns a separate
	 * RedFlower.
	 */
	public static RedFlower parseObject(JsonReader reader, Context context)
			throws AppException {

		RedFlower redFlower = new RedFlower();
		return redFlower.parse(reader, context);
	}

}
