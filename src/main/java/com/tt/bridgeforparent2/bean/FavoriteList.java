/*
 * Parses a JSON array into a list of FavoriteImage items, with one FavoriteImage.parse call per
 * element, filling this instance's list in place.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoriteList extends Entity{

	private List<FavoriteImage> imageList = new ArrayList<FavoriteImage>();

	@Override
	public FavoriteList parse(JsonReader reader, Context ctx)
			throws AppException {
		try {
			JsonToken tmp = reader.peek();
			// For a value that is not an array, the value is skipped and this instance is returned
			// with its list unchanged.
			if (tmp != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return this;
			}

			reader.beginArray();
			while (reader.hasNext()) {
				// Appends to the existing list, so calling parse twice on one instance accumulates
				// items.
				getImageList().add(FavoriteImage.parse(reader));
			}
			reader.endArray();

		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return this;
	}

	public List<FavoriteImage> getImageList() {
		return imageList;
	}

	public void setImageList(List<FavoriteImage> imageList) {
		this.imageList = imageList;
	}
	
	
}
