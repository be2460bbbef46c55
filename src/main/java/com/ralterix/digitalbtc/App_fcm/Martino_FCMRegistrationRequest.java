/*
 * Carries the device details sent when a device registers for push notifications, as a plain bean
 * that Gson turns into JSON. @SerializedName maps each private String field to a snake_case JSON
 * key. Callers fill the request one value at a time through a getter/setter pair per field before
 * sending it. No field is checked or defaulted, so anything left unset stays null, and Gson's
 * default settings leave it out of the JSON.
 */
package com.ralterix.digitalbtc.App_fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets a filled request travel in an Intent or Bundle as one object, and every field
 * is a String, so it serializes without extra work.
 */
public class Martino_FCMRegistrationRequest implements Serializable {

    /**
     * The JSON key comes from the annotation value, not the Java name. Renaming the field leaves
     * the JSON unchanged, while editing the annotation string changes the key the receiver gets.
     */
    @SerializedName("device_udid")
    @Expose
    private String deviceUdid;
    @SerializedName("device_reg_id")
    @Expose
    private String deviceRegId;
    @SerializedName("device_carrier")
    @Expose
    private String deviceCarrier;
    @SerializedName("device_country_code")
    @Expose
    private String deviceCountryCode;
    @SerializedName("device_default_time_zone")
    @Expose
    private String deviceDefaultTimeZone;
    @SerializedName("device_language")
    @Expose
    private String deviceLanguage;
    @SerializedName("device_library_version")
    @Expose
    private String deviceLibraryVersion;
    @SerializedName("device_local_code")
    @Expose
    private String deviceLocalCode;
    @SerializedName("device_model_name")
    @Expose
    private String deviceModelName;
    @SerializedName("device_os_version")
    @Expose
    private String deviceOsVersion;
    @SerializedName("device_platform")
    @Expose
    private String devicePlatform;
    /**
     * The date is held as a String, so the caller chooses its format. This class neither parses
     * nor checks it.
     */
    @SerializedName("device_registration_date")
    @Expose
    private String deviceRegistrationDate;
    /**
     * The resolution is a plain String, so width and height are joined in whatever form the caller
     * chooses.
     */
    @SerializedName("device_resolution")
    @Expose
    private String deviceResolution;
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    @SerializedName("device_vendor_name")
    @Expose
    private String deviceVendorName;
    @SerializedName("device_application_version")
    @Expose
    private String deviceApplicationVersion;

    public String getDeviceUdid() {
        return deviceUdid;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public String getDeviceRegId() {
        return deviceRegId;
    }

    /**
     * For example, setDeviceRegId("abc") followed by Gson toJson yields "device_reg_id":"abc".
     * Setting null drops the key again under default Gson settings.
     */
    public void setDeviceRegId(String deviceRegId) {
        this.deviceRegId = deviceRegId;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public String getDeviceCountryCode() {
        return deviceCountryCode;
    }

    public void setDeviceCountryCode(String deviceCountryCode) {
        this.deviceCountryCode = deviceCountryCode;
    }

    public String getDeviceDefaultTimeZone() {
        return deviceDefaultTimeZone;
    }

    public void setDeviceDefaultTimeZone(String deviceDefaultTimeZone) {
        this.deviceDefaultTimeZone = deviceDefaultTimeZone;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public String getDeviceLibraryVersion() {
        return deviceLibraryVersion;
    }

    public void setDeviceLibraryVersion(String deviceLibraryVersion) {
        this.deviceLibraryVersion = deviceLibraryVersion;
    }

    public String getDeviceLocalCode() {
        return deviceLocalCode;
    }

    public void setDeviceLocalCode(String deviceLocalCode) {
        this.deviceLocalCode = deviceLocalCode;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDeviceRegistrationDate() {
        return deviceRegistrationDate;
    }

    public void setDeviceRegistrationDate(String deviceRegistrationDate) {
        this.deviceRegistrationDate = deviceRegistrationDate;
    }

    public String getDeviceResolution() {
        return deviceResolution;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVendorName() {
        return deviceVendorName;
    }

    public void setDeviceVendorName(String deviceVendorName) {
        this.deviceVendorName = deviceVendorName;
    }

    public String getDeviceApplicationVersion() {
        return deviceApplicationVersion;
    }

    public void setDeviceApplicationVersion(String deviceApplicationVersion) {
        this.deviceApplicationVersion = deviceApplicationVersion;
    }

}
