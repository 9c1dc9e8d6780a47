/*
 * Lists the common questions, each row showing a question and its answer.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.gamesdk.entity.CommonQuestionInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a plain ListView; unlike the RecyclerView adapters it holds its own copy of the
 * rows.
 */
public class CommonQuestionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Private copy of the rows: changes the caller makes to its list later are not seen until the
     * next setCommonQuestionInfos call.
     */
    private final List<CommonQuestionInfo> mInfos = new ArrayList<>();

    public CommonQuestionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the shown questions; null clears the list.
     */
    public void setCommonQuestionInfos(List<CommonQuestionInfo> infos) {
        // Clearing first makes a second call replace the rows instead of appending to them.
        mInfos.clear();
        if (infos != null) {
            mInfos.addAll(infos);
        }
        // Called after a null argument too, so the list redraws as empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public CommonQuestionInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is recycled; views are found by id on every bind,
        // since no holder is cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceIds.getLayout("imgo_game_sdk_item_common_question"), parent, false);
        }
        CommonQuestionInfo info = getItem(position);
        TextView question = convertView.findViewById(ResourceIds.getId("tv_common_question_item_question"));
        TextView answer = convertView.findViewById(ResourceIds.getId("tv_common_question_item_answer"));
        // Both texts are set on every bind so a recycled row never keeps the previous question or
        // answer.
        question.setText(info.getQuestion());
        answer.setText(info.getAnswer());
        return convertView;
    }
}
