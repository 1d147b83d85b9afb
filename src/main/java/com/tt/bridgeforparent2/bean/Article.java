/*
 * Holds one article read from JSON. The parse method matches object keys without regard to case
 * and copies them into a new Article. Author fields go into the nested User, and the reply_list
 * and att_list arrays are filled element by element through Reply.parse and ArticleImage.parse.
 * Null values and unknown keys are skipped, a non-object value yields an empty Article, and a read
 * IOException is thrown as AppException.json. parseObject is the static entry point.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Article extends Entity
{
    private int id;
    private String title;
    private String thumb;
    private String Content;
    private String time;

    /**
     * Filled from the "article_type_id" key.
     */
    private int article_type;
    private String StudentName;
    private String MonthText;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getThumb()
    {
        return thumb;
    }

    /**
     * parse never sets newReply, so it stays false unless a caller sets it.
     */
    public boolean getNewReply()
    {
        return newReply;
    }

    public void setNewReply(boolean newReply)
    {
        this.newReply = newReply;
    }

    public void setThumb(String thumb)
    {
        if (!StringUtils.isEmpty(thumb))
        {
            if (!thumb.startsWith("http://www.schoolapp.example/"))
            {
                thumb = "http://www.schoolapp.example/" + thumb;
            }
            this.thumb = thumb;
        }
    }

    public String getContent()
    {
        return Content;
    }

    public void setContent(String content)
    {
        Content = content;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    /**
     * Returns the live list that parse appends to, not a copy.
     */
    public ArrayList<ArticleImage> getAttList()
    {
        return attList;
    }

    public void setAttList(ArrayList<ArticleImage> attList)
    {
        this.attList = attList;
    }

    public List<Reply> getReplyList()
    {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList)
    {
        this.replyList = replyList;
    }

    /**
     * This starts non-null so parse can set the author's name, role and id directly on it.
     */
    private User authorUser = new User();

    public User getAuthorUser()
    {
        return authorUser;
    }

    public void setAuthorUser(User authorUser)
    {
        this.authorUser = authorUser;
    }

    public int getArticle_type()
    {
        return article_type;
    }

    public void setArticle_type(int article_type)
    {
        this.article_type = article_type;
    }

    public String getStudentName()
    {
        return StudentName;
    }

    public void setStudentName(String studentName)
    {
        StudentName = studentName;
    }

    public String getMonthText()
    {
        return MonthText;
    }

    public void setMonthText(String monthText)
    {
        MonthText = monthText;
    }

    /**
     * Filled from "cus_p" and "sys_p". A missing or null key leaves the value at 0.
     */
    private int cusPoint = 0;
    private int sysPoint = 0;

    private ArrayList<ArticleImage> attList = new ArrayList<ArticleImage>();
    private List<Reply> replyList = new ArrayList<Reply>();
    private boolean newReply = false;

    /**
     * parse never fills this, so it stays null until a caller sets it.
     */
    private Result validate;

    /**
     * Builds and returns a fresh Article and leaves the receiver unchanged, so the receiver can be
     * a throwaway instance.
     */
    @Override
    public Article parse(JsonReader reader, Context ctx) throws AppException
    {
        Article article = new Article();
        try
        {
            // Skipping a non-object value consumes it, so a caller looping over an array stays
            // aligned on the next element.
            if (reader.peek() != JsonToken.BEGIN_OBJECT)
            {
                reader.skipValue();
                return article;
            }

            reader.beginObject();
            while (reader.hasNext())
            {
                String Key = reader.nextName();
                // A null value is consumed and ignored, so that field keeps its default (null, 0
                // or an empty list).
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }

                // Keys match regardless of case, so "ID" and "Id" also fill the id.
                if (Key.equalsIgnoreCase("id"))
                {
                    article.setId(reader.nextInt());
                }
                else if (Key.equalsIgnoreCase("author_name"))
                {
                    // The author_name, author_role_id and author_id keys go into the nested author
                    // User, not into Article fields.
                    article.getAuthorUser().setUserName(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("createtime"))
                {
                    article.setTime(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("author_role_id"))
                {
                    article.getAuthorUser().setRoleId(reader.nextInt());
                }
                else if (Key.equalsIgnoreCase("contents"))
                {
                    article.setContent(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("author_id"))
                {
                    article.getAuthorUser().setId(reader.nextInt());
                }
                else if (Key.equalsIgnoreCase("article_type_id"))
                {
                    article.setArticle_type(reader.nextInt());
                }
                else if (Key.equalsIgnoreCase("month"))
                {
                    article.setMonthText(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("stu_name"))
                {
                    article.setStudentName(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("title"))
                {
                    article.setTitle(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("thumb"))
                {
                    // The value goes through setThumb, so a relative path gets the site prefix.
                    article.setThumb(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("reply_list"))
                {
                    // A non-array reply_list is skipped, as att_list is below.
                    if (reader.peek() != JsonToken.BEGIN_ARRAY)
                    {
                        reader.skipValue();
                        continue;
                    }
                    reader.beginArray();
                    while (reader.hasNext())
                    {
                        // Each Reply.parse call consumes exactly one element, and replies keep the
                        // array's order.
                        article.getReplyList().add(Reply.parse(reader));
                    }
                    reader.endArray();
                }
                else if (Key.equalsIgnoreCase("att_list"))
                {
                    if (reader.peek() != JsonToken.BEGIN_ARRAY)
                    {
                        reader.skipValue();
                        continue;
                    }
                    reader.beginArray();
                    while (reader.hasNext())
                    {
                        // Each image is parsed by ArticleImage.parse, which applies its URL prefix
                        // rules.
                        article.getAttList().add(ArticleImage.parse(reader));
                    }
                    reader.endArray();
                }
                else if (Key.equalsIgnoreCase("cus_p"))
                {
                    article.setCusPoint(reader.nextInt());
                }
                else if (Key.equalsIgnoreCase("sys_p"))
                {
                    article.setSysPoint(reader.nextInt());
                }
                else
                {
                    // Unknown keys must be consumed, or endObject would fail on the leftover
                    // value.
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return article;
    }

    /**
     * Creates a throwaway instance only to reach the instance parse method, which returns a
     * separate new Article.
     */
    public static Article parseObject(JsonReader reader, Context ctx) throws AppException
    {
        Article article = new Article();
        return article.parse(reader, ctx);
    }

    public Result getValidate()
    {
        return validate;
    }

    public void setValidate(Result validate)
    {
        this.validate = validate;
    }

    public int getSysPoint()
    {
        return sysPoint;
    }

    public void setSysPoint(int sysPoint)
    {
        this.sysPoint = sysPoint;
    }

    public int getCusPoint()
    {
        return cusPoint;
    }

    public void setCusPoint(int cusPoint)
    {
        this.cusPoint = cusPoint;
    }

}
