/*
 * Plain bean for a payment: the game's order id and an int price in cents, so 6.00 is stored as
 * 600.
 */
package com.fensatia.proxy.beans;

/**
 * 游戏传给渠道的支付参数
 */
public class GamePayParams {
    private String orderID;  //游戏订单号
    private int price;       //金额，单位分

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
