/*
 * Lists a shipment's tracking steps, each with its text and time, in the order given (the screen
 * puts the newest first). The first row is marked selected as the latest state.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.entity.ExpressItemInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.resource.ViewFinder;

import java.util.List;

/**
 * Binds each step's text and time; the only per-row logic is which row counts as the latest.
 */
public class LogisticsInfoAdapter extends RecyclerView.Adapter<LogisticsInfoAdapter.ItemViewHolder> {

    private final Context mContext;
    /**
     * Held by reference and null until setData; null counts as zero rows.
     */
    private List<ExpressItemInfo> mDatas;

    public LogisticsInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list and refreshes every row.
     */
    public void setData(List<ExpressItemInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(ResourceIds.getLayout("imgo_game_sdk_item_logistics_info"), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ExpressItemInfo info = mDatas.get(position);
        // The step's description comes from the entry's context field, the time from its time
        // field.
        holder.contextTv.setText(info.getContext());
        holder.timeTv.setText(info.getTime());
        // Only position 0 is selected, and every other row sets false explicitly, because holders
        // are reused: a holder that last showed row 0 would otherwise keep its selected state.
        boolean latest = position == 0;
        holder.contextTv.setSelected(latest);
        holder.dotView.setSelected(latest);
    }

    /**
     * Caches the text, time and dot views, found by name once per inflated row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView contextTv;
        TextView timeTv;
        View dotView;

        ItemViewHolder(View view) {
            super(view);
            contextTv = (TextView) ViewFinder.findView(view, "tv_logistics_item_context");
            timeTv = (TextView) ViewFinder.findView(view, "tv_logistics_item_time");
            dotView = ViewFinder.findView(view, "view_logistics_item_dot");
        }
    }
}
