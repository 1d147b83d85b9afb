package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;

public class ArticleImage extends Entity
{
    private int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getArticleId()
    {
        return articleId;
    }

    public void setArticleId(int articleId)
    {
        this.articleId = articleId;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        if (url.contains("."))
        {
            // compare against the host part, without the "http://" scheme
            if (!url.contains("http://www.schoolapp.example/".substring(7)) && !url.startsWith("http://"))
            {
                url = "http://www.schoolapp.example/" + url;
            }
            // This second check covers values that already named the host but had no scheme.
            if (!url.startsWith("http://"))
            {
                url = "http://" + url;
            }
            this.url = url;
        }
    }

    private int articleId;

    private String url;
    private String urlThumb;

    public static ArticleImage parse(JsonReader reader) throws AppException
    {
        ArticleImage aimg = new ArticleImage();
        try
        {
            // A non-object value is skipped and an empty image is returned, so the enclosing array
            // loop stays aligned.
            if (reader.peek() != JsonToken.BEGIN_OBJECT)
            {
                reader.skipValue();
                return aimg;
            }

            reader.beginObject();
            while (reader.hasNext())
            {
                String Key = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }

                // Both "img_des" and "title" fill imgDes, so whichever appears later in the object
                // wins.
                if (Key.equalsIgnoreCase("article_id"))
                {
                    aimg.setArticleId(reader.nextInt());
                }
                else if (Key.equalsIgnoreCase("createtime"))
                {
                    aimg.setTime(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("img_des"))
                {
                    aimg.setImgDes(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("id"))
                {
                    aimg.setId(reader.nextInt());
                }
                else if (Key.equalsIgnoreCase("url_thumb"))
                {
                    aimg.setUrlThumb(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("url"))
                {
                    // The value goes through setUrl, so values without a dot are dropped and
                    // relative paths get the site root.
                    aimg.setUrl(reader.nextString());
                }
                else if (Key.equalsIgnoreCase("title"))
                {
                    aimg.setImgDes(reader.nextString());
                }
                else
                {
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
        return aimg;
    }

    public String getUrlThumb()
    {
        return urlThumb;
    }

    public void setUrlThumb(String urlThumb)
    {
        if (urlThumb.contains("."))
        {
            if (!urlThumb.startsWith("http://"))
            {
                urlThumb = "http://" + urlThumb;
            }
            this.urlThumb = urlThumb;
        }
    }

    public String getImgDes()
    {
        return imgDes;
    }

    public void setImgDes(String imgDes)
    {
        this.imgDes = imgDes;
    }

    private String imgDes;

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    private String time;

    /**
     * Hands off to the static parse, so the Entity-style call gives the same result as
     * ArticleImage.parse(reader).
     */
    @Override
    public ArticleImage parse(JsonReader reader, Context ctx) throws AppException
    {
        return parse(reader);
    }

}
