// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo.entity;

public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, extrasParams;
    private double amount;
    private int count;

    public String getCpOrderID() { return cpOrderID; }
    public void setCpOrderID(String v) { cpOrderID = v; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String v) { goodsName = v; }
    public double getAmount() { return amount; }
    public void setAmount(double v) { amount = v; }
    public int getCount() { return count; }
    public void setCount(int v) { count = v; }
    public String getGoodsID() { return goodsID; }
    public void setGoodsID(String v) { goodsID = v; }
    public String getExtrasParams() { return extrasParams; }
    public void setExtrasParams(String v) { extrasParams = v; }
}
