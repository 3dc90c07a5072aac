/*
 * Abstract base fragment for a member form that inflates one shared layout, binds its fields and
 * radio groups in onCreateView, and gives subclasses protected setters and getters for reading and
 * filling the form. The getters turn radio selections into integer codes and return text as typed,
 * trimmed or null. As a side effect, several getters also put an error message on the matching
 * TextInputLayout, so a subclass usually calls clearError first and then reads each field. The
 * ID-card radio group drives the hint and enabled state of the ID field, and setIdCard can lock
 * both. Every accessor depends on the view fields, which stay null until onCreateView has run.
 */
package com.taltedor.vloyalty.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.util.UtilityManager;
import com.taltedor.vloyalty.view.SpinnerDayMonthYear;

public abstract class BaseMemberFormFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Created lazily by the first showProgress call and reused for every later show and hide.
	 */
	protected ProgressDialog mProgressDialog;

	protected RadioGroup mRdoTitle;
	protected RadioGroup mRdoIDCardType;
	protected EditText mTxtMemberFirstName;
	protected EditText mTxtMemberLastName;
	protected EditText mTxtMobile;
	protected EditText mTxtEmail;
	protected EditText mTxtIDCard;
	protected SpinnerDayMonthYear mSpBirthDay;

	protected TextInputLayout mTxtInputFirstName;
	protected TextInputLayout mTxtInputLastName;
	protected TextInputLayout mTxtInputMobile;
	protected TextInputLayout mTxtInputEmail;
	protected TextInputLayout mTxtInputIDCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_member_form, container, false);
		// Binds all view fields; no protected accessor works before this has run.
		initInstances(rootView, savedInstanceState);

		return rootView;
	}

	private void initInstances(View rootView, Bundle savedInstanceState) {
		mTxtInputFirstName = (TextInputLayout) rootView.findViewById(R.id.textInputFirstName);
		mTxtInputLastName = (TextInputLayout) rootView.findViewById(R.id.textInputLastName);

		mTxtInputMobile = (TextInputLayout) rootView.findViewById(R.id.textInputMobile);
		mTxtInputEmail = (TextInputLayout) rootView.findViewById(R.id.textInputEmail);

		mTxtInputIDCard = (TextInputLayout) rootView.findViewById(R.id.textInputIDCard);
		mTxtMemberFirstName = (EditText) rootView.findViewById(R.id.txtMemberFirstName);
		mTxtMemberLastName = (EditText) rootView.findViewById(R.id.txtMemberLastName);
		mTxtIDCard = (EditText) rootView.findViewById(R.id.txtIDCard);
		mTxtMobile = (EditText) rootView.findViewById(R.id.txtMobile);
		mTxtEmail = (EditText) rootView.findViewById(R.id.txtEmail);
		mRdoTitle = (RadioGroup) rootView.findViewById(R.id.rdoTitle);
		mRdoIDCardType = (RadioGroup) rootView.findViewById(R.id.rdoIDCardType);
		mSpBirthDay = (SpinnerDayMonthYear) rootView.findViewById(R.id.spBirthDay);

		// Registering here makes every selection change, including calls to check() from
		// setIDCardType, go through onCheckedChanged.
		mRdoIDCardType.setOnCheckedChangeListener(this);
	}

	/**
	 * Code 0 selects rdoIDCard and code 1 selects rdoPassport; any other value leaves the current
	 * selection as it is.
	 */
	protected void setIDCardType(int idCardType) {
		if (idCardType == 0) {
			mRdoIDCardType.check(R.id.rdoIDCard);
		} else if (idCardType == 1) {
			mRdoIDCardType.check(R.id.rdoPassport);
		}
	}

	/**
	 * Returns 1 only when rdoPassport is checked; rdoIDCard or no selection at all (id -1) gives
	 * 0.
	 */
	protected int getIdCardType() {
		int idCardType = 0;
		int checkIdCardType = mRdoIDCardType.getCheckedRadioButtonId();
		if (checkIdCardType == R.id.rdoPassport) {
			idCardType = 1;
		}
		return idCardType;
	}

	/**
	 * Code 1 checks rdoMale and code 2 checks rdoFemale; other codes are ignored.
	 */
	protected void setGender(int gender) {

		if (gender == 1) {
			mRdoTitle.check(R.id.rdoMale);
		} else if (gender == 2) {
			mRdoTitle.check(R.id.rdoFemale);
		}
	}

	/**
	 * Falls back to 1 when no button is checked, so an untouched form reads the same as rdoMale.
	 */
	protected int getGender() {
		int gender = 1;
		int rdoGender = mRdoTitle.getCheckedRadioButtonId();
		switch (rdoGender) {
			case R.id.rdoMale:
				gender = 1;
				break;
			case R.id.rdoFemale:
				gender = 2;
				break;
		}
		return gender;
	}

	protected void setFirstName(String firstName) {
		mTxtMemberFirstName.setText(firstName);
	}

	/**
	 * Returns the raw text even when it is empty, flagging the layout but never clearing an
	 * earlier error.
	 */
	protected String getFirstName() {
		String firstName = mTxtMemberFirstName.getText().toString();
		if (TextUtils.isEmpty(firstName)) {
			mTxtInputFirstName.setError(getString(R.string.please_enter_first_name));
		}
		return firstName;
	}

	protected void setLastName(String lastName) {
		mTxtMemberLastName.setText(lastName);
	}

	protected String getLastName() {
		String lastName = mTxtMemberLastName.getText().toString();
		if (TextUtils.isEmpty(lastName)) {
			mTxtInputLastName.setError(getString(R.string.please_enter_last_name));
		}
		return lastName;
	}

	/**
	 * Has three results: "" with a please-enter error, null with an invalid error, or the trimmed
	 * text. For example, "  0812 " is not empty, so it is trimmed to "0812" and then passed to
	 * validatePhone.
	 */
	protected String getMobile() {
		String mobile = mTxtMobile.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			mTxtInputMobile.setError(getString(R.string.please_enter_mobile_no));
		} else {
			mobile = mobile.trim();
			if (!UtilityManager.getInstance().validatePhone(mobile)) {
				mobile = null;
				mTxtInputMobile.setError(getString(R.string.invalid_mobile_no));
			}
		}

		return mobile;
	}

	protected void setMobile(String mobile) {
		mTxtMobile.setText(mobile);
	}

	/**
	 * Returned as typed; no check is made and no error is set here.
	 */
	protected String getEmail() {
		String email = mTxtEmail.getText().toString();

		return email;
	}

	protected void setEmail(String email) {
		mTxtEmail.setText(email);
	}

	/**
	 * The empty-field message follows the checked radio, but format validation runs only when the
	 * caller passes cardType 0. Any other cardType returns the text unchecked. The result is ""
	 * when empty and null when invalid.
	 */
	protected String getIdCard(int cardType) {
		String idCard = mTxtIDCard.getText().toString();
		if (TextUtils.isEmpty(idCard)) {
			if (getIdCardType() == 0) {
				mTxtInputIDCard.setError(getString(R.string.please_enter_id_card));
			} else {
				mTxtInputIDCard.setError(getString(R.string.please_enter_passport_no));
			}
		} else {

			if (cardType == 0 && !UtilityManager.getInstance().validateIDCard(idCard) ) {
				idCard = null;
				mTxtInputIDCard.setError(getString(R.string.invalid_id_card));
			}
		}

		return idCard;
	}

	/**
	 * Reads the radio selection at the moment of the call, so set the card type before the number
	 * if the field lock should depend on it.
	 */
	protected void setIdCard(String idCard) {

		mTxtIDCard.setText(idCard);

		// disable idcard textfield when idcard radio button is checked and enter an idcardno
		if (mRdoIDCardType.getCheckedRadioButtonId()==R.id.rdoIDCard){
			if (!TextUtils.isEmpty(idCard) && UtilityManager.getInstance().validateIDCard(idCard)) {
				mTxtIDCard.setEnabled(false);
			}

		}

		// disable radiogroup rdoIDCardType when idcard no is not empty
		if (!TextUtils.isEmpty(idCard)){
			this.setRdoIDCardTypeEnable(false);
		}



	}

	/**
	 * Enables or disables each child button one by one; the group view itself is left as it is.
	 */
	private void setRdoIDCardTypeEnable(boolean isEnable){
		for (int i=0; i<this.mRdoIDCardType.getChildCount(); i++ ){
			View view = this.mRdoIDCardType.getChildAt(i);
			view.setEnabled(isEnable);
		}
	}

	protected void setIdCardHint(String hint) {
		mTxtInputIDCard.setHint(hint);
	}

	/**
	 * Zero-pads each part, so year 1990, month 3 and day 7 become "1990-03-07".
	 */
	protected String getBirthday() {
		return String.format("%04d-%02d-%02d",
				mSpBirthDay.getYear(),
				mSpBirthDay.getMonth(),
				mSpBirthDay.getDay());
	}

	/**
	 * All three parts are parsed before any spinner is set. If "1990-03-07" parses, the spinner
	 * gets 1990, 3 and 7; a non-numeric part leaves the spinner unchanged and only logs the
	 * exception.
	 */
	protected void setBirthday(String birthday) {
		// birthday format: yyyy-MM-dd
		try {
			String[] date = birthday.split("-");
			int year = Integer.parseInt(date[0]);
			int month = Integer.parseInt(date[1]);
			int day = Integer.parseInt(date[2]);

			mSpBirthDay.setYear(year);
			mSpBirthDay.setMonth(month);
			mSpBirthDay.setDay(day);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	protected void setEnableIdCard(boolean enable) {
		mTxtIDCard.setEnabled(enable);

	}

	/**
	 * Resets the error on all five input layouts, including email, which no getter here ever
	 * flags.
	 */
	protected void clearError() {
		mTxtInputFirstName.setError(null);
		mTxtInputLastName.setError(null);
		mTxtInputMobile.setError(null);
		mTxtInputEmail.setError(null);
		mTxtInputIDCard.setError(null);
	}

	/**
	 * Not cancellable by the back key or by a touch outside, so it stays up until hideProgress is
	 * called.
	 */
	protected void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(getString(R.string.loading));
		}
		mProgressDialog.show();
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	protected void hideProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Changes the hint to match the chosen document type before working out whether the field can
	 * still be edited.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		if (checkedId == R.id.rdoIDCard) {
			setIdCardHint(getString(R.string.id_card_require));
		} else if (checkedId == R.id.rdoPassport) {
			setIdCardHint(getString(R.string.passport_no));
		}

		// keep the textbox disabled only while it already holds a number
		if( !TextUtils.isEmpty( this.mTxtIDCard.getText())) {
			mTxtIDCard.setEnabled(false);
		}
		else{
			mTxtIDCard.setEnabled(true);
		}



	}
}
