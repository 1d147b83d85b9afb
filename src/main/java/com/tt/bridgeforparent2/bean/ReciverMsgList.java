/*
 * Reads a JSON array of ReciverMsg objects into a new list holder. A value that is not an array is
 * skipped and yields an empty list.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReciverMsgList extends Entity {
    private List<ReciverMsg> msglist = new ArrayList<ReciverMsg>();

    @Override
    public ReciverMsgList parse(JsonReader reader, Context ctx)
            throws AppException {
        // The result is a fresh instance, so the receiver's own msglist is never filled; callers
        // must use the returned object.
        ReciverMsgList RecList = new ReciverMsgList();
        try {

            if (reader.peek() != JsonToken.BEGIN_ARRAY)
                reader.skipValue();
            else {
                reader.beginArray();
                while (reader.hasNext()) {
                    RecList.getMsglist().add(ReciverMsg.parseObject(reader, ctx));
                }
                reader.endArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return RecList;
    }

    public List<ReciverMsg> getMsglist() {
        return msglist;
    }

    public void setMsglist(List<ReciverMsg> msglist) {
        this.msglist = msglist;
    }
}
