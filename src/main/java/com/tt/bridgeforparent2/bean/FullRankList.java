/*
 * Parses a JSON array into a fresh FullRankList, one Rank per element through Rank.parses. Any
 * other value is skipped and gives an empty list, and read errors become an AppException of the
 * JSON kind.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole school's ranking as one flat array of Rank; the in-class screen filters it itself.
 */
public class FullRankList extends Entity {

	private List<Rank> ranks = new ArrayList<Rank>();

	public List<Rank> getRanks() {
		return ranks;
	}

	@Override
	public FullRankList parse(JsonReader reader, Context ctx) throws AppException {
		FullRankList list = new FullRankList();
		try {
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return list;
			}
			reader.beginArray();
			while (reader.hasNext()) {
				// parse is called on an instance but fills and returns a new one, so the
				// receiver's own list stays unchanged.
				list.getRanks().add(Rank.parses(reader, ctx));
			}
			reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
