/*
 * Registers a new member. Sign-in details, plus any name and email known from sign-in, arrive as
 * arguments through newInstance, are copied into fields in onCreate, and prefill the form once its
 * view exists. If MemberManager already holds a MemberDao, its values then overwrite that prefill.
 * The Done action checks the required fields, shows progress and sends the form together with the
 * stored sign-in details to MemberManager.registerMemberProfile. The reply comes back as a
 * DefaultEvent on MainBus while the fragment is started; on success a dialog is shown and, one
 * second later, the host activity is told through RegisterMemberListener.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.MemberDao;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.DefaultEvent;
import com.taltedor.vloyalty.util.UtilityManager;

public class RegisterMemberFormFragment extends BaseMemberFormFragment {

    /**
     * Implemented by the host activity; called one second after a successful registration, and not
     * called on failure.
     */
    public interface RegisterMemberListener {
        void onRegisterSuccess();
    }

    /**
     * Bundle keys; each pairs one newInstance parameter with the field that init fills from it.
     */
    private static final String ARG_SIGN_IN_TYPE = "signInType";
    private static final String ARG_MEMBER_CARD_NO = "memberCardNo";
    private static final String ARG_EMAIL_LOGIN = "emailLogin";
    private static final String ARG_PASSWORD_LOGIN = "passwordLogin";
    private static final String ARG_SIGN_IN_UDID = "signInUdid";
    private static final String ARG_FIRST_NAME = "firstName";
    private static final String ARG_LAST_NAME = "lastName";
    private static final String ARG_EMAIL = "email";

    /**
     * Values copied from the arguments and passed through unchanged to registerMemberProfile or
     * used to prefill the form.
     */
    private int mSignInType;
    private String mMemberCardNo;
    private String mEmailLogin;
    private String mPasswordLogin;
    private String mSignInUdid;
    private String mFirstName;
    private String mLastName;
    private String mEmail;

    private RegisterMemberListener mRegisterMemberListener;

    /**
     * All eight values go into the arguments bundle, which Android keeps when it recreates the
     * fragment, so init can read them back on every creation.
     */
    public static RegisterMemberFormFragment newInstance(int signInType, String memberCardNo, String emailLogin, String passwordLogin, String signInUdid, String firstName, String lastName, String email) {
        RegisterMemberFormFragment fragment = new RegisterMemberFormFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SIGN_IN_TYPE, signInType);
        args.putString(ARG_MEMBER_CARD_NO, memberCardNo);
        args.putString(ARG_EMAIL_LOGIN, emailLogin);
        args.putString(ARG_PASSWORD_LOGIN, passwordLogin);
        args.putString(ARG_SIGN_IN_UDID, signInUdid);
        args.putString(ARG_FIRST_NAME, firstName);
        args.putString(ARG_LAST_NAME, lastName);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the arguments on every creation, including re-creation, so these fields never
        // depend on saved state.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    private void init(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // getArguments() must be non-null, so the fragment has to be built through newInstance.
        mSignInType = getArguments().getInt(ARG_SIGN_IN_TYPE);
        mMemberCardNo = getArguments().getString(ARG_MEMBER_CARD_NO);
        mEmailLogin = getArguments().getString(ARG_EMAIL_LOGIN);
        mPasswordLogin = getArguments().getString(ARG_PASSWORD_LOGIN);
        mSignInUdid = getArguments().getString(ARG_SIGN_IN_UDID);
        mFirstName = getArguments().getString(ARG_FIRST_NAME);
        mLastName = getArguments().getString(ARG_LAST_NAME);
        mEmail = getArguments().getString(ARG_EMAIL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filling happens in onViewCreated because the form's fields only exist once the view has
        // been created.
        autoFillEditText();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegisterMemberListener) {
            mRegisterMemberListener = (RegisterMemberListener) context;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_done:
                clearError();
                registerMemberProfile();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_member_form, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void autoFillEditText() {
        setFirstName(mFirstName);
        setLastName(mLastName);
        setEmail(mEmail);
        // Puts the mobile field's current value back into it.
        setMobile(getMobile());
        // getMobile marks an empty field; the form opens with no errors shown.
        clearError();

        // A null dao is possible here, so it is checked. When present, it overwrites the names and
        // email just taken from the arguments with whatever the dao holds.
        MemberDao memberDao = MemberManager.getInstance().getMemberDao();
        if (memberDao != null) {
            setIDCardType(memberDao.getIdCardType());
            setGender(memberDao.getGender());
            setFirstName(memberDao.getFirstName());
            setLastName(memberDao.getLastName());
            setBirthday(memberDao.getBirthday());
            setMobile(memberDao.getMobileNo());
            setEmail(memberDao.getEmail());
            // Same rule as the profile form: type 0 shows the ID card number and any other type
            // shows the passport number, with the passport hint for type 1.
            setIdCard(memberDao.getIdCardType() == 0 ? memberDao.getIdCardNo() : memberDao.getPassportNo());
            if (memberDao.getIdCardType() == 1) {
                setIdCardHint(getString(R.string.passport_no));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the default state is saved; the sign-in fields are rebuilt from the arguments in
        // onCreate.
        super.onSaveInstanceState(outState);
    }

    /**
     * Called from onCreate only with a non-null bundle, and it restores nothing.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        MainBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainBus.getInstance().unregister(this);
    }

    private void delayCallbackToMemberFormActivity() {
        // A Handler built with no arguments posts to the looper of the calling thread. The 1000 ms
        // delay leaves the success dialog on screen for a second before the activity is told.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the runnable runs, not when it is posted.
                if (mRegisterMemberListener != null) {
                    mRegisterMemberListener.onRegisterSuccess();
                }
            }
        }, 1000);
    }

    @Subscribe
    public void registerMemberSubscriber(DefaultEvent event) {
        // Progress is hidden on both branches, matching the showProgress call made before the
        // request.
        hideProgress();
        if (event.isSuccess()) {
            DialogUtils.showInfoDialog(getActivity(), getString(R.string.register_member_success));
            delayCallbackToMemberFormActivity();
        } else {
            DialogUtils.showInfoDialog(getActivity(), event.getMsg());
        }
    }

    private void registerMemberProfile() {
        int gender = getGender();
        // Title is always sent as an empty string.
        String title = "";
        String firstName = getFirstName();
        String lastName = getLastName();
        String mobile = getMobile();
        String email = getEmail();
        String birthDay = getBirthday();
        int idCardType = getIdCardType();
        String cardIdNumber = getIdCard(idCardType);

        // The required fields match the profile form: names, mobile and document number, with
        // email and birthday optional. An empty required field means nothing is sent.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(mobile)
                && !TextUtils.isEmpty(cardIdNumber)) {
            showProgress();
            // The card number, sign-in type, UDID, login email and password come from the
            // arguments, not from the form.
            MemberManager.getInstance().registerMemberProfile(mMemberCardNo,mSignInType,mSignInUdid,mEmailLogin,mPasswordLogin,title, firstName, lastName, gender, mobile, email, birthDay, idCardType, cardIdNumber);
            UtilityManager.getInstance().hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        }
    }

}
