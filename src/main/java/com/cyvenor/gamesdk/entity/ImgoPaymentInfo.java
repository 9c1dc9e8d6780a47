/*
 * What the game asks to be paid for: the product, the game account and role it is for, and two
 * amounts in fen: payable (the list price) and amount (what is charged, payable less any coupon).
 * The game fills it through the setters and hands it to the SDK's pay entry; the pay screens read
 * it from the "payment_info" argument, so it is Parcelable.
 */
package com.cyvenor.gamesdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a plain value the game sets, and the same eighteen fields appear in the Parcel
 * constructor, writeToParcel and createCopy, so a new field has to be added to all three.
 */
public class ImgoPaymentInfo implements Parcelable {
    private String unionId;
    private String loginAccount;
    private String nickname;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String ext;
    /**
     * A String like the other ids; this class never ties it to payable or amount, which the
     * setters fill separately.
     */
    private String couponId;
    private int payable;
    private int amount;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVIPLevel;
    private String roleGuildName;
    private String roleBalance;
    private String roleBattlePower;

    /**
     * Leaves every String null and both amounts 0 until the setters run.
     */
    public ImgoPaymentInfo() {
    }

    /**
     * A Parcel holds values by position, not by name, so this reads in exactly the order
     * writeToParcel writes; moving or skipping one read shifts every later value into the wrong
     * field.
     */
    protected ImgoPaymentInfo(Parcel in) {
        unionId = in.readString();
        loginAccount = in.readString();
        nickname = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        productId = in.readString();
        productName = in.readString();
        ext = in.readString();
        couponId = in.readString();
        // The two ints sit between couponId and roleId, so they must be read with readInt at this
        // very spot.
        payable = in.readInt();
        amount = in.readInt();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        roleVIPLevel = in.readString();
        roleGuildName = in.readString();
        roleBalance = in.readString();
        roleBattlePower = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name to rebuild the object from a Parcel, as
     * when a pay screen reads its payment_info argument.
     */
    public static final Creator<ImgoPaymentInfo> CREATOR = new Creator<ImgoPaymentInfo>() {
        @Override
        public ImgoPaymentInfo createFromParcel(Parcel in) {
            return new ImgoPaymentInfo(in);
        }

        @Override
        public ImgoPaymentInfo[] newArray(int size) {
            return new ImgoPaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor above.
        dest.writeString(unionId);
        dest.writeString(loginAccount);
        dest.writeString(nickname);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(ext);
        dest.writeString(couponId);
        // payable is written before amount, matching the read order; swapping them would silently
        // exchange the two prices.
        dest.writeInt(payable);
        dest.writeInt(amount);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(roleVIPLevel);
        dest.writeString(roleGuildName);
        dest.writeString(roleBalance);
        // roleBattlePower is last on both sides of the Parcel, so a field appended after it must
        // also be read last in the constructor.
        dest.writeString(roleBattlePower);
    }

    /**
     * A new instance with every field of src, so the copy's amounts can change without touching
     * src.
     */
    public ImgoPaymentInfo createCopy(ImgoPaymentInfo src) {
        // Reads only src; the fields of the instance it is called on play no part, and a null src
        // throws NullPointerException at the first read.
        final ImgoPaymentInfo dst = new ImgoPaymentInfo();
        // Strings are immutable, so sharing their references still lets the copy's setters change
        // it without touching src.
        dst.unionId = src.unionId;
        dst.loginAccount = src.loginAccount;
        dst.nickname = src.nickname;
        dst.serverId = src.serverId;
        dst.serverName = src.serverName;
        dst.productId = src.productId;
        dst.productName = src.productName;
        dst.ext = src.ext;
        dst.couponId = src.couponId;
        // Both amounts are copied as they stand: payable 600 and amount 500 stay 600 and 500 in
        // dst until its own setters change them.
        dst.payable = src.payable;
        dst.amount = src.amount;
        dst.roleId = src.roleId;
        dst.roleName = src.roleName;
        dst.roleLevel = src.roleLevel;
        dst.roleVIPLevel = src.roleVIPLevel;
        dst.roleGuildName = src.roleGuildName;
        dst.roleBalance = src.roleBalance;
        dst.roleBattlePower = src.roleBattlePower;
        return dst;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /** List price in fen. */
    public int getPayable() {
        return payable;
    }

    /**
     * Stored as given, with no check against amount or for a negative value; the same holds for
     * setAmount.
     */
    public void setPayable(int payable) {
        this.payable = payable;
    }

    /** Price charged in fen. */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIPLevel() {
        return roleVIPLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public String getRoleGuildName() {
        return roleGuildName;
    }

    public void setRoleGuildName(String roleGuildName) {
        this.roleGuildName = roleGuildName;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleBattlePower() {
        return roleBattlePower;
    }

    public void setRoleBattlePower(String roleBattlePower) {
        this.roleBattlePower = roleBattlePower;
    }
}
