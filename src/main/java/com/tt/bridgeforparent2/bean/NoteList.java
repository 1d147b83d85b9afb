/*
 * Reads a JSON array of notes into a list, handing each element to Note.parse and keeping the
 * non-null results in their original order.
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
 * 家园共育列表
 */
public class NoteList extends Entity {

	private List<Note> noteList = new ArrayList<Note>();

	public List<Note> getNoteList() {
		return noteList;
	}

	/**
	 * Note.parse gives null for an element that is not an object; such elements are left out.
	 */
	@Override
	public NoteList parse(JsonReader reader, Context ctx) throws AppException {
		NoteList list = new NoteList();
		try {
			// A value that is not an array, including JSON null, is still consumed with skipValue
			// so the reader stays in step, and an empty list is returned rather than null.
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return list;
			}
			reader.beginArray();
			while (reader.hasNext()) {
				Note note = Note.parse(reader);
				if (note != null)
					list.getNoteList().add(note);
			}
			reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
