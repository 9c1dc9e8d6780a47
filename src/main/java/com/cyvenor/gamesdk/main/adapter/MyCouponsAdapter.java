/*
 * Shows coupon cards of one state: the amount off (in yuan from fen), the order minimum ("无门槛"
 * when none), the name and the last valid day. Cards of the overdue state are drawn disabled.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.resource.ViewFinder;

import java.math.BigDecimal;
import java.util.List;

/**
 * RecyclerView adapter where every card of one adapter shares the same enabled state, fixed when
 * the adapter is made.
 */
public class MyCouponsAdapter extends RecyclerView.Adapter<MyCouponsAdapter.CouponViewHolder> {
    /**
     * Only this state value draws cards enabled; any other value, 1 included, draws them disabled.
     */
    private static final int AVAILABLE = 0;

    private final Context mContext;
    /**
     * Set once in the constructor, so the same adapter never switches between available and
     * overdue.
     */
    private final int mCouponsState;
    private List<CouponsEntity> mDatas;

    /**
     * @param couponsState 0 available, 1 overdue
     */
    public MyCouponsAdapter(Context context, int couponsState) {
        mContext = context;
        mCouponsState = couponsState;
    }

    /**
     * Keeps the caller's list and refreshes every card.
     */
    public void setDatas(List<CouponsEntity> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, before setDatas, counts as zero cards.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Fen to yuan without trailing zeros, e.g. 500 gives "5", 150 gives "1.5".
     */
    static String yuan(int fen) {
        // BigDecimal keeps the division exact; toPlainString is needed because stripping zeros
        // from 10.00 gives 1E+1, so 1000 fen prints as "10" and not in exponent form.
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(mContext).inflate(ResourceIds.getLayout("imgo_game_sdk_item_my_coupon"), parent, false));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        CouponsEntity coupon = mDatas.get(position);
        // The amount is held in fen; 500 shows as "¥5".
        holder.amountTv.setText("¥" + yuan(coupon.getAmountRemit()));
        int limit = coupon.getAmountLimit();
        // A limit of 0 or less means no minimum; 2000 fen shows "满20元可用".
        holder.limitTv.setText(limit > 0 ? "满" + yuan(limit) + "元可用" : "无门槛");
        holder.nameTv.setText(coupon.getName());
        holder.endTimeTv.setText("有效期至：" + coupon.getEndTime());
        // Enabled state is set on the card and on the amount and name texts, so all three draw
        // disabled together for an overdue card.
        boolean available = mCouponsState == AVAILABLE;
        holder.itemView.setEnabled(available);
        holder.amountTv.setEnabled(available);
        holder.nameTv.setEnabled(available);
    }

    /**
     * Caches the card's four text views, found by name once per inflated card.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView amountTv;
        TextView limitTv;
        TextView nameTv;
        TextView endTimeTv;

        CouponViewHolder(View view) {
            super(view);
            amountTv = (TextView) ViewFinder.findView(view, "tv_coupon_amount");
            limitTv = (TextView) ViewFinder.findView(view, "tv_coupon_limit");
            nameTv = (TextView) ViewFinder.findView(view, "tv_coupon_name");
            endTimeTv = (TextView) ViewFinder.findView(view, "tv_coupon_end_time");
        }
    }
}
