/*
 * Lists delivery addresses in a ListView so one can be chosen for a gift exchange. Each row shows
 * the name, the phone, the district joined to the street address, a checkbox that is checked when
 * the entry's status is 1, and edit and delete icons. Clicks on the checkbox, the edit icon and
 * the delete icon all go to one listener, with click type 4, 1 or 2 plus the entry and its
 * position. Binding a row whose status is 1 makes that entry the address returned by
 * getCheckAddress, and onDeleteAddress forgets it when its id is deleted. Rows are reused through
 * a ViewHolder stored as the view's tag.
 */
package com.cyvenor.gamesdk.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.AddressInfo;

import java.util.List;

/**
 * 选择地址适配器
 */

public class ShowAddressForExchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<AddressInfo> mAddress;

    public interface OnAddressCardClickListener {
        void onItemClick(int clickType, AddressInfo info, int position);
    }

    /**
     * Clicks are dropped while this is null, and setOnClickListener accepts null, which stops
     * delivery.
     */
    private OnAddressCardClickListener mListener = null;

    /**
     * Written only in getView when a row with status 1 is bound, so an entry that has never been
     * bound is never picked up. If several rows have status 1, the last one bound wins. setList
     * does not reset it, and only onDeleteAddress clears it.
     */
    @Nullable
    private volatile AddressInfo mSelectedAddress;

    public ShowAddressForExchAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Nullable
    public AddressInfo getCheckAddress() {
        return mSelectedAddress;
    }

    @Override
    public int getCount() {
        return mAddress == null ? 0 : mAddress.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        // Returns null when no list has been set; a position outside the list makes List.get
        // throw.
        return mAddress == null ? null : mAddress.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        TextView detailAddr;
        CheckBox cbDefault;
        ImageView ivEdit;
        ImageView ivDelete;
    }

    /**
     * One builder is shared by all rows: it is created on the first bind and emptied before each
     * use, so text from one row never carries into the next.
     */
    private StringBuilder mBuilder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its six views are cached in a holder kept as the tag; a
        // recycled row just takes back its holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(ResourceIds.getLayout("imgo_game_sdk_item_select_address"), parent, false);
            holder.name = convertView.findViewById(ResourceIds.getId("for_exch_tv_address_info_name"));
            holder.phone = convertView.findViewById(ResourceIds.getId("for_exch_tv_address_info_phone"));
            holder.detailAddr = convertView.findViewById(ResourceIds.getId("for_exch_tv_address_info_address"));
            holder.cbDefault = convertView.findViewById(ResourceIds.getId("for_exch_cb_select"));
            holder.ivEdit = convertView.findViewById(ResourceIds.getId("for_exch_tv_address_info_edit"));
            holder.ivDelete = convertView.findViewById(ResourceIds.getId("for_exch_tv_address_info_delete"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AddressInfo info = getItem(position);

        // When no entry is found, the row is returned as it is, with its earlier text and
        // listeners.
        if (info != null) {
            String strName = info.getName();
            String strPhone = info.getPhone();
            String strAddr = info.getAddress();
            String strDistrict = info.getDistrict();
            if (mBuilder == null) {
                mBuilder = new StringBuilder();
            }
            mBuilder.delete(0, mBuilder.length());
            // The two parts are joined with no separator, so district "A" and address "B 1" give
            // "AB 1". By StringBuilder rules, a null part is appended as the text "null".
            mBuilder.append(strDistrict).append(strAddr);

            holder.name.setText(strName);
            holder.phone.setText(strPhone);
            holder.detailAddr.setText(mBuilder.toString());

            // Status 1 marks the default address: it checks the box and makes the entry the
            // remembered selection.
            boolean isDefault = info.getStatus() == 1;
            holder.cbDefault.setChecked(isDefault);
            if (isDefault) {
                mSelectedAddress = info;
            }
            // 点击类型：4 选中，1 编辑，2 删除
            holder.cbDefault.setOnClickListener(new MyClickListener(4, info, position));
            // Each bind attaches new listeners that carry this row's current entry and position.
            holder.ivEdit.setOnClickListener(new MyClickListener(1, info, position));
            holder.ivDelete.setOnClickListener(new MyClickListener(2, info, position));
        }

        return convertView;
    }

    /**
     * Compares ids with TextUtils.equals, which handles null. Only the remembered selection is
     * cleared; the displayed list is left for the caller to refresh.
     */
    public void onDeleteAddress(String addressId) {
        if (mSelectedAddress != null && TextUtils.equals(addressId, mSelectedAddress.getId())) {
            mSelectedAddress = null;
        }
    }

    /**
     * 按钮点击事件内部类
     */
    private class MyClickListener implements View.OnClickListener {
        /**
         * The click type, entry and position are fixed when the listener is created at bind time.
         */
        private int clickType;
        private AddressInfo info;
        private int position;

        //传递过来数据，在点击事件中使用
        public MyClickListener(int clickType, AddressInfo info, int position) {
            this.clickType = clickType;
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(clickType, info, position);
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row. The remembered selection is kept until a
     * bound row or onDeleteAddress changes it.
     */
    public void setList(List<AddressInfo> list) {
        mAddress = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnAddressCardClickListener listener) {
        mListener = listener;
    }
}
