/*
 * Carries one user's account, login and identity-check details. SoldaVioCurrentUserManager writes
 * it to SharedPreferences as JSON, and SoldaVioUserLoginRecordDBManager writes part of it to the
 * login record table. It implements Serializable so it can go through Java serialization. All
 * fields are plain values with getters and setters and no checks.
 */
package com.soldavio.okjoysdk.user;

import java.io.Serializable;

/**
 * The logged-in user. age is the server's age string; isNew "1" marks a new registration;
 * tokenLogin marks a user logged in again with the saved token.
 */
public class SoldaVioUserModel implements Serializable {
    private String userId;
    private String userName;
    private String passWord;
    private String phone;
    /**
     * Stored in the login record table by its ordinal. A null value here makes
     * SoldaVioUserLoginRecordDBManager.insert fail and save nothing.
     */
    private SoldaVioSdkLoginType loginType;
    private String realName;
    private String idCard;
    /**
     * Kept as a string, but the record table stores it as an integer. It must be empty or parse as
     * an int, for example "18", for insert to succeed.
     */
    private String age;
    /**
     * token, time, vsign, isNew and tokenLogin are not written to the login record table, so
     * records read back from it have them null or false.
     */
    private String token;
    private String time;
    private String vsign;
    private String isNew;
    /**
     * real and adult become 1 or 0 in the record table and are read back as true only for 1.
     */
    private boolean real;
    private boolean adult;
    private boolean tokenLogin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public SoldaVioSdkLoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(SoldaVioSdkLoginType loginType) {
        this.loginType = loginType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVsign() {
        return vsign;
    }

    public void setVsign(String vsign) {
        this.vsign = vsign;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public boolean isReal() {
        return real;
    }

    public void setReal(boolean real) {
        this.real = real;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isTokenLogin() {
        return tokenLogin;
    }

    public void setTokenLogin(boolean tokenLogin) {
        this.tokenLogin = tokenLogin;
    }
}
