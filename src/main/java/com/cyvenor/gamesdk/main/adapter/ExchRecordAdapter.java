/*
 * Lists the user's gift exchanges. Each row shows the gift's icon, name, cost and exchange time.
 * A virtual gift shows its code and a copy button; an entity gift shows a shipping button once it
 * has a tracking number, and "待发货" before. A tap on the row opens the gift's detail. The events
 * go to the OnEventListener.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.entity.ExchangeRecordInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.resource.ViewFinder;
import com.cyvenor.gamesdk.util.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter whose rows change shape by gift type, so every bind rewrites each view it
 * touches.
 */
public class ExchRecordAdapter extends RecyclerView.Adapter<ExchRecordAdapter.RecordViewHolder> {

    /**
     * Each callback carries the record of the row that was clicked.
     */
    public interface OnEventListener {
        void onCopyCDKEvent(ExchangeRecordInfo info);

        void onExpressInfoEvent(ExchangeRecordInfo info);

        void onOpenPresentsDetail(ExchangeRecordInfo info);
    }

    private final Context mContext;
    /**
     * Null until setDatas is called; getItemCount treats that as zero rows.
     */
    private List<ExchangeRecordInfo> mDatas;
    /**
     * May stay null; every click handler checks it first and drops the event when it is unset.
     */
    private OnEventListener mListener;

    public ExchRecordAdapter(Context context) {
        mContext = context;
    }

    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's list and refreshes every row.
     */
    public void setDatas(List<ExchangeRecordInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(mContext).inflate(ResourceIds.getLayout("imgo_game_sdk_item_exchange_record"), parent, false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // The record is final so the click listeners made below capture this bind's record, not
        // whatever the holder shows later.
        final ExchangeRecordInfo info = mDatas.get(position);
        ImageLoader.loadImageWithoutPrefix(mContext, holder.iconIv, info.getIcon());
        holder.nameTv.setText(info.getName());
        // Locale.US keeps the digits ASCII on any device locale; an integral of 300 gives
        // "消耗积分：300".
        holder.costTv.setText(String.format(Locale.US, "消耗积分：%d", info.getIntegral()));
        holder.timeTv.setText(info.getCreateTime());

        // Each branch sets visibility, text, enabled state and listener, because holders are
        // reused between entity and virtual rows; leaving one out would carry over the previous
        // row's state.
        if (info.isEntity()) {
            holder.codeTv.setVisibility(View.GONE);
            // With no tracking number in ext5 the button is disabled and its listener removed, so
            // a listener left over from a recycled row cannot fire.
            if (TextUtils.isEmpty(info.getExt5())) {
                holder.actionTv.setText("待发货");
                holder.actionTv.setEnabled(false);
                holder.actionTv.setOnClickListener(null);
            } else {
                holder.actionTv.setText("查看物流");
                holder.actionTv.setEnabled(true);
                holder.actionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onExpressInfoEvent(info);
                        }
                    }
                });
            }
        } else {
            // A virtual gift's code is in ext1; the copy button is enabled only when that code is
            // non-empty.
            holder.codeTv.setVisibility(View.VISIBLE);
            holder.codeTv.setText("礼包码：" + info.getExt1());
            holder.actionTv.setText("复制");
            holder.actionTv.setEnabled(!TextUtils.isEmpty(info.getExt1()));
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCopyCDKEvent(info);
                    }
                }
            });
        }

        // The whole row opens the detail for either gift type; the listener is replaced on each
        // bind to point at this row's record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOpenPresentsDetail(info);
                }
            }
        });
    }

    /**
     * Looks up each row's views by name once, when the row is inflated, so binding does no
     * lookups.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView costTv;
        TextView timeTv;
        TextView codeTv;
        TextView actionTv;

        RecordViewHolder(View view) {
            super(view);
            iconIv = (ImageView) ViewFinder.findView(view, "iv_record_icon");
            nameTv = (TextView) ViewFinder.findView(view, "tv_record_name");
            costTv = (TextView) ViewFinder.findView(view, "tv_record_cost");
            timeTv = (TextView) ViewFinder.findView(view, "tv_record_time");
            codeTv = (TextView) ViewFinder.findView(view, "tv_record_code");
            actionTv = (TextView) ViewFinder.findView(view, "tv_record_action");
        }
    }
}
