/*
 * One coupon of the user: id, name, the amount it takes off (amountRemit, fen), the least order it
 * applies to (amountLimit, fen, 0 = any) and its last valid day. Parcelable, so a chosen coupon can
 * come back to the pay screen as the "out_selected_coupons" extra.
 */
package com.cyvenor.gamesdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CouponsEntity implements Parcelable {
    private String couponId;
    private String name;
    private int amountRemit;
    private int amountLimit;
    private String endTime;

    public CouponsEntity() {
    }

    protected CouponsEntity(Parcel in) {
        couponId = in.readString();
        name = in.readString();
        amountRemit = in.readInt();
        amountLimit = in.readInt();
        endTime = in.readString();
    }

    public static final Creator<CouponsEntity> CREATOR = new Creator<CouponsEntity>() {
        @Override
        public CouponsEntity createFromParcel(Parcel in) {
            return new CouponsEntity(in);
        }

        @Override
        public CouponsEntity[] newArray(int size) {
            return new CouponsEntity[size];
        }
    };

    public static CouponsEntity fromJson(JSONObject json) {
        CouponsEntity coupon = new CouponsEntity();
        coupon.couponId = json.optString("couponId");
        coupon.name = json.optString("name");
        coupon.amountRemit = json.optInt("amountRemit");
        coupon.amountLimit = json.optInt("amountLimit");
        coupon.endTime = json.optString("endTime");
        return coupon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(name);
        dest.writeInt(amountRemit);
        dest.writeInt(amountLimit);
        dest.writeString(endTime);
    }

    public String getCouponId() {
        return couponId;
    }

    public String getName() {
        return name;
    }

    /** Amount taken off, in fen. */
    public int getAmountRemit() {
        return amountRemit;
    }

    /** Least order the coupon applies to, in fen; 0 means any. */
    public int getAmountLimit() {
        return amountLimit;
    }

    public String getEndTime() {
        return endTime;
    }
}
