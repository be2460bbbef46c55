/*
 * Holds the plan list and app-wide settings that Gson reads from one JSON object. These include a
 * list of plan entries, a normal speed and withdrawal value, keys and on/off flags for several
 * payment gateways, an active miner minimum and maximum, a share link and a set of visibility
 * switches. Each field is bound to its JSON key through @SerializedName, so keys such as
 * isShowFailPurchase and is_old_payu keep their exact spelling and case from the data even though
 * they mix styles. Fields the JSON omits keep Java defaults: null for strings and the list, 0 for
 * numbers, false for flags. The class only stores values; any choice between gateways, or between
 * old and current PayU values, is made by its callers.
 */
package com.ralterix.digitalbtc.App_Pojo_Class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so the parsed settings can be passed around as one object. This also requires every
 * Martino_PlanItem in the list to be serializable, which it is.
 */
public class Martino_PlanDetailsJson implements Serializable {
    /**
     * Null, not empty, when the JSON has no plan_details key, so callers that loop over it need a
     * null check.
     */
    @SerializedName("plan_details")
    @Expose
    private ArrayList<Martino_PlanItem> planDetails;
    /**
     * A long, while a plan's own speed is an int. Both come straight from JSON numbers with no
     * conversion here.
     */
    @SerializedName("normal_speed")
    @Expose
    private long normalSpeed;
    @SerializedName("normal_withdrawal")
    @Expose
    private long normalWithdrawal;
    @SerializedName("payu_product_key")
    @Expose
    private String payuProductKey;
    @SerializedName("payu_salt_key")
    @Expose
    private String payuSaltKey;
    /**
     * The old_ pair sits beside the current PayU key pair under separate JSON keys. isOldPayu is
     * its own flag, and nothing in this class links that flag to either pair.
     */
    @SerializedName("old_payu_product_key")
    @Expose
    private String old_payu_product_key;

    @SerializedName("old_payu_salt_key")
    @Expose
    private String old_payu_salt_key;

    @SerializedName("payu_account_name")
    @Expose
    private String payuAccountName;

    @SerializedName("razorpay_key")
    @Expose
    private String razorpayKey;
    @SerializedName("upi_id")
    @Expose
    private String upiID;
    @SerializedName("cash_free_client_id")
    @Expose
    private String cash_free_client_id;

    @SerializedName("cash_free_secret_key")
    @Expose
    private String cash_free_secret_key;
    /**
     * Each enable flag is parsed separately from its gateway's keys, so a gateway can read as
     * enabled while its key strings are null; this class does not check one against the other.
     */
    @SerializedName("upi_enable")
    @Expose
    private boolean upiEnable;
    @SerializedName("razorpay_enable")
    @Expose
    private boolean razorpayEnable;

    /**
     * This JSON key is camelCase while most keys are snake_case. The annotation string must keep
     * that exact form, or Gson leaves the flag false.
     */
    @SerializedName("isShowFailPurchase")
    @Expose
    private boolean isShowFailPurchase;
    @SerializedName("payu_enable")
    @Expose
    private boolean payuEnable;
    @SerializedName("is_old_payu")
    @Expose
    private boolean isOldPayu;
    @SerializedName("isShowStartMining")
    @Expose
    private boolean isShowStartMining;
    @SerializedName("isShowActiveMining")
    @Expose
    private boolean isShowActiveMining;
    @SerializedName("cash_free_enable")
    @Expose
    private boolean cash_free_enable;
    /**
     * activeMinerMin and activeMinerMax are read independently, and no ordering between them is
     * enforced in this class.
     */
    @SerializedName("active_miner_min")
    @Expose
    private int activeMinerMin;

    /**
     * Uses snake_case in both the key and the field name; its accessor is getIs_show_in_india
     * rather than an is- prefix.
     */
    @SerializedName("is_show_in_india")
    @Expose
    private boolean is_show_in_india;

    @SerializedName("active_miner_max")
    @Expose
    private int activeMinerMax;

    @SerializedName("share_link")
    @Expose
    private String shareLink;

    /**
     * Read through getIsAppRemove. This is the one field that toString leaves out.
     */
    @SerializedName("isAppRemove")
    @Expose
    private boolean isAppRemove;

    public long getNormalWithdrawal() {
        return normalWithdrawal;
    }

    public void setNormalWithdrawal(long normalWithdrawal) {
        this.normalWithdrawal = normalWithdrawal;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public ArrayList<Martino_PlanItem> getPlanDetails() {
        return planDetails;
    }

    public void setPlanDetails(ArrayList<Martino_PlanItem> planDetails) {
        this.planDetails = planDetails;
    }

    public int getActiveMinerMin() {
        return activeMinerMin;
    }

    public void setActiveMinerMin(int activeMinerMin) {
        this.activeMinerMin = activeMinerMin;
    }

    public int getActiveMinerMax() {
        return activeMinerMax;
    }

    public void setActiveMinerMax(int activeMinerMax) {
        this.activeMinerMax = activeMinerMax;
    }

    public String getPayuProductKey() {
        return payuProductKey;
    }

    public void setPayuProductKey(String payuProductKey) {
        this.payuProductKey = payuProductKey;
    }

    public String getPayuSaltKey() {
        return payuSaltKey;
    }

    public void setPayuSaltKey(String payuSaltKey) {
        this.payuSaltKey = payuSaltKey;
    }

    public String getPayuAccountName() {
        return payuAccountName;
    }

    public void setPayuAccountName(String payuAccountName) {
        this.payuAccountName = payuAccountName;
    }

    public String getRazorpayKey() {
        return razorpayKey;
    }

    public void setRazorpayKey(String razorpayKey) {
        this.razorpayKey = razorpayKey;
    }

    public String getUpiID() {
        return upiID;
    }

    public void setUpiID(String upiID) {
        this.upiID = upiID;
    }

    public boolean isUpiEnable() {
        return upiEnable;
    }

    public void setUpiEnable(boolean upiEnable) {
        this.upiEnable = upiEnable;
    }

    public boolean isRazorpayEnable() {
        return razorpayEnable;
    }

    public void setRazorpayEnable(boolean razorpayEnable) {
        this.razorpayEnable = razorpayEnable;
    }

    public boolean isPayuEnable() {
        return payuEnable;
    }

    public void setPayuEnable(boolean payuEnable) {
        this.payuEnable = payuEnable;
    }

    /**
     * Boolean fields named isShowX get accessors isShowX() and setShowX(), with the setter
     * dropping the is prefix.
     */
    public boolean isShowStartMining() {
        return isShowStartMining;
    }

    public void setShowStartMining(boolean showStartMining) {
        isShowStartMining = showStartMining;
    }

    public boolean isShowActiveMining() {
        return isShowActiveMining;
    }

    public void setShowActiveMining(boolean showActiveMining) {
        isShowActiveMining = showActiveMining;
    }

    public long getNormalSpeed() {
        return normalSpeed;
    }

    public void setNormalSpeed(long normalSpeed) {
        this.normalSpeed = normalSpeed;
    }

    public boolean isOldPayu() {
        return isOldPayu;
    }

    public void setOldPayu(boolean oldPayu) {
        isOldPayu = oldPayu;
    }

    public String getOld_payu_product_key() {
        return old_payu_product_key;
    }

    public void setOld_payu_product_key(String old_payu_product_key) {
        this.old_payu_product_key = old_payu_product_key;
    }

    public String getOld_payu_salt_key() {
        return old_payu_salt_key;
    }

    public void setOld_payu_salt_key(String old_payu_salt_key) {
        this.old_payu_salt_key = old_payu_salt_key;
    }

    public String getCash_free_client_id() {
        return cash_free_client_id;
    }

    public void setCash_free_client_id(String cash_free_client_id) {
        this.cash_free_client_id = cash_free_client_id;
    }

    public String getCash_free_secret_key() {
        return cash_free_secret_key;
    }

    public void setCash_free_secret_key(String cash_free_secret_key) {
        this.cash_free_secret_key = cash_free_secret_key;
    }

    public boolean isCash_free_enable() {
        return cash_free_enable;
    }

    public void setCash_free_enable(boolean cash_free_enable) {
        this.cash_free_enable = cash_free_enable;
    }

    public boolean isShowFailPurchase() {
        return isShowFailPurchase;
    }

    public void setShowFailPurchase(boolean showFailPurchase) {
        isShowFailPurchase = showFailPurchase;
    }

    public boolean getIs_show_in_india() {
        return is_show_in_india;
    }

    public void setIs_show_in_india(boolean is_show_in_india) {
        this.is_show_in_india = is_show_in_india;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public boolean getIsAppRemove() {
        return isAppRemove;
    }

    public void setIsAppRemove(boolean appRemove) {
        isAppRemove = appRemove;
    }

    @Override
    public String toString() {
        // Builds one line listing each field in declaration order under the label
        // RB_PlanDetailsJson. planDetails expands through ArrayList.toString into each plan's own
        // toString, and a null list prints as null.
        return "RB_PlanDetailsJson{" +
                "planDetails=" + planDetails +
                ", normalSpeed=" + normalSpeed +
                ", normalWithdrawal=" + normalWithdrawal +
                ", payuProductKey='" + payuProductKey + '\'' +
                ", payuSaltKey='" + payuSaltKey + '\'' +
                ", old_payu_product_key='" + old_payu_product_key + '\'' +
                ", old_payu_salt_key='" + old_payu_salt_key + '\'' +
                ", payuAccountName='" + payuAccountName + '\'' +
                ", razorpayKey='" + razorpayKey + '\'' +
                ", upiID='" + upiID + '\'' +
                ", cash_free_client_id='" + cash_free_client_id + '\'' +
                ", cash_free_secret_key='" + cash_free_secret_key + '\'' +
                ", upiEnable=" + upiEnable +
                ", razorpayEnable=" + razorpayEnable +
                ", isShowFailPurchase=" + isShowFailPurchase +
                ", payuEnable=" + payuEnable +
                ", isOldPayu=" + isOldPayu +
                ", isShowStartMining=" + isShowStartMining +
                ", isShowActiveMining=" + isShowActiveMining +
                ", cash_free_enable=" + cash_free_enable +
                ", activeMinerMin=" + activeMinerMin +
                ", is_show_in_india=" + is_show_in_india +
                ", activeMinerMax=" + activeMinerMax +
                ", shareLink='" + shareLink + '\'' +
                '}';
    }

}
