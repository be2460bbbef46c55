/*
 * Holds one payment record as plain strings, along with optional gateway settings and on/off flags
 * for UPI, Razorpay and PayU. Two constructors fill the record fields, and the longer one also
 * takes the three PayU values. Gateway names, the UPI id, the Razorpay key, paymentResponse and
 * the enable flags are set only through setters. Nothing is validated: amounts, dates and phone
 * numbers stay exactly as the strings callers pass.
 */
package com.ralterix.digitalbtc.App_Pojo_Class;

public class Martino_PaymentModel {

    private String paymentType, paymentAmount, email, date, response,paymentResponse, phoneNo, id;
    private String payuProductKey, payuSaltKey, payuAccountName;
    private String rasorspayKey, paymentGatWay, UPIId;
    private boolean upiEnable, razorpayEnable, payuEnable;
    /**
     * Starts as the string 424 whichever constructor runs, since none of them assigns it; only
     * setStatus changes it.
     */
    private String status="424";



    /**
     * Leaves every String field null except status and every flag false, so callers must fill the
     * fields they need through setters.
     */
    public Martino_PaymentModel() {
    }

    /**
     * Seven String parameters in a fixed order: type, amount, email, date, response, phone, id. A
     * swapped pair still compiles, so check call sites against this order. The PayU fields,
     * paymentResponse and gateway settings stay null.
     */
    public Martino_PaymentModel(String paymentType, String paymentAmount, String email, String date, String response, String phoneNo, String id) {
        this.paymentType = paymentType;
        this.paymentAmount = paymentAmount;
        this.email = email;
        this.date = date;
        this.response = response;
        this.phoneNo = phoneNo;
        this.id = id;
    }


    /**
     * Same as the seven-argument constructor, with the three PayU values placed first. With ten
     * String parameters, argument order is the only thing tying each value to its field.
     */
    public Martino_PaymentModel(String payuProductKey, String payuSaltKey, String payuAccountName, String paymentType, String paymentAmount, String email, String date, String response, String phoneNo, String id) {
        this.payuProductKey = payuProductKey;
        this.payuSaltKey = payuSaltKey;
        this.payuAccountName = payuAccountName;
        this.paymentType = paymentType;
        this.paymentAmount = paymentAmount;
        this.email = email;
        this.date = date;
        this.response = response;
        this.phoneNo = phoneNo;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * paymentResponse is separate from response. No constructor sets it, so it reads null until
     * setPaymentResponse is called.
     */
    public String getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(String paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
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

    public String getRasorspayKey() {
        return rasorspayKey;
    }

    public void setRasorspayKey(String rasorspayKey) {
        this.rasorspayKey = rasorspayKey;
    }

    public String getPaymentGatWay() {
        return paymentGatWay;
    }

    public void setPaymentGatWay(String paymentGatWay) {
        this.paymentGatWay = paymentGatWay;
    }

    public String getUPIId() {
        return UPIId;
    }

    public void setUPIId(String UPIId) {
        this.UPIId = UPIId;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

}
