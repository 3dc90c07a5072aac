/*
 * Checks a new card's number and PIN with the server as the first step of registration. onClick
 * marks empty fields and stops if either is empty; otherwise it sends the device id, card number
 * and PIN through HttpManager's service and waits for the reply without blocking. A reply with
 * success status passes the card number to the host activity through MemberActivateListener. A
 * reply with another status shows its dataResult, an HTTP error shows the response message, and a
 * failed call shows the no-connection text.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.manager.HttpManager;
import com.taltedor.vloyalty.util.UtilityManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of registration: the new card's number and PIN are checked with the server.
 */
public class MemberActivationFragment extends Fragment implements View.OnClickListener {

    public interface MemberActivateListener {
        void onSuccessActivate(String memberCardNo);
    }

    private TextInputLayout mCardNoInput;
    private TextInputLayout mPinInput;
    private EditText mTxtMemberCardNo;
    private EditText mTxtPinCode;

    private MemberActivateListener mMemberActivateListener;

    public static MemberActivationFragment newInstance() {
        MemberActivationFragment fragment = new MemberActivationFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener still gets error dialogs, but a successful
        // activation goes nowhere.
        if (context instanceof MemberActivateListener) {
            mMemberActivateListener = (MemberActivateListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_activation, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        mCardNoInput = (TextInputLayout) rootView.findViewById(R.id.cardNoInput);
        mPinInput = (TextInputLayout) rootView.findViewById(R.id.pinInput);
        mTxtMemberCardNo = (EditText) rootView.findViewById(R.id.txtMemberCardNo);
        mTxtPinCode = (EditText) rootView.findViewById(R.id.txtPinCode);
        rootView.findViewById(R.id.btnActivate).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Final because the reply callback below uses it to tell the host which card was
        // activated.
        final String memberCardNo = mTxtMemberCardNo.getText().toString();
        String pinCode = mTxtPinCode.getText().toString();
        mCardNoInput.setError(TextUtils.isEmpty(memberCardNo) ? getString(R.string.please_enter_card_no) : null);
        mPinInput.setError(TextUtils.isEmpty(pinCode) ? getString(R.string.please_enter_pin_code) : null);
        // Both errors are shown before returning, so the user sees every missing field at once.
        if (TextUtils.isEmpty(memberCardNo) || TextUtils.isEmpty(pinCode)) {
            return;
        }

        // The device id is sent with the card number and PIN in every activation request.
        String deviceCode = UtilityManager.getInstance().getDeviceId();
        Call<ApiResultDao> call = HttpManager.getInstance().getService()
                .checkMobileWithPinCode(deviceCode, memberCardNo, pinCode);
        // enqueue runs the request on a background thread; on Android Retrofit delivers the
        // callbacks on the main thread, so they can show dialogs directly.
        call.enqueue(new Callback<ApiResultDao>() {
            @Override
            public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {
                // isSuccessful means an HTTP 2xx code; the outcome of the activation itself is
                // decided by the status inside the body.
                if (response.isSuccessful()) {
                    ApiResultDao result = response.body();
                    if (result.getStatus() == HttpManager.SUCCESS_STATUS) {
                        if (mMemberActivateListener != null) {
                            mMemberActivateListener.onSuccessActivate(memberCardNo);
                        }
                    } else {
                        // On any status other than success, dataResult holds the message to show
                        // rather than payload.
                        DialogUtils.showInfoDialog(getActivity(), result.getDataResult());
                    }
                } else {
                    // For a non-2xx reply this is the HTTP status message, since the body is not
                    // read.
                    DialogUtils.showInfoDialog(getActivity(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResultDao> call, Throwable t) {
                // onFailure covers a request that got no usable reply, such as no network or an
                // unreadable body, and shows the same no-connection text for all of them.
                DialogUtils.showInfoDialog(getActivity(), getString(R.string.no_connection));
            }
        });
    }
}
