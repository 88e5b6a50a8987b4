/*
 * Answer of createOrder: the order number, its cashier page and its status.
 */
package com.meltavio.sdk.v3.bean.result;

public class ResultOrderBody {
    public String order_no;
    public String pay_url;
    public int status;
}
