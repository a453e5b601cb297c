/*
 * Holds one phone number together with the details a list row needs: a comment and thread for
 * commented numbers, a search count for searched ones, or a comment and price for premium ones.
 * Unset fields keep their defaults: searchCount 1, price -1 and thread 0.
 */
package com.obnorex.whocalled;

import java.util.Date;

public class Number {
    String number,comment;
    int searchCount=1,thread;
    double price = -1;
    Date lastChecked;

    public Number(String number) {
        this.number = number;
    }

    public Number(String number, int searchCount) {
        this.number = number;
        this.searchCount = searchCount;
    }

    public Number(String number,String comment,double price) {
        this.number = number;
        this.comment = comment;
        this.price = price;
    }

    public Number(String number,String comment,int thread) {
        this.number = number;
        this.comment = comment;
        this.thread = thread;
    }

    public void set(Date lastChecked) {
        this.lastChecked = lastChecked;
    }

    public void set(Date lastChecked, double price, int searchCount) {
        this.lastChecked = lastChecked;
        this.price = price;
        this.searchCount = searchCount;
    }
}
