/*
 * Holds one winner entry as three display strings (a name, an amount and a title), set together by
 * the constructor and changeable later through setters.
 */
package com.ralterix.digitalbtc.App_Pojo_Class;

public class Martino_ItemWinnerList {

    String winner_name;
    String winner_amount;
    String winner_title;

    /**
     * All three parameters are Strings, so the compiler cannot catch a swapped name, amount or
     * title; keep callers in this order.
     */
    public Martino_ItemWinnerList(String winner_name, String winner_amount, String winner_title) {
        this.winner_name = winner_name;
        this.winner_amount = winner_amount;
        this.winner_title = winner_title;
    }

    public String getWinner_name() {
        return winner_name;
    }

    public void setWinner_name(String winner_name) {
        this.winner_name = winner_name;
    }

    public String getWinner_amount() {
        return winner_amount;
    }

    public void setWinner_amount(String winner_amount) {
        this.winner_amount = winner_amount;
    }

    public String getWinner_title() {
        return winner_title;
    }

    public void setWinner_title(String winner_title) {
        this.winner_title = winner_title;
    }
}
