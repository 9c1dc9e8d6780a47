/*
 * Shows a list of gift entries as RecyclerView rows, each with its cost (integral), an icon loaded
 * through ImageLoader and a name. A click on a row is passed to the registered listener along with
 * the entry and its position. setData replaces the whole list and refreshes every row, and the
 * adapter reports zero rows while no list has been set. Each row layout and its three views are
 * looked up by resource name when the view holder is created.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.resource.ViewFinder;
import com.cyvenor.gamesdk.entity.PresentsInfo;
import com.cyvenor.gamesdk.util.ImageLoader;

import java.util.List;

/**
 * 礼品
 *
 */

public class PresentsAdapter extends RecyclerView.Adapter<PresentsAdapter.PresentsViewHolder> {

    private Context mContext;
    private List<PresentsInfo> mDatas;
    /**
     * Stays null until a non-null listener is set, and row clicks are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(PresentsInfo info, int position);
    }

    public PresentsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns null only when no list has been set; a position outside the list makes List.get
     * throw.
     */
    private PresentsInfo getItem(int pos) {
        return mDatas == null ? null : mDatas.get(pos);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(PresentsViewHolder holder, final int position) {
        final PresentsInfo info = getItem(position);
        // Covers the case of no list or a null entry: the recycled row is left as it was and gets
        // no click handler.
        if (info == null) {
            return;
        }

        holder.mGiftCostTv.setText(String.valueOf(info.getIntegral()));
        ImageLoader.loadImageWithoutPrefix(mContext, holder.mGiftImageIv, info.getIcon());
        holder.mGiftNameTv.setText(info.getName());

        // A new listener is attached on every bind, so each click reports the entry and the
        // position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public PresentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PresentsViewHolder(LayoutInflater.from(mContext).inflate(ResourceIds.getLayout("imgo_game_sdk_item_gift"), parent, false));
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show only after
     * another setData or a notify call.
     */
    public void setData(List<PresentsInfo> presentsInfoList) {
        mDatas = presentsInfoList;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored, so once a listener is set this method cannot clear it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    static class PresentsViewHolder extends RecyclerView.ViewHolder {
        ImageView mGiftImageIv;
        TextView mGiftNameTv;
        TextView mGiftCostTv;

        PresentsViewHolder(View view) {
            super(view);
            mGiftCostTv = (TextView) ViewFinder.findView(view, "tv_gift_cost");
            mGiftImageIv = (ImageView) ViewFinder.findView(view, "iv_gift_icon");
            mGiftNameTv = (TextView) ViewFinder.findView(view, "tv_gift_name");
            // The selected state is set once per holder rather than per bind, so it stays set as
            // the holder is recycled.
            mGiftNameTv.setSelected(true);
            mGiftCostTv.setSelected(true);
        }
    }
}
