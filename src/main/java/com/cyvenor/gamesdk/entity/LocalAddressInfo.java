/*
 * The region tree shipped in assets (imgo_game_sdk_region.json): provinces, each with its cities,
 * each with its areas. The edit-address page picks the "district" of an address from it.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tree as fromJson builds it; the constructors keep the given lists by reference and
 * never copy them, so a caller changing a list changes the tree.
 */
public class LocalAddressInfo {

    /** One city and the names of its areas. */
    public static class City {
        private final String name;
        private final List<String> areas;

        public City(String name, List<String> areas) {
            this.name = name;
            this.areas = areas;
        }

        public String getName() {
            return name;
        }

        public List<String> getAreas() {
            return areas;
        }
    }

    /** One province and its cities. */
    public static class Province {
        private final String name;
        private final List<City> cities;

        public Province(String name, List<City> cities) {
            this.name = name;
            this.cities = cities;
        }

        public String getName() {
            return name;
        }

        public List<City> getCities() {
            return cities;
        }
    }

    private final List<Province> provinces;

    public LocalAddressInfo(List<Province> provinces) {
        this.provinces = provinces;
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    /**
     * Reads [{"name":..,"city":[{"name":..,"area":[..]}]}]; entries without a name are skipped.
     */
    public static LocalAddressInfo fromJson(JSONArray array) {
        // Example: [{"name":"A","city":[{"name":"B","area":["C",""]},{"area":["D"]}]},7] yields
        // province A with one city B whose only area is C, because the empty area, the nameless
        // city and the non-object 7 are dropped.
        List<Province> provinces = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject p = array.optJSONObject(i);
            // A skipped province takes all its cities with it.
            if (p == null || p.optString("name").isEmpty()) {
                continue;
            }
            List<City> cities = new ArrayList<>();
            JSONArray cityArray = p.optJSONArray("city");
            // A province with no city array is still kept, with an empty city list; the null check
            // is repeated on every round of the loop.
            for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                JSONObject c = cityArray.optJSONObject(j);
                if (c == null || c.optString("name").isEmpty()) {
                    continue;
                }
                List<String> areas = new ArrayList<>();
                JSONArray areaArray = c.optJSONArray("area");
                // The same holds for areas: a city without an area array gets an empty list.
                for (int k = 0; areaArray != null && k < areaArray.length(); k++) {
                    String area = areaArray.optString(k);
                    if (!area.isEmpty()) {
                        areas.add(area);
                    }
                }
                // The name is read again with optString, giving the same non-empty value the check
                // above saw.
                cities.add(new City(c.optString("name"), areas));
            }
            provinces.add(new Province(p.optString("name"), cities));
        }
        // An empty or all-skipped array gives a tree with no provinces; a null array would throw
        // at array.length().
        return new LocalAddressInfo(provinces);
    }
}
