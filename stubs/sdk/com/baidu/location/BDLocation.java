/* Stand-in for the Baidu location SDK (not served). The location client is a device: it reports the fix given by the system property "baidu.location.fix" ("lng,lat,province,city,district,street,address"), or a location error when none is set. */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double longitude, latitude;
    private String province, city, district, street, addrStr;

    /** Parses "lng,lat,province,city,district,street,address"; a missing or bad fix is a server error. */
    static BDLocation fromFix(String fix) {
        BDLocation location = new BDLocation();
        if (fix == null) return location;
        String[] parts = fix.split(",", -1);
        try {
            location.longitude = Double.parseDouble(parts[0].trim());
            location.latitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return location;
        }
        location.province = parts.length > 2 ? parts[2] : null;
        location.city = parts.length > 3 ? parts[3] : null;
        location.district = parts.length > 4 ? parts[4] : null;
        location.street = parts.length > 5 ? parts[5] : null;
        location.addrStr = parts.length > 6 ? parts[6] : null;
        location.locType = TypeGpsLocation;
        return location;
    }

    public int getLocType() {
        return locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
