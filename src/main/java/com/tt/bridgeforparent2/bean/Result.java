/*
 * Result is the common envelope of a network reply. parse reads errcode, message and content from
 * a JSON object on the stream, and OK, getMessage and getContent let callers check and read the
 * outcome. The stream is closed before parse returns or throws.
 */
package com.tt.bridgeforparent2.bean;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *  网络请求返回实体
 */

public class Result {

    private int errcode;
    private String message;
    private String content;

    /**
     * 判断请求是否成功
     */
    public boolean OK() {
        // Only code 0 counts as success.
        return errcode == 0;
    }

    public Result() {
        // Starts at 1, so a reply with no errcode key, or with a null one, is treated as failed.
        errcode = 1;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errorcode) {
        this.errcode = errorcode;
    }

    public String getMessage() {
        // Falls back to the code as text; for example, errcode 5 with no message returns "5".
        return message != null ? message : String.valueOf(errcode);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static Result parse(InputStream inputStream) throws AppException,IOException {
        Result result = new Result();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream));
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String fieldName = reader.nextName();
                    if(reader.peek() == JsonToken.NULL){
                        reader.skipValue();
                    }else if (fieldName.equalsIgnoreCase("errcode")) {
                        result.setErrcode(reader.nextInt());
                    } else if (fieldName.equalsIgnoreCase("message")) {
                        result.setMessage(reader.nextString());
                    } else if (fieldName.equalsIgnoreCase("content")) {
                        // Only strings and numbers are kept, and nextString returns a number's
                        // text, so 42 becomes "42"; an object or array is skipped and content
                        // stays null.
                        if(reader.peek() == JsonToken.STRING || reader.peek() == JsonToken.NUMBER)
                            result.setContent(reader.nextString());
                        else
                            reader.skipValue();
                    }else if (fieldName.equalsIgnoreCase("errorcod")) {
                        // The "errorcod" key also sets the code; if both keys appear, the later
                        // one wins.
                        result.setErrcode(reader.nextInt());
                    }
                    else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.json(e);
        } finally {
            // Closes the caller's stream whether parsing succeeded or threw; the JsonReader is not
            // closed separately.
            inputStream.close();
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw message field, so a missing message shows as "null" here rather than as
        // the code.
        return String.format("RESULT: CODE:%d,MSG:%s", errcode, message);
    }
}
