/*
 * Shows the user's recharge orders, one row each: product, amount in yuan, pay mode, paid or not,
 * when it was placed and the order id. The list given to setDatas is kept (not copied), so the
 * owner may add a page to it and call notifyItemRangeInserted.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.entity.OrderRecordInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.resource.ViewFinder;
import com.cyvenor.gamesdk.util.StringUtils;

import java.util.List;

/**
 * RecyclerView adapter that only formats values; every field of a row is written on each bind.
 */
public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.RecordViewHolder> {
    private final Context mContext;
    /**
     * Null until setDatas, and a null list counts as zero rows.
     */
    private List<OrderRecordInfo> mDatas;

    public OrderRecordAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setDatas(List<OrderRecordInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * The shown name of a pay mode type; unknown types are shown as they are.
     */
    static String modeName(String mode) {
        // Only these two codes are mapped; comparing the constant first means a null mode does not
        // throw.
        if ("wxwap".equals(mode)) {
            return ResourceIds.getString("imgo_game_sdk_pay_mode_wechat");
        }
        if ("aliapp".equals(mode)) {
            return ResourceIds.getString("imgo_game_sdk_pay_mode_alipay");
        }
        // Null becomes "" so the row shows nothing rather than "null".
        return mode == null ? "" : mode;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(mContext).inflate(ResourceIds.getLayout("imgo_game_sdk_item_pay_record"), parent, false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        final OrderRecordInfo record = mDatas.get(position);
        holder.productTv.setText(record.getProductName());
        // The amount is held in fen; the helper turns it into a yuan string and "元" is added after
        // it.
        holder.amountTv.setText(StringUtils.convertFenToYuanAnd2Decimal(record.getAmount()) + "元");
        holder.modeTv.setText(modeName(record.getMode()));
        // Any status other than STATUS_PAID is shown as unpaid.
        holder.statusTv.setText(ResourceIds.getString(OrderRecordInfo.STATUS_PAID == record.getStatus()
                ? "imgo_game_sdk_pay_record_paid" : "imgo_game_sdk_pay_record_unpaid"));
        holder.timeTv.setText(record.getCreateTime());
        // A label string from resources is put in front of the order id.
        holder.orderIdTv.setText(ResourceIds.getString("imgo_game_sdk_pay_record_order_id") + record.getOrderId());
    }

    /**
     * Caches the row's six text views, found by name once per inflated row.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView productTv;
        TextView amountTv;
        TextView modeTv;
        TextView statusTv;
        TextView timeTv;
        TextView orderIdTv;

        RecordViewHolder(View view) {
            super(view);
            productTv = (TextView) ViewFinder.findView(view, "tv_pay_record_product");
            amountTv = (TextView) ViewFinder.findView(view, "tv_pay_record_amount");
            modeTv = (TextView) ViewFinder.findView(view, "tv_pay_record_mode");
            statusTv = (TextView) ViewFinder.findView(view, "tv_pay_record_status");
            timeTv = (TextView) ViewFinder.findView(view, "tv_pay_record_time");
            orderIdTv = (TextView) ViewFinder.findView(view, "tv_pay_record_order_id");
        }
    }
}
