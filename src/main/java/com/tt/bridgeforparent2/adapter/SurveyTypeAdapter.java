/*
 * Lists the options of a survey question. Each row is numbered from 1 and holds the option's text,
 * a CheckBox and an optional picture. Ticks are kept per position in a SparseBooleanArray: they
 * are updated when the box is clicked and reapplied on every bind. Each click is also passed to an
 * optional SurveyTypeAdapterListener together with the row position. Tapping the picture hands the
 * option's URL and text to UiHelper's zoom dialog. Whether pictures show depends on the shared
 * imageShow flag, which a bind clears as soon as any option in the list has a URL.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.SurveyType;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SurveyTypeAdapter 问卷适配器
 */
public class SurveyTypeAdapter extends BaseAdapter {

    private Context ctx;
    private List<SurveyType> list;
    /**
     * Starts true and is set to false by getView when any item has a non-null URL; no code in this
     * class sets it back to true. The image loader callbacks hide the picture while it is true.
     */
    private boolean imageShow = true;
    /**
     * May be null, in which case a click is only recorded in checked.
     */
    private SurveyTypeAdapterListener listener;
    /** The ticked state of each row, by position, so a recycled row shows its own. */
    private SparseBooleanArray checked = new SparseBooleanArray();

    public SurveyTypeAdapterListener getListener() {
        return listener;
    }

    public void setListener(SurveyTypeAdapterListener listener) {
        this.listener = listener;
    }

    public interface SurveyTypeAdapterListener {
        /**
         * Receives the clicked CheckBox, which is a Button subclass, and the row position read
         * from its tag.
         */
        public void onClick(Button btn, int postion);
    }

    public SurveyTypeAdapter(Context ctx, List<SurveyType> list) {
        super();
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SurveyType getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.survey_type_item, null, false);
            holder = new ViewHolder();
            holder.surveyType_num = (TextView) convertView.findViewById(R.id.surveyType_num);
            holder.surveyType_content = (TextView) convertView.findViewById(R.id.surveyType_content);
            holder.surveyType_yes = (CheckBox) convertView.findViewById(R.id.surveyType_yes);
            holder.surveyType_img = (ImageView) convertView.findViewById(R.id.surveyType_img);
            // Listeners are attached once per inflated row. They read the row's data from view
            // tags at click time, so a recycled row reports the item it currently shows.
            holder.surveyType_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the SurveyType set on each bind below.
                    SurveyType survey = (SurveyType) v.getTag();
                    ArrayList<ArticleImage> articleImageList = new ArrayList<ArticleImage>();
                    ArticleImage img = new ArticleImage();
                    img.setUrl(survey.getUrl());
                    articleImageList.add(img);
                    UiHelper.ShowImageZoomDialogObjectNoShare(ctx, articleImageList,survey.getContents());
                }
            });
            holder.surveyType_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is recorded before notifying, so a listener that causes a
                    // redraw still sees the tick kept for that position.
                    checked.put((Integer) v.getTag(), ((CheckBox) v).isChecked());
                    if (listener != null) {
                        int position = (Integer) v.getTag();
                        listener.onClick((Button) v, position);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SurveyType survey = getItem(position);

        // Position 0 shows "1 : " and position 4 shows "5 : ".
        holder.surveyType_num.setText((position + 1) + " : ");
        holder.surveyType_content.setText(survey.getContents());
        // Set on every bind so a click on a recycled row updates the entry for the item it now
        // shows.
        holder.surveyType_yes.setTag(position);
        // SparseBooleanArray.get returns false for positions never clicked, so a box is unticked
        // by default.
        holder.surveyType_yes.setChecked(checked.get(position));
        holder.surveyType_img.setTag(survey);

        // Every item is scanned on each bind. If any has a URL, imageShow turns false and this
        // row's picture view is made visible, whatever this row's own URL is. For example, with
        // three options where only the second has a URL, all three rows set their picture view
        // visible.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUrl()!=null){
                imageShow = false;
                holder.surveyType_img.setVisibility(View.VISIBLE);
            }
        }

        // Both callbacks apply the same flag, whether the load succeeded or failed: GONE while
        // imageShow is true, VISIBLE once it is false.
        ImageLoader.getInstance().displayImage(survey.getUrl(), holder.surveyType_img, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageShow) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imageShow) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView surveyType_num;
        TextView surveyType_content;
        CheckBox surveyType_yes;
        ImageView surveyType_img;


    }

}
