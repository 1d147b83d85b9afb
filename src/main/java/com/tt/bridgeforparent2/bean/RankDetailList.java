/*
 * Reads a JSON array of DetailRank entries into this instance's list. A value that is not an array
 * is skipped and leaves the list unchanged. Repeated calls append to the same list.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;

public class RankDetailList extends Entity {
	private ArrayList<DetailRank> detailRanks=new ArrayList<>();

	public ArrayList<DetailRank> getDetailRanks() {
		return detailRanks;
	}


	@Override
	public Entity parse(JsonReader reader, Context ctx) throws AppException {
		try {
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return this;
			}else{
				reader.beginArray();
				while (reader.hasNext()) {
					getDetailRanks().add(DetailRank.parse(reader));
				}
				reader.endArray();
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return this;
	}
	
}
