/*
 * Adds a new shipping address or edits the one passed as the "address" argument. The user types
 * the receiver's name and phone, picks the region (province, city, area) from the region tree the
 * host presenter reads from assets, types the street address and may tick "default". Save refuses
 * an empty field with a toast naming it; otherwise it sends an add, or an update of the edited
 * address, and on success goes back to the list, which reloads.
 */
package com.cyvenor.gamesdk.main.fragment.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.entity.AddressInfo;
import com.cyvenor.gamesdk.entity.LocalAddressInfo;
import com.cyvenor.gamesdk.main.contract.AddressContract;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.AddressUpdateParams;
import com.cyvenor.gamesdk.main.presenter.AddressPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picking runs through three chained spinners. loadAddressFromAssetsSuccess installs the
 * province list and presets it from the edited address's district. selectProvince fills the city
 * spinner and hands off to selectCity, which fills the area spinner. mProvinceIndex and mCityIndex
 * record the choice last applied, so spinner callbacks cascade only on a real change. save
 * rebuilds the district from those indexes and the area spinner, sends it through the host
 * AddressPresenter with the save button disabled, and only onExceptionInfo enables the button
 * again.
 */
public class ImgoEditAddressFragment extends ImgoAddressFragmentBase implements AddressContract.AddressEditView {

    public static final String TAG = "ImgoEditAddressFragment";

    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mStreetEt;
    private Spinner mProvinceSp;
    private Spinner mCitySp;
    private Spinner mAreaSp;
    private CheckBox mDefaultCb;
    private TextView mSaveBtn;

    /** The address being edited; null when adding a new one. */
    @Nullable
    private AddressInfo mEditing;

    /**
     * The region tree, set only when a non-empty one arrives; while it is null, no region can be
     * picked and save reports the region as empty.
     */
    @Nullable
    private LocalAddressInfo mRegions;
    /**
     * Index of the province and city whose lists are in the spinners; -1 means none applied yet,
     * which differs from every real position.
     */
    private int mProvinceIndex = -1;
    private int mCityIndex = -1;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_edit_address";
    }

    @Override
    protected void onInitializeUI(@Nullable View root, @Nullable Bundle savedInstanceState) {
        mNameEt = findViewByName("et_edit_address_name");
        mPhoneEt = findViewByName("et_edit_address_phone");
        mStreetEt = findViewByName("et_edit_address_street");
        mProvinceSp = findViewByName("sp_edit_address_province");
        mCitySp = findViewByName("sp_edit_address_city");
        mAreaSp = findViewByName("sp_edit_address_area");
        mDefaultCb = findViewByName("cb_edit_address_default");
        mSaveBtn = findViewByName("tv_edit_address_save");

        mProvinceSp.setOnItemSelectedListener(new SimpleSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners report a selection on their own after an adapter or selection change;
                // skipping the position already applied keeps a preset city and area from being
                // reset to 0.
                if (position != mProvinceIndex) {
                    selectProvince(position, 0, 0);
                }
            }
        });
        mCitySp.setOnItemSelectedListener(new SimpleSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != mCityIndex) {
                    selectCity(position, 0);
                }
            }
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        Bundle arguments = getArguments();
        // mEditing must be set before the assets load starts, because the success callback reads
        // it to preset the region.
        mEditing = arguments == null ? null : (AddressInfo) arguments.getParcelable("address");
        if (mEditing != null) {
            mNameEt.setText(mEditing.getName());
            mPhoneEt.setText(mEditing.getPhone());
            mStreetEt.setText(mEditing.getAddress());
            // Status 1 is the default address, matching the value save sends for a ticked box.
            mDefaultCb.setChecked(mEditing.getStatus() == 1);
        }
        AddressPresenter presenter = getHostPresenter();
        if (presenter != null && getActivity() != null) {
            presenter.loadAddressFromAssets(getActivity());
        }
    }

    @Override
    public void loadAddressFromAssetsSuccess(@NonNull LocalAddressInfo info) {
        // The view may be gone or the tree empty; either way mRegions stays null, so save refuses
        // with the region toast.
        if (mProvinceSp == null || info.getProvinces().isEmpty()) {
            return;
        }
        mRegions = info;
        mProvinceSp.setAdapter(spinnerAdapter(provinceNames()));
        // A new address gets {0, 0, 0}: the first province, its first city and first area.
        int[] preset = findDistrict(mEditing == null ? null : mEditing.getDistrict());
        selectProvince(preset[0], preset[1], preset[2]);
    }

    private void selectProvince(int province, int city, int area) {
        if (mRegions == null || province < 0 || province >= mRegions.getProvinces().size()) {
            return;
        }
        mProvinceIndex = province;
        mProvinceSp.setSelection(province);
        List<String> names = new ArrayList<>();
        for (LocalAddressInfo.City c : mRegions.getProvinces().get(province).getCities()) {
            names.add(c.getName());
        }
        // Cleared before the new city list goes in, so a province with no cities leaves it at -1
        // and pickedDistrict returns "".
        mCityIndex = -1;
        mCitySp.setAdapter(spinnerAdapter(names));
        selectCity(city, area);
    }

    private void selectCity(int city, int area) {
        List<LocalAddressInfo.City> cities = currentCities();
        // An out-of-range city empties the area spinner so no stale areas from the previous city
        // remain selectable.
        if (city < 0 || city >= cities.size()) {
            mAreaSp.setAdapter(spinnerAdapter(new ArrayList<String>()));
            return;
        }
        mCityIndex = city;
        mCitySp.setSelection(city);
        mAreaSp.setAdapter(spinnerAdapter(cities.get(city).getAreas()));
        // An invalid area index leaves the spinner on its first item rather than failing.
        if (area >= 0 && area < cities.get(city).getAreas().size()) {
            mAreaSp.setSelection(area);
        }
    }

    private List<LocalAddressInfo.City> currentCities() {
        // A fresh empty list stands in when no province is applied, so callers can index-check
        // without a null test.
        if (mRegions == null || mProvinceIndex < 0) {
            return new ArrayList<>();
        }
        return mRegions.getProvinces().get(mProvinceIndex).getCities();
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (LocalAddressInfo.Province p : mRegions.getProvinces()) {
            names.add(p.getName());
        }
        return names;
    }

    /**
     * Finds province, city and area indexes whose names make up district; unmatched parts give 0.
     */
    private int[] findDistrict(@Nullable String district) {
        int[] result = {0, 0, 0};
        if (TextUtils.isEmpty(district) || mRegions == null) {
            return result;
        }
        List<LocalAddressInfo.Province> provinces = mRegions.getProvinces();
        for (int p = 0; p < provinces.size(); p++) {
            String pName = provinces.get(p).getName();
            // Matching is by prefix, and the first province whose name prefixes district wins; the
            // outer break stops the search even when no city then matches.
            if (!district.startsWith(pName)) {
                continue;
            }
            result[0] = p;
            String rest = district.substring(pName.length());
            List<LocalAddressInfo.City> cities = provinces.get(p).getCities();
            for (int c = 0; c < cities.size(); c++) {
                String cName = cities.get(c).getName();
                if (rest.startsWith(cName)) {
                    result[1] = c;
                    // Example: district "P2C1Z", where P2 is province 1 and C1 is its city 0; if
                    // "Z" is not in that city's areas, indexOf gives -1, max makes it 0, and the
                    // result is {1, 0, 0}.
                    int a = cities.get(c).getAreas().indexOf(rest.substring(cName.length()));
                    result[2] = Math.max(a, 0);
                    break;
                }
            }
            break;
        }
        return result;
    }

    /**
     * Province, city and area as picked, joined without separator; empty until regions are loaded.
     */
    private String pickedDistrict() {
        List<LocalAddressInfo.City> cities = currentCities();
        if (mCityIndex < 0 || mCityIndex >= cities.size()) {
            return "";
        }
        LocalAddressInfo.City city = cities.get(mCityIndex);
        String area = "";
        // The area comes straight from the spinner, since area changes are not tracked by an
        // index.
        int areaIndex = mAreaSp.getSelectedItemPosition();
        if (areaIndex >= 0 && areaIndex < city.getAreas().size()) {
            area = city.getAreas().get(areaIndex);
        }
        return mRegions.getProvinces().get(mProvinceIndex).getName() + city.getName() + area;
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private static String text(EditText editText) {
        // Trimmed, so a field holding only spaces counts as empty.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    final void save() {
        String name = text(mNameEt);
        String phone = text(mPhoneEt);
        String street = text(mStreetEt);
        String district = pickedDistrict();

        // Checks run in form order, and only the first empty field is named in the toast.
        String missing = null;
        if (name.isEmpty()) {
            missing = "imgo_game_sdk_address_name_empty";
        } else if (phone.isEmpty()) {
            missing = "imgo_game_sdk_address_phone_empty";
        } else if (district.isEmpty()) {
            missing = "imgo_game_sdk_address_region_empty";
        } else if (street.isEmpty()) {
            missing = "imgo_game_sdk_address_street_empty";
        }
        if (missing != null) {
            ToastUtil.showToastShort(ResourceIds.getString(missing));
            return;
        }

        AddressPresenter presenter = getHostPresenter();
        // Validation comes first, so field errors show even without a network or a presenter.
        if (presenter == null || !checkNetwork()) {
            return;
        }
        AddressUpdateParams params = new AddressUpdateParams();
        params.userId = UserManager.getInstance().getUserId();
        params.name = name;
        params.phone = phone;
        params.district = district;
        params.address = street;
        // An unticked box sends 2, the normal status.
        params.status = mDefaultCb.isChecked() ? 1 : 2;
        // Disabled to stop a second request while one is in flight; a successful save leaves the
        // screen, so only the failure path enables it again.
        mSaveBtn.setEnabled(false);
        if (mEditing == null) {
            presenter.addAddress(params);
        } else {
            // An update keeps the stored postcode, which this form does not edit; a new address
            // has none and is sent with an empty one.
            params.addressId = mEditing.getId();
            params.postcode = mEditing.getPostcode();
            presenter.updateAddress(params);
        }
    }

    @Override
    public void addAddressSuccess() {
        ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_address_saved"));
        callHostActivityOnBackPressed();
    }

    @Override
    public void updateAddressSuccess() {
        ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_address_saved"));
        callHostActivityOnBackPressed();
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo info) {
        // The host already showed the message; the user may correct the fields and save again.
        if (mSaveBtn != null) {
            mSaveBtn.setEnabled(true);
        }
    }

    /**
     * Lets the anonymous listeners above implement only onItemSelected.
     */
    private abstract static class SimpleSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
