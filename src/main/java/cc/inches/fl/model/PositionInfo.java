/*
 * Plain mutable holder for one location result: longitude and latitude as doubles, plus address
 * parts from province down to street and a full address string. The coordinates start at 0.0 and
 * the strings at null until their setters are called. Nothing here checks ranges, or that the
 * coordinates and the address agree.
 */
package cc.inches.fl.model;

/**
 * 定位结果
 */
public class PositionInfo {
    private double longitude;
    private double latitude;
    private String provincesName;
    private String cityName;
    private String district;
    private String street;
    private String addr;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getProvincesName() {
        return provincesName;
    }

    public void setProvincesName(String provincesName) {
        this.provincesName = provincesName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
