/*
 * Holds sign-in data for a member: sign-in details, login email and password, a list of app server
 * strings with a separate count, a news web address and the member's MemberDao data. It is a plain
 * holder with getters and setters and, unlike the card and voucher classes, is not Parcelable.
 */
package com.taltedor.vloyalty.dao;

import java.util.List;

public class MemberAuthen {

    private String memberSignInUdid;
    private int memberSignInType;
    private String memberSignInLastDateTime;
    private String emailLogin;
    private String passwordLogin;
    private int isRenewSignIn;
    /**
     * totalAppServer is set on its own and is not tied to listAppServer; nothing here checks that
     * it equals the list's size.
     */
    private int totalAppServer;
    private String newsWebUrl;

    private List<String> listAppServer;

    /**
     * memberData stays null until setMemberData is called, and the getter returns it as stored.
     */
    private MemberDao memberData;

    public String getNewsWebUrl() {
        return newsWebUrl;
    }

    public void setNewsWebUrl(String newsWebUrl) {
        this.newsWebUrl = newsWebUrl;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also shows up in this
     * object.
     */
    public List<String> getListAppServer() {
        return listAppServer;
    }

    public void setListAppServer(List<String> listAppServer) {
        this.listAppServer = listAppServer;
    }

    public String getMemberSignInUdid() {
        return memberSignInUdid;
    }

    public void setMemberSignInUdid(String memberSignInUdid) {
        this.memberSignInUdid = memberSignInUdid;
    }

    public int getMemberSignInType() {
        return memberSignInType;
    }

    public void setMemberSignInType(int memberSignInType) {
        this.memberSignInType = memberSignInType;
    }

    public String getMemberSignInLastDateTime() {
        return memberSignInLastDateTime;
    }

    public void setMemberSignInLastDateTime(String memberSignInLastDateTime) {
        this.memberSignInLastDateTime = memberSignInLastDateTime;
    }

    public String getEmailLogin() {
        return emailLogin;
    }

    public void setEmailLogin(String emailLogin) {
        this.emailLogin = emailLogin;
    }

    public String getPasswordLogin() {
        return passwordLogin;
    }

    public void setPasswordLogin(String passwordLogin) {
        this.passwordLogin = passwordLogin;
    }

    public int getIsRenewSignIn() {
        return isRenewSignIn;
    }

    public void setIsRenewSignIn(int isRenewSignIn) {
        this.isRenewSignIn = isRenewSignIn;
    }

    public int getTotalAppServer() {
        return totalAppServer;
    }

    public void setTotalAppServer(int totalAppServer) {
        this.totalAppServer = totalAppServer;
    }

    public MemberDao getMemberData() {
        return memberData;
    }

    public void setMemberData(MemberDao memberData) {
        this.memberData = memberData;
    }
}
