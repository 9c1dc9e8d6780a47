/*
 * One shipping address of the user as the backend keeps it: receiver name and phone, the region
 * ("district", province + city + area), the street address, the postcode and the status (1 the
 * default address, 2 a normal one). Parcelable, because the address screen hands it to the edit
 * page as a fragment argument.
 */
package com.cyvenor.gamesdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONObject;

import java.util.List;

public class AddressInfo implements Parcelable {

    private String id;
    private String name;
    private String phone;
    private String district;
    private String address;
    private String postcode;
    private int status;

    public AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        district = in.readString();
        address = in.readString();
        postcode = in.readString();
        status = in.readInt();
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Reads one address object of the backend's answer.
     */
    public static AddressInfo fromJson(JSONObject json) {
        AddressInfo info = new AddressInfo();
        info.id = json.optString("id");
        info.name = json.optString("name");
        info.phone = json.optString("phone");
        info.district = json.optString("district");
        info.address = json.optString("address");
        info.postcode = json.optString("postcode");
        info.status = json.optInt("status", 2);
        return info;
    }

    /**
     * Reads the "list" array of an answer's data; a missing list gives an empty one.
     */
    public static List<AddressInfo> listFromJson(JSONObject data) {
        return JsonParser.toList(data == null ? null : data.optJSONArray("list"), AddressInfo::fromJson);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(district);
        dest.writeString(address);
        dest.writeString(postcode);
        dest.writeInt(status);
    }
}
