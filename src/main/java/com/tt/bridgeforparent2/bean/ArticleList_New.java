/*
 * Holds a list of Article_New read from a JSON array. parse builds a new instance, adds one
 * element per array item through Article_New.parseObject, and returns an empty list when the value
 * is not an array.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArticleList_New extends Entity {
	
	private List<Article_New> articleList = new ArrayList<Article_New>(); 

	public List<Article_New> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<Article_New> articleList) {
		this.articleList = articleList;
	}
	
	@Override
	public ArticleList_New parse(JsonReader reader, Context ctx) throws AppException {
		ArticleList_New artlist = new ArticleList_New();
		try {
            // A non-array value is consumed and an empty list is returned, so the reader stays in
            // a valid position for the caller.
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                reader.skipValue();
                return artlist;
            }
            reader.beginArray();
			while (reader.hasNext()) {
				// Each parseObject call must consume exactly one array element, or hasNext and
				// endArray would go out of step.
				artlist.getArticleList().add(
						Article_New.parseObject(reader, ctx));
			}
            reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return artlist;
	}

}
