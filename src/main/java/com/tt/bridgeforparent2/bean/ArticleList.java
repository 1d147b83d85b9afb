package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArticleList extends Entity {

	private List<Article> articleList = new ArrayList<Article>();

	public List<Article> getArticleList() {
		return articleList;
	}

	/**
	 * A value that is not an array is skipped and returns an empty list. Each element is parsed by
	 * Article.parseObject.
	 */
	@Override
	public ArticleList parse(JsonReader reader, Context ctx) throws AppException {
		ArticleList artlist = new ArticleList();
		try {
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return artlist;
			}
			reader.beginArray();
			while (reader.hasNext()) {
				artlist.getArticleList().add(Article.parseObject(reader, ctx));
			}
			reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return artlist;
	}

}
