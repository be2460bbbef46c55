/*
 * Describes one purchasable plan as Gson reads it from an element of the plan_details array, with
 * each field bound to its JSON key through @SerializedName. It is Serializable so it can travel
 * inside Martino_PlanDetailsJson's list when that object is serialized.
 */
package com.ralterix.digitalbtc.App_Pojo_Class;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Martino_PlanItem implements Serializable {
    /**
     * The numeric price and the priceInApp text come from separate JSON keys and are not derived
     * from each other, so they can disagree.
     */
    @SerializedName("price")
    private float price;
    @SerializedName("price_in_app")
    private String priceInApp;

    /**
     * contract, speed and planType are ints, so a fractional JSON number for any of them makes
     * Gson fail the whole parse. withdrawal, a double, accepts one.
     */
    @SerializedName("contract")
    private int contract;

    @SerializedName("withdrawal")
    private double withdrawal;
    @SerializedName("availability")
    private String availability;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("speed")
    private int speed;
    @SerializedName("plan_type")
    private int planType;

    public float getPrice() {
        return price;
    }

    public int getContract() {
        return contract;
    }

    public double getWithdrawal() {
        return withdrawal;
    }

    public String getAvailability() {
        return availability;
    }

    public String getPlanName() {
        return planName;
    }

    public int getSpeed() {
        return speed;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setContract(int contract) {
        this.contract = contract;
    }

    public void setWithdrawal(double withdrawal) {
        this.withdrawal = withdrawal;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getPriceInApp() {
        return priceInApp;
    }

    public void setPriceInApp(String priceInApp) {
        this.priceInApp = priceInApp;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. Martino_PlanDetailsJson's toString reuses this
        // for each entry of its list.
        return "PlanItem{" +
                "price=" + price +
                ", priceInApp='" + priceInApp + '\'' +
                ", contract=" + contract +
                ", withdrawal=" + withdrawal +
                ", availability='" + availability + '\'' +
                ", planName='" + planName + '\'' +
                ", speed=" + speed +
                ", planType=" + planType +
                '}';
    }
}
