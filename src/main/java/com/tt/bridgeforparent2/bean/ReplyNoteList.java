/*
 * ReplyNoteList wraps a list of ReplyNote objects and fills it from a JSON array by handing each
 * element in turn to ReplyNote.parse.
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
 * 通知回复列表
 */

public class ReplyNoteList extends Entity{

    private List<ReplyNote> replyList;
    public ReplyNoteList() {
        replyList = new ArrayList<>();
    }

    public List<ReplyNote> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyNote> replyList) {
        this.replyList = replyList;
    }

    /**
     * Overrides the Entity parse hook but ignores this instance and the context, returning a new
     * list; a value that is not an array is skipped and yields an empty list, never null.
     */
    @Override
    public ReplyNoteList parse(JsonReader reader, Context context) throws AppException {
        ReplyNoteList replyNoteList = new ReplyNoteList();
        try {
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    ReplyNote item = ReplyNote.parse(reader);
                    // Each element becomes one entry, kept in array order; ReplyNote.parse leaves
                    // the reader past the element, so the loop advances.
                    replyNoteList.getReplyList().add(item);
                }
                reader.endArray();
            } else
                reader.skipValue();
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return replyNoteList;
    }

}
