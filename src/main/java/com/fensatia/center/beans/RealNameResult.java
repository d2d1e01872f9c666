/*
 * Holds the two fields of a real-name check response on top of ResponseBeanCenter: the status as
 * an int and age as a String. It has plain getters, setters and a toString.
 */
package com.fensatia.center.beans;

public class RealNameResult extends ResponseBeanCenter {

    private int real_name_status;
    private String age;

    @Override
    public String toString() {
        return "RealNameResult: { real_name_status = " + real_name_status + " ,age = " + age + " }";
    }

    public int getReal_name_status() {
        return real_name_status;
    }

    public void setReal_name_status(int real_name_status) {
        this.real_name_status = real_name_status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
