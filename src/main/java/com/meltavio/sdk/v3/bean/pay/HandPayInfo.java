/*
 * The game's order details for one payment: HandV3Sdk.gamePay fills it and hands it to the pay
 * screen under "pay_info"; RequestMapUtils.createOrder reads it for the order request.
 */
package com.meltavio.sdk.v3.bean.pay;

import java.io.Serializable;

/**
 * Serializable, so the whole order can travel as a single Intent extra. Every field is a String,
 * double or int, all of which serialize.
 */
public class HandPayInfo implements Serializable {
    private String goodId;
    private String goodName;
    /**
     * This is the amount as the game passed it to gamePay, kept as a double.
     */
    private double money;
    private String object;//游戏订单号
    private String serverId;
    private String sname;
    /**
     * The game's pay type is carried through unchanged.
     */
    private int payType;
    private int noLogin;//1：无需登录即可支付

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getNoLogin() {
        return noLogin;
    }

    /**
     * Values other than 1 carry no meaning stated in this class.
     */
    public void setNoLogin(int noLogin) {
        this.noLogin = noLogin;
    }
}
