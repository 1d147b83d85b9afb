package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章回复列表: the top-level comments, each carrying its replies in reply_list.
 */
public class ReplyList extends Entity {

	private List<Reply> replyList = new ArrayList<Reply>();

	public List<Reply> getReplyList() {
		return replyList;
	}

	/**
	 * A comment sent without reply_list gets an empty list, because the adapter counts its
	 * children.
	 */
	@Override
	public ReplyList parse(JsonReader reader, Context ctx) throws AppException {
		ReplyList list = new ReplyList();
		try {
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				reader.skipValue();
				return list;
			}
			reader.beginArray();
			while (reader.hasNext()) {
				Reply item = Reply.parse(reader);
				if (item.getReplyList() == null)
					item.setReplyList(new ArrayList<Reply>());
				list.getReplyList().add(item);
			}
			reader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
