/*
 * Process-wide holder of the signed-in member. It keeps the sign-in identity and member data
 * (memberAuthen) and the card and voucher data (memberCardDao). The request methods enqueue
 * Retrofit calls; their callbacks fill state or post bus events later, so results never come back
 * from these methods. setMemberAuthen must be called before any method that reads the member id or
 * UDID. memberCardDao is only filled once MemberCardDataLoader succeeds, so the card and voucher
 * getters rely on an earlier loadMemberDetail completing.
 */
package com.taltedor.vloyalty.manager;

import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.CardDao;
import com.taltedor.vloyalty.dao.MemberAuthen;
import com.taltedor.vloyalty.dao.MemberCardDao;
import com.taltedor.vloyalty.dao.MemberDao;
import com.taltedor.vloyalty.dao.VoucherDao;
import com.taltedor.vloyalty.manager.http.ApiService;
import com.taltedor.vloyalty.util.UtilityManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MemberManager {

    private static MemberManager instance;

    private MemberAuthen memberAuthen;
    private MemberCardDao memberCardDao;

    public static MemberManager getInstance() {
        if (instance == null) {
            instance = new MemberManager();
        }
        return instance;
    }

    private MemberManager() {
    }

    /**
     * Sends the device id, sign-in UDID and member id. MemberCardDataLoader then stores the reply
     * through setMemberCardDao and posts MemberDataLoaderEvent.
     */
    public void loadMemberDetail() {
        String deviceCode = UtilityManager.getInstance().getDeviceId();
        ApiService service = HttpManager.getInstance().getService();
        String memberUdid = memberAuthen.getMemberSignInUdid();
        int memberId = getMemberDao().getMemberId();
        Call<ApiResultDao> call = service.getMemberDetailFromMemberId(deviceCode, memberUdid, memberId);
        call.enqueue(new MemberCardDataLoader());
    }

    /**
     * Forwards every field unchanged to the V2 register endpoint and leaves local state untouched.
     * The outcome arrives only as a DefaultEvent from MemberProfileUpdater.
     */
    public void registerMemberProfile(String memberCardNo, int signInType, String signInUdid, String emailLogin,
                                      String passwordLogin, String title, String firstName, String lastName, int gender,
                                      String mobileNo, String email, String birthday, int idCardType, String cardIdNumber) {

        String deviceCode = UtilityManager.getInstance().getDeviceId();
        ApiService service = HttpManager.getInstance().getService();
        Call<ApiResultDao> call = service.registerMemberProfileV2(deviceCode, memberCardNo, signInType, signInUdid, emailLogin,
                passwordLogin, title, firstName, lastName, gender, mobileNo, email, birthday, idCardType, cardIdNumber);

        call.enqueue(new MemberProfileUpdater());
    }

    /**
     * Identifies the member from the current memberAuthen. A successful update does not refresh
     * memberCardDao or memberAuthen here.
     */
    public void updateMemberProfile(String title, String firstName, String lastName, int gender, String mobileNo,
                                    String email, String birthday, int idCardType, String cardIdNumber) {
        String deviceCode = UtilityManager.getInstance().getDeviceId();
        ApiService service = HttpManager.getInstance().getService();
        Call<ApiResultDao> call = service.updateMemberProfileV2(deviceCode, getMemberUdId(), getMemberId(), title, firstName,
                lastName, gender, mobileNo, email, birthday, idCardType, cardIdNumber);

        call.enqueue(new MemberProfileUpdater());
    }

    /**
     * Keeps cards whose flag is exactly 1. With flags [1, 0, 2], only the first card lands here,
     * the second goes to getMemberCardList, and the third appears in neither list.
     */
    public List<CardDao> getGiftCardList() {
        List<CardDao> giftCards = new ArrayList<>();
        for (CardDao card : memberCardDao.getMemberCards()) {
            if (card.getIsGiftCard() == 1) {
                giftCards.add(card);
            }
        }
        return giftCards;
    }

    /**
     * The complement filter, keeping flag 0 only. Each call builds a new list, in server order.
     */
    public List<CardDao> getMemberCardList() {
        List<CardDao> memberCards = new ArrayList<>();
        for (CardDao card : memberCardDao.getMemberCards()) {
            if (card.getIsGiftCard() == 0) {
                memberCards.add(card);
            }
        }
        return memberCards;
    }

    public List<VoucherDao> getVoucherList() {
        return memberCardDao.getVouchers();
    }

    /**
     * Writes into the existing memberAuthen, so it throws NullPointerException if setMemberAuthen
     * has not run or clear was called.
     */
    public void setMemberDao(MemberDao memberDao) {
        memberAuthen.setMemberData(memberDao);
    }

    public MemberDao getMemberDao() {
        return memberAuthen.getMemberData();
    }

    public int getMemberId() {
        return memberAuthen.getMemberData().getMemberId();
    }

    public String getMemberUdId() {
        return memberAuthen.getMemberSignInUdid();
    }

    public MemberAuthen getMemberAuthen() {
        return memberAuthen;
    }

    public void setMemberAuthen(MemberAuthen memberAuthen) {
        this.memberAuthen = memberAuthen;
    }

    public MemberCardDao getMemberCardDao() {
        return memberCardDao;
    }

    public void setMemberCardDao(MemberCardDao memberCardDao) {
        this.memberCardDao = memberCardDao;
    }

    /**
     * Called after a successful sign-out. Afterwards, every method that dereferences either field
     * throws NullPointerException until both are set again.
     */
    public void clear() {
        memberAuthen = null;
        memberCardDao = null;
    }

    /**
     * position indexes the full, unfiltered card list, so an index taken from getGiftCardList or
     * getMemberCardList can point at a different card.
     */
    public CardDao getCard(int position) {
        return memberCardDao.getMemberCards().get(position);
    }

    public VoucherDao getVoucher(int position) {
        return memberCardDao.getVouchers().get(position);
    }
}
