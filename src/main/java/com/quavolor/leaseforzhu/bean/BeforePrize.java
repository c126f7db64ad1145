/*
 * Price quote before an order is placed: rinse price, deposit, rent and total, each a primitive
 * int that reads 0 when unset.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 下单前的报价
 */
public class BeforePrize {
    private int rinsePrice;
    private int totalDeposit;
    private int totalPrice;
    private int totalRent;

    public int getRinsePrice() {
        return rinsePrice;
    }

    public int getTotalDeposit() {
        return totalDeposit;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getTotalRent() {
        return totalRent;
    }
}
