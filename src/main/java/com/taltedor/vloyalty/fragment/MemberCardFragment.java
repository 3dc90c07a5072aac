/*
 * Shows one member card, passed in as a Parcelable argument: the card image, an animation, the
 * formatted point balance, and a child fragment with the card number as a barcode or QR code. The
 * radio group swaps that child fragment, and its card-detail button opens a WebViewDialogFragment
 * with the card conditions. When that dialog closes, the dismiss callback checks the barcode
 * button again, which restores the barcode view. The dialog is found by tag so that only one copy
 * exists and its listener can be set again after recreation.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.CardDao;
import com.taltedor.vloyalty.manager.HttpManager;

import java.text.NumberFormat;

public class MemberCardFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
		WebViewDialogFragment.WebViewDialogDismissListener{
	public static final String TAG = "MemberCardFragment";


	private CardDao mCardDao;
	private ImageView mIvAnim;
	private ImageView mIvCard;
	private  TextView mTvPoint;
	private RadioGroup mRdoBarCodeType;

	/**
	 * The card goes into the arguments under "card", which onCreate reads back, so the fragment
	 * must be created through this method.
	 */
	public static MemberCardFragment newInstance(CardDao cardDao) {
		MemberCardFragment fragment = new MemberCardFragment();
		Bundle args = new Bundle();
		args.putParcelable("card", cardDao);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are null when the fragment is made without newInstance, and then this line
		// throws.
		mCardDao = args.getParcelable("card");

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has bound the views that setMemberCardDetail fills.
		setMemberCardDetail();

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_member_card, container, false);
		initInstances(rootView);

		return rootView;
	}

	private void initInstances(View rootView) {
		// Init 'View' instance(s) with rootView.findViewById here
		mIvCard = (ImageView) rootView.findViewById(R.id.ivCard);
		mIvAnim = (ImageView) rootView.findViewById(R.id.ivAnim);
		mTvPoint = (TextView) rootView.findViewById(R.id.tvCardPoint);
		mRdoBarCodeType = (RadioGroup) rootView.findViewById(R.id.rdoBarCodeType);
		// Listening from the start lets the barcode, QR and detail buttons each swap the content
		// below the card.
		mRdoBarCodeType.setOnCheckedChangeListener(this);

	}

	private void setMemberCardDetail(){
		// Uses the card type name as the activity title.
		getActivity().setTitle(mCardDao.getCardTypeName());

		// The image URL is the base plus "MemberCard-VF-", the type id and ".png"; for type id 3
		// it ends in "MemberCard-VF-3.png". Skipping both caches fetches the image fresh every
		// time.
		Glide.with(this)
				.load(HttpManager.BASE_MEMBER_CARD_IMAGE_URL+"MemberCard-VF-"+mCardDao.getCardTypeId()+".png")
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(mIvCard);

		Glide.with(this)
				.load(R.drawable.oishi_anim)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(mIvAnim);
		// Formats with the default locale, so 12345 becomes "12,345" in an English locale.
		mTvPoint.setText(NumberFormat.getInstance().format(mCardDao.getCardPoint()) );

		// 1 = barcode
		setupCardInfoFragment(BarcodeFragment.newInstance(1,
				mCardDao.getCardNo()));

	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A conditions dialog restored with this fragment gets its dismiss listener back.
		WebViewDialogFragment dialog = (WebViewDialogFragment) getChildFragmentManager()
				.findFragmentByTag("WebViewDialogFragment");
		// The listener is not kept with the dialog's saved state, so it is attached again here
		// when a restored dialog is found.
		if (dialog != null) {
			dialog.setDismissListener(this);
		}
	}


	/**
	 * replace() removes any earlier code fragment from the container, so only one is shown at a
	 * time.
	 */
	private void setupCardInfoFragment(Fragment fragment) {
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.cardDetailContainer, fragment)
				.commit();
	}

	private void showCardDetail(){

		WebViewDialogFragment dialog = (WebViewDialogFragment) getChildFragmentManager()
				.findFragmentByTag("WebViewDialogFragment");

		// The tag lookup stops a second dialog from opening while one is already showing.
		if (dialog == null) {
			dialog = WebViewDialogFragment.newInstance(HttpManager.CARD_CONDITION_URL);
			dialog.setDismissListener(this);
			dialog.show(getChildFragmentManager(), "WebViewDialogFragment");
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rdoQrCode) {
			// 0 = QR code
			setupCardInfoFragment(BarcodeFragment.newInstance(0,
					mCardDao.getCardNo()));
		} else if (checkedId == R.id.rdoBarCode) {
			setupCardInfoFragment(BarcodeFragment.newInstance(1,
					mCardDao.getCardNo()));

		} else if (checkedId == R.id.rdoCardDetail) {
			// Clearing the check lets the detail button be chosen again later. The resulting
			// callback with id -1 matches no branch.
			mRdoBarCodeType.clearCheck();
			showCardDetail();
		}
	}


	@Override
	public void onWebViewDismiss() {
		// check() fires onCheckedChanged, which loads the barcode fragment again.
		this.mRdoBarCodeType.check(R.id.rdoBarCode);

	}
}
