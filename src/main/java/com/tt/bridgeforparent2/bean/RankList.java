/*
 * Reads a JSON object whose four keys each hold an array of Rank entries (school, class, all
 * locations, own location) and appends them to this instance's matching lists.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RankList extends Entity {
	
	private List<Rank> inschool = new ArrayList<Rank>();
	private List<Rank> inclass = new ArrayList<Rank>();
	private List<Rank> inalllocation = new ArrayList<Rank>();
	private List<Rank> inselflocation = new ArrayList<Rank>();
	public List<Rank> getInschool() {
		return inschool;
	}

	public void setInschool(List<Rank> inschool) {
		this.inschool = inschool;
	}

	public List<Rank> getInclass() {
		return inclass;
	}
	
	public void setInclass(List<Rank> inclass) {
		this.inclass = inclass;
	}
	
	public List<Rank> getInalllocation() {
		return inalllocation;
	}

	public void setInalllocation(List<Rank> inalllocation) {
		this.inalllocation = inalllocation;
	}

	public List<Rank> getInselflocation() {
		return inselflocation;
	}

	public void setInselflocation(List<Rank> inselflocation) {
		this.inselflocation = inselflocation;
	}



	@Override
	public RankList parse(JsonReader reader, Context ctx) throws AppException {
		try {
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {
				reader.skipValue();
				return this;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String vName = reader.nextName();
				// A null value is consumed so the reader moves on to the next name, leaving that
				// list untouched.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				// Keys are matched without regard to case. A known key whose value is not an array
				// is skipped, so the reader stays aligned for the next name.
				if (vName.equalsIgnoreCase("inalllocation")) {

					if (reader.peek() != JsonToken.BEGIN_ARRAY) {
						reader.skipValue();
						continue;
					} else {
						reader.beginArray();
						while (reader.hasNext()) {
							getInalllocation().add(Rank.parses(reader, ctx));
						}
						reader.endArray();
					}
				} else if (vName.equalsIgnoreCase("inselflocation")) {
					if (reader.peek() != JsonToken.BEGIN_ARRAY) {
						reader.skipValue();
						continue;
					} else {
						reader.beginArray();
						while (reader.hasNext()) {
							getInselflocation().add(Rank.parses(reader, ctx));
						}
						reader.endArray();
					}
				} else if (vName.equalsIgnoreCase("inschool")) {
					if (reader.peek() != JsonToken.BEGIN_ARRAY) {
						reader.skipValue();
						continue;
					} else {
						reader.beginArray();
						while (reader.hasNext()) {
							getInschool().add(Rank.parses(reader, ctx));
						}
						reader.endArray();
					}

				} else if (vName.equalsIgnoreCase("inclass")) {
					if (reader.peek() != JsonToken.BEGIN_ARRAY) {
						reader.skipValue();
						continue;
					} else {
						reader.beginArray();
						while (reader.hasNext()) {
							getInclass().add(Rank.parses(reader, ctx));
						}
						reader.endArray();
					}

				}
				else
					reader.skipValue();
			}
			// Closes the object so the caller's reader sits just after it.
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return this;
	}

}
