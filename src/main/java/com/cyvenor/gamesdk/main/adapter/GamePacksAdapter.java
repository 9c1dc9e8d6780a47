/*
 * Lists game packs. Each row shows the pack's icon, name and content as plain text; a pack the
 * user already took shows its code and a disabled "已领取" button, a pack with none left a disabled
 * "已领完", otherwise the "领取" button reports onExchange with the row's position. A tap on the row
 * reports onShowDetail.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.entity.GamePacksInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.resource.ViewFinder;
import com.cyvenor.gamesdk.util.ImageLoader;

import java.util.List;

/**
 * RecyclerView adapter; the exchange button's state is chosen fresh on every bind from the pack's
 * code and remaining count.
 */
public class GamePacksAdapter extends RecyclerView.Adapter<GamePacksAdapter.PacksViewHolder> {

    /**
     * onExchange passes the position the row was bound at along with the pack; onShowDetail passes
     * only the pack.
     */
    public interface OnEventListener {
        void onExchange(GamePacksInfo gamePacksInfo, int position);

        void onShowDetail(GamePacksInfo gamePacksInfo);
    }

    private final Context mContext;
    /**
     * Held by reference and null until setDatas; a null list counts as zero rows.
     */
    private List<GamePacksInfo> mDatas;
    /**
     * May be null; both click handlers check it before reporting.
     */
    private OnEventListener mListener;

    public GamePacksAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnEventListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's list and refreshes every row.
     */
    public void setDatas(List<GamePacksInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound before setDatas.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public PacksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PacksViewHolder(LayoutInflater.from(mContext).inflate(ResourceIds.getLayout("imgo_game_sdk_item_game_packs"), parent, false));
    }

    @Override
    public void onBindViewHolder(PacksViewHolder holder, int position) {
        // Both are final so the listeners below capture this bind's pack and position.
        final GamePacksInfo info = mDatas.get(position);
        final int pos = position;
        ImageLoader.loadImageWithoutPrefix(mContext, holder.iconIv, info.getIcon());
        holder.nameTv.setText(info.getName());
        // The content is HTML: fromHtml then toString drops the markup, and trim removes the
        // whitespace left at the ends, so "<p>10 钻石</p>" shows as "10 钻石"; null content becomes
        // "".
        holder.contentTv.setText(Html.fromHtml(info.getContent() == null ? "" : info.getContent()).toString().trim());

        // The order matters: a pack that has a code shows "已领取" even when its remain is 0; only a
        // pack with no code and remain of 0 or less shows "已领完".
        if (!TextUtils.isEmpty(info.getCode())) {
            holder.codeTv.setVisibility(View.VISIBLE);
            holder.codeTv.setText("礼包码：" + info.getCode());
            holder.exchangeTv.setText("已领取");
            holder.exchangeTv.setEnabled(false);
        } else if (info.getRemain() <= 0) {
            holder.codeTv.setVisibility(View.GONE);
            holder.exchangeTv.setText("已领完");
            holder.exchangeTv.setEnabled(false);
        } else {
            holder.codeTv.setVisibility(View.GONE);
            holder.exchangeTv.setText("领取");
            holder.exchangeTv.setEnabled(true);
        }
        // The listener is set in all three states, but a disabled view does not deliver clicks, so
        // it only fires in the "领取" state.
        holder.exchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onExchange(info, pos);
                }
            }
        });
        // Tapping anywhere else on the row reports the detail, whatever the button's state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShowDetail(info);
                }
            }
        });
    }

    /**
     * Caches the row's views, found by name once when the row is inflated.
     */
    static class PacksViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView contentTv;
        TextView codeTv;
        TextView exchangeTv;

        PacksViewHolder(View view) {
            super(view);
            iconIv = (ImageView) ViewFinder.findView(view, "iv_game_packs_icon");
            nameTv = (TextView) ViewFinder.findView(view, "tv_game_packs_name");
            contentTv = (TextView) ViewFinder.findView(view, "tv_game_packs_content");
            codeTv = (TextView) ViewFinder.findView(view, "tv_game_packs_code");
            exchangeTv = (TextView) ViewFinder.findView(view, "tv_game_packs_exchange");
        }
    }
}
