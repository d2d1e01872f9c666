/*
 * Carries the account fields of a login response: identity, contact, password and sign values,
 * real-name verification data, and several int settings. It extends ResponseBeanCenter and adds
 * only plain storage. Every field has a getter and setter that neither checks nor converts values.
 * toString prints all thirteen declared fields, including whatever is stored in password, sign and
 * real_idcard.
 */
package com.fensatia.center.beans;

public class LoginResult extends ResponseBeanCenter {

    private String name;
    private String user_id;
    private String password;
    private String phone;
    private int real_name_status;
    private String sign;
    /**
     * An int holds at most 2,147,483,647, so any larger timestamp cannot be stored in this field.
     */
    private int timestamp;
    private String real_name;
    private String real_idcard;
    /**
     * Kept as a String, so no numeric range or parsing applies; RealNameResult uses the same type.
     */
    private String age;
    private int login_real_name_cfg;
    private int eliminate;
    private String realname_award;


    @Override
    public String toString() {
        // The print order differs from the declaration order: real_name, real_idcard and age come
        // last, after realname_award.
        return "LoginResult: { name = " + name + " ,user_id = " + user_id + " ,password = " + password + " ,phone = " + phone
                + " ,real_name_status = " + real_name_status + " ,sign = " + sign + " ,timestamp = " + timestamp
                + " ,login_real_name_cfg = " + login_real_name_cfg + " ,eliminate = " + eliminate
                + " ,realname_award = " + realname_award + " ,real_name = " + real_name
                + " ,real_idcard = " + real_idcard + " ,age = " + age + " }";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getReal_name_status() {
        return real_name_status;
    }

    public void setReal_name_status(int real_name_status) {
        this.real_name_status = real_name_status;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Takes an int, so a caller holding a long value must narrow it before calling.
     */
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getLogin_real_name_cfg() {
        return login_real_name_cfg;
    }

    public void setLogin_real_name_cfg(int login_real_name_cfg) {
        this.login_real_name_cfg = login_real_name_cfg;
    }

    public int getEliminate() {
        return eliminate;
    }

    public void setEliminate(int eliminate) {
        this.eliminate = eliminate;
    }

    public String getRealname_award() {
        return realname_award;
    }

    public void setRealname_award(String realname_award) {
        this.realname_award = realname_award;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_idcard() {
        return real_idcard;
    }

    public void setReal_idcard(String real_idcard) {
        this.real_idcard = real_idcard;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
