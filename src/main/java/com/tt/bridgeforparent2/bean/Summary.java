/*
 * Summary holds one daily report: outdoor activity, homework, lessons, sleep, meals, a recipe and
 * a list of images. Its parse method expects a JSON array of objects and merges every object into
 * a single Summary. It hands the recipe to Cook.parse and each attachment to ArticleImage.parse.
 * Text fields are overwritten by each later object that has them, while images are appended from
 * all objects.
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
 * 每日推送的实体
 */

public class Summary extends Entity {
    /**
     * outdoor: 户外运动
     * homework: 家庭作业
     * lesson: 课堂表现
     * sleep: 睡眠状况
     * eat: 饮食情况
     * Cook: 今日食谱
     * imageList: 图片列表
     *
     */

    private String outdoor;
    private String homework;
    private String lesson;
    private String sleep;
    private String eat;
    /**
     * Null unless a non-null "cook_book" value was parsed.
     */
    private Cook cook;
    /**
     * Starts empty so that parse can append attachments directly through getImageList.
     */
    private List<ArticleImage> imageList;

    public Summary() {
        imageList = new ArrayList<>();
    }

    public Cook getCook() {
        return cook;
    }

    public void setCook(Cook cook) {
        this.cook = cook;
    }

    public String getOutdoor() {
        return outdoor;
    }

    public void setOutdoor(String outdoor) {
        this.outdoor = outdoor;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getEat() {
        return eat;
    }

    public void setEat(String eat) {
        this.eat = eat;
    }

    public List<ArticleImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<ArticleImage> imageList) {
        this.imageList = imageList;
    }


    /**
     * Overrides the Entity hook but ignores this instance and the context, and returns a new
     * Summary; a top-level value that is not an array is skipped and gives an empty Summary.
     */
    @Override
    public Summary parse(JsonReader reader, Context ctx) throws AppException {
        Summary summary = new Summary();
        try {
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element must be an object, since beginObject is called
                        // without checking the token first.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String fieldName = reader.nextName();
                            // Nulls are consumed first, so a null under any key leaves that field
                            // as it was, possibly set by an earlier element.
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                            } else if (fieldName.equalsIgnoreCase("eat")) {
                                summary.setEat(reader.nextString());
                            } else if (fieldName.equalsIgnoreCase("lessons")) {
                                // The JSON key is the plural "lessons"; a key named "lesson" falls
                                // to the skip branch.
                                summary.setLesson(reader.nextString());
                            }else if (fieldName.equalsIgnoreCase("homework")){
                                summary.setHomework(reader.nextString());
                            }else if (fieldName.equalsIgnoreCase("sleep")){
                                summary.setSleep(reader.nextString());
                            }else if(fieldName.equalsIgnoreCase("outdoor")){
                                summary.setOutdoor(reader.nextString());
                            }else if (fieldName.equalsIgnoreCase("cook_book")){
                                // Cook.parse must consume exactly the cook_book value so that the
                                // loop resumes at the next key.
                                summary.setCook(Cook.parse(reader));
                            }else if (fieldName.equalsIgnoreCase("att_list")) {
                                // att_list must be an array here, because it is opened without a
                                // peek. Its images are added after any from earlier elements; for
                                // example, two elements with 2 and 3 attachments give 5 images.
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    summary.getImageList().add(ArticleImage.parse(reader));
                                }
                                reader.endArray();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }
                    reader.endArray();
                }
            }else{
                reader.skipValue();
            }
        }catch (IOException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return summary;
    }
}
