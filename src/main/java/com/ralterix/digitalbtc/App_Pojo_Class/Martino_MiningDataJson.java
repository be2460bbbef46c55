/*
 * Carries one user's mining state for Gson, with each field bound to a snake_case JSON key through
 * @SerializedName. Several fields start with defaults: hash rate 10, speed 1, mining on, plan type
 * 0 and expiry 0. Because the class keeps Java's implicit no-argument constructor, Gson builds
 * objects through it, so those defaults remain whenever the JSON omits a key. Being Serializable,
 * the whole object can also be handed around as one value.
 */
package com.ralterix.digitalbtc.App_Pojo_Class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Martino_MiningDataJson implements Serializable {

    /**
     * The JSON key, not the Java name, is what must match the data. Renaming the field is harmless
     * for Gson, but changing this string stops the value from being read.
     */
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    /**
     * A whole number. A fractional JSON value for mining_point makes Gson's long parsing fail
     * rather than round.
     */
    @SerializedName("mining_point")
    @Expose
    private long miningPoint;
    /**
     * Times are plain long values; nothing in this class relates startTime, endTime and
     * currentEndTime to one another or fixes their unit.
     */
    @SerializedName("start_time")
    @Expose
    private long startTime;
    @SerializedName("end_time")
    @Expose
    private long endTime;
    @SerializedName("current_end_time")
    @Expose
    private long currentEndTime;
    /**
     * An explicit JSON value replaces the default, including 0 or false, so only an absent key
     * keeps it.
     */
    @SerializedName("hash_rate")
    @Expose
    private int hashRate = 10;
    @SerializedName("hash_rate_speed")
    @Expose
    private long hashRateSpeed =1;

    @SerializedName("is_mining")
    @Expose
    private boolean isMining = true;

    @SerializedName("plan_type")
    @Expose
    private int planType = 0;

    @SerializedName("plan_expire_time")
    @Expose
    private long planExpireTime = 0;


    public long getMiningPoint() {
        return miningPoint;
    }

    public void setMiningPoint(long miningPoint) {
        this.miningPoint = miningPoint;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCurrentEndTime() {
        return currentEndTime;
    }

    public void setCurrentEndTime(long currentEndTime) {
        this.currentEndTime = currentEndTime;
    }

    public int getHashRate() {
        return hashRate;
    }

    public void setHashRate(int hashRate) {
        this.hashRate = hashRate;
    }

    public long getHashRateSpeed() {
        return hashRateSpeed;
    }

    public void setHashRateSpeed(long hashRateSpeed) {
        this.hashRateSpeed = hashRateSpeed;
    }

    public boolean isMining() {
        return isMining;
    }

    /**
     * Writes the isMining field. The getter is isMining(), so the pair follows the JavaBeans
     * boolean naming rather than the field name.
     */
    public void setMining(boolean mining) {
        isMining = mining;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public long getPlanExpireTime() {
        return planExpireTime;
    }

    public void setPlanExpireTime(long planExpireTime) {
        this.planExpireTime = planExpireTime;
    }

    @Override
    public String toString() {
        return "MiningDataJson{" +
                "userEmail='" + userEmail + '\'' +
                ", miningPoint=" + miningPoint +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", currentEndTime=" + currentEndTime +
                ", hashRate=" + hashRate +
                ", hashRateSpeed=" + hashRateSpeed +
                ", isMining=" + isMining +
                ", planType=" + planType +
                ", planExpireTime=" + planExpireTime +
                '}';
    }
}
