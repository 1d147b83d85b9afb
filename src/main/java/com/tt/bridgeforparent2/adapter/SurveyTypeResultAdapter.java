/*
 * Shows survey results. Each row gives an option's number and text, its yes count as a number, and
 * a bar filled against the option's total count, plus an optional picture. Tapping the picture
 * hands the option's URL and text to UiHelper's zoom dialog, reading the option from the image's
 * tag. Picture visibility follows the imageShow flag shared by all rows, which a bind clears once
 * any option in the list has a URL.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class SurveyTypeResultAdapter extends BaseAdapter {

    private Context ctx;
    private List<SurveyType> list;
    /**
     * Starts true and is set to false by getView when any item has a non-null URL; the loader
     * callbacks hide the picture while it is true.
     */
    private boolean imageShow = true;

    public interface SurveyTypeAdapterListener {
        public void onClick(Button btn, int postion);
    }
    public SurveyTypeResultAdapter(Context ctx, List<SurveyType> list) {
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.survey_type_result_item, null, false);
            holder = new ViewHolder();
            holder.surveyType_content = (TextView) convertView.findViewById(R.id.surveyType_text);
            holder.surveyType_yes = (TextView) convertView.findViewById(R.id.surveyType_yes);
            holder.surveyType_img = (ImageView) convertView.findViewById(R.id.surveyTypeImg);
            holder.survey_progress = (ProgressBar) convertView.findViewById(R.id.survey_progress);
            // Attached once per inflated row; it reads the SurveyType from the image's tag, which
            // each bind sets.
            holder.surveyType_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SurveyType survey = (SurveyType) v.getTag();
                    ArrayList<ArticleImage> articleImageList = new ArrayList<ArticleImage>();
                    ArticleImage img = new ArticleImage();
                    img.setUrl(survey.getUrl());
                    articleImageList.add(img);
                    UiHelper.ShowImageZoomDialogObjectNoShare(ctx, articleImageList,survey.getContents());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SurveyType survey = getItem(position);

        // Number and text share one view; for example, position 2 with text "Yes" gives "3 : Yes".
        holder.surveyType_content.setText((position + 1) + " : " + survey.getContents());

        // The bar's maximum is the option's total count and its progress is the yes count, so
        // count 20 and yes 5 fill a quarter of it. Setting the maximum first keeps the progress
        // from being clamped to a recycled row's old maximum.
        holder.survey_progress.setMax(survey.getCount());
        holder.survey_progress.setProgress(survey.getYes());
        holder.surveyType_yes.setText(survey.getYes()+"");
        holder.surveyType_img.setTag(position);

        // Same scan as on every bind: any item with a URL clears imageShow and makes this row's
        // picture view visible.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUrl()!=null){
                imageShow = false;
                holder.surveyType_img.setVisibility(View.VISIBLE);
            }
        }

        // The click handler casts this tag to SurveyType, so this call must stay after
        // setTag(position) above, which it replaces.
        holder.surveyType_img.setTag(survey);

        // Both callbacks give the same result whether the load succeeded or failed: GONE while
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
        TextView surveyType_content;
        TextView surveyType_yes;
        ImageView surveyType_img;
        ProgressBar survey_progress;
    }

}
