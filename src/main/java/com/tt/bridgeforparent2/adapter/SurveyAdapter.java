/*
 * Shows a flat list of Survey items, one row per survey with its title and time, reusing recycled
 * rows through a ViewHolder kept in each row's tag.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.Survey;

import java.util.List;

public class SurveyAdapter extends BaseAdapter {

    private Context ctx;
    private List<Survey> surveyList;
    private AppContext ac;
    List<Grade> gradeList;


    /**
     * The list is kept by reference, so getCount and getItem always reflect its current contents.
     */
    public SurveyAdapter(Context ctx, List<Survey> surveyList, AppContext ac) {
        super();
        this.ctx = ctx;
        this.surveyList = surveyList;
        this.ac = ac;
    }

    @Override
    public int getCount() {
        return surveyList.size();
    }

    @Override
    public Survey getItem(int position) {
        return surveyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are addressed by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their two text views looked up once; recycled rows get them
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.survey_item, null, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.survey_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.survey_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Survey survey = getItem(position);

        // Both fields are set on each bind so a recycled row drops the previous survey's text.
        holder.time.setText((survey.getTime()));
        holder.title.setText(survey.getTitle());

        return convertView;
    }

    private class ViewHolder {
        TextView time;
        TextView title;

    }


}
