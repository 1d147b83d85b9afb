package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 调查问卷列表. Rows are read by Survey.parses, without options.
 */
public class SurveyList extends Entity {

	private List<Survey> surveyList = new ArrayList<Survey>();

	public List<Survey> getSurveyList() {
		return surveyList;
	}

	/**
	 * Survey.parses gives null for an element that is not an object; such elements are left out.
	 */
	@Override
	public SurveyList parse(JsonReader reader, Context ctx) throws AppException {
		SurveyList list = new SurveyList();
		try {
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return list;
			}
			reader.beginArray();
			while (reader.hasNext()) {
				Survey survey = Survey.parses(reader);
				if (survey != null)
					list.getSurveyList().add(survey);
			}
			reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
