/*
 * Holds one day's menu in five meal slots, read from a JSON object whose keys are matched without
 * regard to case.
 */
package com.tt.bridgeforparent2.bean;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;

public class Cook implements Serializable{

	// 早餐
	private String breakfast;
	// 早点
	private String breakdot;
	// 午餐
	private String lunch;
	// 午点
	private String lunchdot;
	// 晚餐
	private String dinner;

	public String getDinner() {
		return dinner;
	}

	public void setDinner(String dinner) {
		this.dinner = dinner;
	}

	public String getLunchdot() {
		return lunchdot;
	}

	public void setLunchdot(String lunchdot) {
		this.lunchdot = lunchdot;
	}

	public String getLunch() {
		return lunch;
	}

	public void setLunch(String lunch) {
		this.lunch = lunch;
	}

	public String getBreakdot() {
		return breakdot;
	}

	public void setBreakdot(String breakdot) {
		this.breakdot = breakdot;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	/**
	 * Unlike the other parsers, this returns null rather than an empty Cook when the value is not
	 * an object, so callers must check for null. Keys that are missing or null leave that meal
	 * null.
	 */
	public static Cook parse(JsonReader jsonReader) throws AppException {
        Cook cook=new Cook();
		try {

            if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                jsonReader.skipValue();
                return null;
            }
            jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				String name = jsonReader.nextName();
                // A null value is consumed without calling a setter, so that meal stays null.
                if(jsonReader.peek()==JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }
				if (name.equalsIgnoreCase("breakfast")) {
					cook.setBreakfast(jsonReader.nextString());
				} else if (name.equalsIgnoreCase("addone")) {
					cook.setBreakdot(jsonReader.nextString());
				}else if (name.equalsIgnoreCase("lunch")) {
					cook.setLunch(jsonReader.nextString());
				}else if (name.equalsIgnoreCase("addtwo")) {
					cook.setLunchdot(jsonReader.nextString());
				}else if (name.equalsIgnoreCase("dinner")) {
					cook.setDinner(jsonReader.nextString());
				}else {
					// Unknown keys are consumed so endObject finds the object's end.
					jsonReader.skipValue();
				}

			}
            jsonReader.endObject();

		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return cook;
	}


}
