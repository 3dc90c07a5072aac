/*
 * Carries a member's profile as plain fields with getters and can be passed between components as
 * a Parcelable. writeToParcel and the Parcel constructor must read and write the same fields in
 * the same order and with the same types. CREATOR is what Android uses to rebuild the object from
 * a Parcel. The constructor is protected so a subclass can read these fields before its own.
 */
package com.taltedor.vloyalty.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Member profile. gender: 1 male, 2 female; birthday: yyyy-MM-dd; idCardType: 0 ID card,
 * 1 passport.
 */
public class MemberDao implements Parcelable {

    private int memberId;
    private String firstName;
    private String lastName;
    private String email;
    private int gender;
    private String birthday;
    private String mobileNo;
    /**
     * Tells which of idCardNo and passportNo applies to this member.
     */
    private int idCardType;
    private String idCardNo;
    private String passportNo;

    public int getMemberId() {
        return memberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public int getIdCardType() {
        return idCardType;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getPassportNo() {
        return passportNo;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Adding a field means writing it here and reading it in the Parcel constructor at the same
     * position; a mismatch shifts every later read onto the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.memberId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.mobileNo);
        dest.writeInt(this.idCardType);
        dest.writeString(this.idCardNo);
        dest.writeString(this.passportNo);
    }

    /**
     * Lets the object be created empty, without a Parcel.
     */
    public MemberDao() {
    }

    /**
     * Mirror of writeToParcel; MemberCardDao reads its own fields after these.
     */
    protected MemberDao(Parcel in) {
        this.memberId = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.mobileNo = in.readString();
        this.idCardType = in.readInt();
        this.idCardNo = in.readString();
        this.passportNo = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the type, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<MemberDao> CREATOR = new Creator<MemberDao>() {
        @Override
        public MemberDao createFromParcel(Parcel source) {
            return new MemberDao(source);
        }

        @Override
        public MemberDao[] newArray(int size) {
            return new MemberDao[size];
        }
    };
}
