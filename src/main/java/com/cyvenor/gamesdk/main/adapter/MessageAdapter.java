/*
 * Lists the user's messages: title, creation date, and a dot shown while the message is unread
 * (status "0"); the title of a read message is dimmed.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.gamesdk.entity.MessageInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;

import java.util.List;

/**
 * ListView adapter that keeps a small holder in each row's tag so recycled rows skip the view
 * lookups.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference; null until setList and counted as zero rows.
     */
    private List<MessageInfo> mMessages;

    public MessageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<MessageInfo> list) {
        mMessages = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        // Returns null when there is no list; getView checks for that before binding.
        return mMessages == null ? null : mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored in the row's tag at inflation and read back when the row is recycled.
     */
    private static class ViewHolder {
        TextView title;
        TextView date;
        View unread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row takes its holder back from the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceIds.getLayout("imgo_game_sdk_item_message"), parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(ResourceIds.getId("tv_message_item_title"));
            holder.date = convertView.findViewById(ResourceIds.getId("tv_message_item_date"));
            holder.unread = convertView.findViewById(ResourceIds.getId("view_message_item_unread"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageInfo info = getItem(position);
        // With no entry nothing is bound and the row is returned as it is.
        if (info != null) {
            // TextUtils.equals accepts null, so a null status counts as read; "0" gives a visible
            // dot and the main text color, "1" hides the dot and dims the title.
            boolean unread = TextUtils.equals("0", info.getStatus());
            holder.title.setText(info.getTitle());
            holder.date.setText(info.getCreateDate());
            // INVISIBLE rather than GONE keeps the dot's space, so titles line up whether read or
            // not.
            holder.unread.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
            // The two-argument getColor, with no theme given, needs API level 23.
            holder.title.setTextColor(mContext.getResources().getColor(ResourceIds.getColorId(unread
                    ? "imgo_game_sdk_text_main" : "imgo_game_sdk_text_sub"), null));
        }
        return convertView;
    }
}
