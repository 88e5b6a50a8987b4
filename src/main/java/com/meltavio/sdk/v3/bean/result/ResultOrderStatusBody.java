/*
 * An order's status on the pay server: 1 created, 4 paid.
 */
package com.meltavio.sdk.v3.bean.result;

public class ResultOrderStatusBody {
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }
}
