/*
 * Lists the user's shipping addresses on the address page. Each row shows the name, the phone,
 * the district joined to the street address, a "default" check box (checked for status 1) and
 * edit and delete buttons. Clicks go to one listener with an action code (1 edit, 2 delete,
 * 3 set as default), the row's entry and its position.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvenor.gamesdk.entity.AddressInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;

import java.util.List;

/**
 * ListView adapter that keeps a holder in each row's tag and sends every button press to one
 * listener.
 */
public class ShowAddressAdapter extends BaseAdapter {

    /**
     * Action codes passed as the first argument of onItemClick, so one listener can tell the
     * buttons apart.
     */
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_DEFAULT = 3;

    public interface OnAddressCardClickListener {
        void onItemClick(int action, AddressInfo info, int position);
    }

    private final LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference; null until setList and counted as zero rows.
     */
    private List<AddressInfo> mAddress;
    /**
     * May be null; a click then does nothing.
     */
    private OnAddressCardClickListener mListener;

    public ShowAddressAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<AddressInfo> list) {
        mAddress = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnAddressCardClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mAddress == null ? 0 : mAddress.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        // Returns null when there is no list; getView checks for that before binding.
        return mAddress == null ? null : mAddress.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored in the row's tag at inflation and read back when the row is recycled.
     */
    private static class ViewHolder {
        TextView name;
        TextView phone;
        TextView detail;
        CheckBox cbDefault;
        TextView edit;
        TextView delete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row takes its holder back from the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceIds.getLayout("imgo_game_sdk_item_display_address"), parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(ResourceIds.getId("tv_address_item_name"));
            holder.phone = convertView.findViewById(ResourceIds.getId("tv_address_item_phone"));
            holder.detail = convertView.findViewById(ResourceIds.getId("tv_address_item_detail"));
            holder.cbDefault = convertView.findViewById(ResourceIds.getId("cb_address_item_default"));
            holder.edit = convertView.findViewById(ResourceIds.getId("tv_address_item_edit"));
            holder.delete = convertView.findViewById(ResourceIds.getId("tv_address_item_delete"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no entry the recycled row is returned without binding.
        AddressInfo info = getItem(position);
        if (info != null) {
            holder.name.setText(info.getName());
            holder.phone.setText(info.getPhone());
            // District and street are joined with no separator, and a null part counts as empty,
            // so a null district shows just the street.
            holder.detail.setText(join(info.getDistrict(), info.getAddress()));
            // Only status 1 is checked; any other value leaves the box unchecked.
            holder.cbDefault.setChecked(info.getStatus() == 1);
            // New listeners are made on each bind so a recycled row reports its current entry and
            // position; a CheckBox flips its own checked state when clicked, and that state holds
            // until the list is refreshed from the data.
            holder.cbDefault.setOnClickListener(new ActionClick(ACTION_DEFAULT, info, position));
            holder.edit.setOnClickListener(new ActionClick(ACTION_EDIT, info, position));
            holder.delete.setOnClickListener(new ActionClick(ACTION_DELETE, info, position));
        }
        return convertView;
    }

    /**
     * Null-safe concatenation; two nulls give "".
     */
    private static String join(String district, String address) {
        return (district == null ? "" : district) + (address == null ? "" : address);
    }

    /**
     * Not static, so it reads mListener when the click happens; a listener set after the rows were
     * bound still gets their clicks.
     */
    private class ActionClick implements View.OnClickListener {
        private final int action;
        private final AddressInfo info;
        private final int position;

        ActionClick(int action, AddressInfo info, int position) {
            this.action = action;
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener gets the entry and position captured when the row was last bound.
            if (mListener != null) {
                mListener.onItemClick(action, info, position);
            }
        }
    }
}
