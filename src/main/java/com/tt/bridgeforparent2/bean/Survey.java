/*
 * Survey holds a questionnaire with its yes and no counts and a list of options. Two parsers read
 * the same JSON object keys, ignoring case. The static parses skips the "opt" array, while the
 * parse override also builds the option list by passing each element to SurveyType.parse. Both
 * return null when the value is not an object, so callers must check for null. getChoiceTotal sums
 * the answers across the options rather than using the top-level counts.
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
 * 问卷调查实体类
 */

public class Survey extends Entity {
    /**
     * id: 问卷id
     * author_id: 作者id
     * title: 问卷调查标题
     *  content: 问卷调查内容
     * createtime: 创建时间
     *  yes: 选yes的人数
     *  no: 选no得人数
     *  opt: 问题选项列表
     */
    private int id;
    private int authorId;
    private String title;
    private String content;
    private String time;
    private int yesCount;
    private int noCount;
    /**
     * Starts empty; only parse adds to it, one entry per element of the "opt" array.
     */
    private List<SurveyType> surveyTypeList;

    public Survey() {
        surveyTypeList = new ArrayList<>();
    }

    public List<SurveyType> getSurveyTypeList() {
        return surveyTypeList;
    }

    public void setSurveyTypeList(List<SurveyType> surveyTypeList) {
        this.surveyTypeList = surveyTypeList;
    }

    /**
     * Adds each option's no and yes counts; for example, options with 3 yes and 1 no and with 2
     * yes and 4 no give 10, and an empty list gives 0. The yesCount and noCount fields play no
     * part.
     */
    public int getChoiceTotal(){
        int total = 0;
        for (SurveyType item:getSurveyTypeList()){
            total += item.getNo();
            total += item.getYes();
        }
        return total;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getYesCount() {
        return yesCount;
    }

    public void setYesCount(int yesCount) {
        this.yesCount = yesCount;
    }

    public int getNoCount() {
        return noCount;
    }

    public void setNoCount(int noCount) {
        this.noCount = noCount;
    }

    /**
     * Reads one survey without its options: "opt" falls to the skip branch, so the option list
     * stays empty. Returns null for a value that is not an object, after skipping it.
     */
    public static Survey parses(JsonReader reader) throws AppException {
        Survey survey = new Survey();
        try {
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()){
                    String fieldName = reader.nextName();
                    // Null values are consumed before the key tests so that no typed read meets a
                    // null token.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    }else if (fieldName.equalsIgnoreCase("id")){
                        survey.setId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("author_id")){
                        survey.setAuthorId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("title")){
                        survey.setTitle(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("contents")){
                        survey.setContent(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("createtime")){
                        survey.setTime(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("yes")){
                        // The "yes" and "no" keys fill the top-level counts, which are separate
                        // from the per-option counts in the list.
                        survey.setYesCount(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("no")){
                        survey.setNoCount(reader.nextInt());
                    }else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }else {
                reader.skipValue();
                // Callers get null, not an empty Survey, for any value that is not an object.
                survey = null;
            }
        }catch (IOException e) {
                // IOExceptions are printed and rethrown as AppException.json, and the partly
                // filled survey is dropped.
                e.printStackTrace();
                throw AppException.json(e);
        }
        return survey;
    }

    /**
     * Overrides the Entity hook. Like parses, it reads into a new Survey and ignores this instance
     * and the context, but it also reads the "opt" array.
     */
    @Override
    public Survey parse(JsonReader reader, Context ctx) throws AppException {
        Survey survey = new Survey();
        try {
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()){
                    String fieldName = reader.nextName();
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    }else if (fieldName.equalsIgnoreCase("id")){
                        survey.setId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("author_id")){
                        survey.setAuthorId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("title")){
                        survey.setTitle(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("contents")){
                        survey.setContent(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("createtime")){
                        survey.setTime(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("yes")){
                        survey.setYesCount(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("no")){
                        survey.setNoCount(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("opt")){
                        // An "opt" value that is not an array is skipped, leaving the option list
                        // empty; SurveyType.parse must consume exactly one element so that the
                        // loop advances.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY){
                            reader.beginArray();
                            while (reader.hasNext()){
                                survey.getSurveyTypeList().add(SurveyType.parse(reader));
                            }
                            reader.endArray();
                        } else
                            reader.skipValue();
                    }
                    else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }else {
                reader.skipValue();
                // Input that is not an object yields null, and the value is skipped first so the
                // reader still moves past it.
                survey = null;
            }
        }catch (IOException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return survey;
    }
}
