/*
 * Lets the signed-in member edit their profile. The form inherited from BaseMemberFormFragment is
 * filled from MemberManager's cached MemberDao once the activity exists. The Done action checks
 * the required fields, shows progress and calls MemberManager.updateMemberProfile. The outcome
 * comes back as a DefaultEvent on MainBus, received only between onStart and onStop; it hides
 * progress and shows a dialog. On success the host activity is also told through
 * UpdateMemberProfileCallback if it implements it.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.MemberDao;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.DefaultEvent;
import com.taltedor.vloyalty.util.UtilityManager;

public class MemberFormFragment extends BaseMemberFormFragment {

    /**
     * Implemented by the host activity; called only after a successful update, following the
     * success dialog.
     */
    public interface UpdateMemberProfileCallback {
        void onUpdateMemberSuccess();
    }

    private UpdateMemberProfileCallback mUpdateMemberProfileCallback;

    public static MemberFormFragment newInstance() {
        MemberFormFragment fragment = new MemberFormFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the Done action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpdateMemberProfileCallback) {
            mUpdateMemberProfileCallback = (UpdateMemberProfileCallback) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires MemberManager to already hold a MemberDao, since fillMemberData reads it
        // without a null check.
        fillMemberData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_done:
                // Errors from a previous attempt are cleared first, so only marks made while
                // reading the fields for this attempt remain.
                clearError();
                updateProfile();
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

    private void fillMemberData() {
        MemberDao memberDao = MemberManager.getInstance().getMemberDao();
        setIDCardType(memberDao.getIdCardType());
        setGender(memberDao.getGender());
        setFirstName(memberDao.getFirstName());
        setLastName(memberDao.getLastName());
        setBirthday(memberDao.getBirthday());
        setMobile(memberDao.getMobileNo());
        setEmail(memberDao.getEmail());
        // Type 0 shows the ID card number and any other type shows the passport number. For
        // example, type 1 shows the passport number and also switches the hint to the passport
        // label.
        setIdCard(memberDao.getIdCardType() == 0 ? memberDao.getIdCardNo() : memberDao.getPassportNo());
        if (memberDao.getIdCardType() == 1) {
            setIdCardHint(getString(R.string.passport_no));
        }
    }

    private void updateProfile() {
        int gender = getGender();
        // Title is always sent as an empty string.
        String title = "";
        String firstName = getFirstName();
        String lastName = getLastName();
        String mobile = getMobile();
        String email = getEmail();
        String birthDay = getBirthday();
        int idCardType = getIdCardType();
        // Reads the number belonging to the selected document type.
        String cardIdNumber = getIdCard(idCardType);

        // First name, last name, mobile and document number are required, while email and birthday
        // may be empty. If a required field is empty, nothing is sent and no progress or dialog
        // appears.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(mobile)
                && !TextUtils.isEmpty(cardIdNumber)) {
            showProgress();
            MemberManager.getInstance().updateMemberProfile(title, firstName, lastName, gender, mobile, email, birthDay, idCardType, cardIdNumber);
            // The keyboard is hidden only once a request has actually been sent.
            UtilityManager.getInstance().hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        }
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

    @Subscribe
    public void updateMemberProfileSubscriber(DefaultEvent event) {
        // Progress is hidden on both branches, matching the showProgress call made before the
        // request.
        hideProgress();
        if (event.isSuccess()) {
            DialogUtils.showInfoDialog(getActivity(), getString(R.string.update_profile_success));
            if (mUpdateMemberProfileCallback != null) {
                mUpdateMemberProfileCallback.onUpdateMemberSuccess();
            }
        } else {
            DialogUtils.showInfoDialog(getActivity(), event.getMsg());
        }
    }


}
