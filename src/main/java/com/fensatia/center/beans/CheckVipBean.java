/*
 * Holds the VIP card fields of a response as plain private fields, each read and written through
 * its own getter and setter with no checks or conversion. It extends ResponseBeanCenter, and
 * toString lists only the ten fields declared here. Each field starts at its Java default until
 * its setter runs: 0 for the int fields and null for the strings.
 */
package com.fensatia.center.beans;

public class CheckVipBean extends ResponseBeanCenter {
    private String is_vipcard_time;		//VIP时间
    /**
     * Stored as an int rather than a boolean, so any value is kept exactly as given, not just 0 or
     * 1.
     */
    private int is_vipcard;		//是否开通VIP卡
    /**
     * A whole number only; a fractional amount cannot be held in this field.
     */
    private int is_vipcard_money;		//VIP金额
    private String is_vipcard_title;		//VIP标题
    private String is_vipcard_limit;		//VIPlimit
    private String is_vipcard_renew_limit;		//VIP续费
    /**
     * show1 and show2 are free text that this class stores and returns unchanged.
     */
    private String is_vipcard_show1;
    private String is_vipcard_show2;
    /**
     * The class does not check this flag against vip_privileges_url, so a set flag can be stored
     * alongside a null URL.
     */
    private int is_vip_privileges;		//是否显示特权链接
    private String vip_privileges_url;		//特权链接


    @Override
    public String toString() {
        // String concatenation prints an unset string field as the text null. For example, with
        // nothing set the output begins "CheckVipBean: { is_vipcard_time = null, is_vipcard = 0".
        return "CheckVipBean: { is_vipcard_time = " + is_vipcard_time + ", is_vipcard = " + is_vipcard
                + ", is_vipcard_money = " + is_vipcard_money + ", is_vipcard_title = " + is_vipcard_title
                + ", is_vipcard_limit = " + is_vipcard_limit + ", is_vipcard_renew_limit = " + is_vipcard_renew_limit
                + ", is_vipcard_show1 = " + is_vipcard_show1 + ", is_vipcard_show2 = " + is_vipcard_show2
                + ", is_vip_privileges = " + is_vip_privileges + ", vip_privileges_url = " + vip_privileges_url
                + " }";
    }

    public String getIs_vipcard_time() {
        return is_vipcard_time;
    }

    public void setIs_vipcard_time(String is_vipcard_time) {
        this.is_vipcard_time = is_vipcard_time;
    }

    public int getIs_vipcard() {
        return is_vipcard;
    }

    /**
     * Any int is accepted here without validation.
     */
    public void setIs_vipcard(int is_vipcard) {
        this.is_vipcard = is_vipcard;
    }

    public int getIs_vipcard_money() {
        return is_vipcard_money;
    }

    public void setIs_vipcard_money(int is_vipcard_money) {
        this.is_vipcard_money = is_vipcard_money;
    }

    public String getIs_vipcard_title() {
        return is_vipcard_title;
    }

    public void setIs_vipcard_title(String is_vipcard_title) {
        this.is_vipcard_title = is_vipcard_title;
    }

    public String getIs_vipcard_limit() {
        return is_vipcard_limit;
    }

    public void setIs_vipcard_limit(String is_vipcard_limit) {
        this.is_vipcard_limit = is_vipcard_limit;
    }

    public String getIs_vipcard_renew_limit() {
        return is_vipcard_renew_limit;
    }

    public void setIs_vipcard_renew_limit(String is_vipcard_renew_limit) {
        this.is_vipcard_renew_limit = is_vipcard_renew_limit;
    }

    public String getIs_vipcard_show1() {
        return is_vipcard_show1;
    }

    public void setIs_vipcard_show1(String is_vipcard_show1) {
        this.is_vipcard_show1 = is_vipcard_show1;
    }

    public String getIs_vipcard_show2() {
        return is_vipcard_show2;
    }

    public void setIs_vipcard_show2(String is_vipcard_show2) {
        this.is_vipcard_show2 = is_vipcard_show2;
    }

    public int getIs_vip_privileges() {
        return is_vip_privileges;
    }

    public void setIs_vip_privileges(int is_vip_privileges) {
        this.is_vip_privileges = is_vip_privileges;
    }

    public String getVip_privileges_url() {
        return vip_privileges_url;
    }

    /**
     * The URL is stored as given, with no format check.
     */
    public void setVip_privileges_url(String vip_privileges_url) {
        this.vip_privileges_url = vip_privileges_url;
    }
}
