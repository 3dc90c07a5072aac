/*
 * Shows one voucher passed as a Parcelable argument: its name as the activity title, number,
 * expiry date, type image and an animation. A child container shows a BarcodeFragment for the
 * voucher serial. The voucher is read in onCreate, views are bound in onCreateView, and content is
 * filled in onActivityCreated. A radio group swaps the child between code types 0 and 1, or opens
 * the voucher's conditions page in a WebViewDialogFragment. Dismissing that dialog re-selects the
 * barcode radio, which reinstalls the type 1 code.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.VoucherDao;
import com.taltedor.vloyalty.manager.HttpManager;

public class VoucherDetailFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,WebViewDialogFragment.WebViewDialogDismissListener{

    private ImageView mIvVoucher;
    private ImageView mIvAnim;
    private TextView mTvVoucherNo,mTvVoucherActivate,mTvVoucherExpire;
    private RadioGroup mRdoBarCodeType;

    private VoucherDao mVoucherDao;

    public VoucherDetailFragment() {
    }

    public static VoucherDetailFragment newInstance(VoucherDao voucherDao){
        VoucherDetailFragment fragment = new VoucherDetailFragment();
        Bundle args = new Bundle();
        // The key "voucherDao" must match the one init reads back.
        args.putParcelable("voucherDao",voucherDao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState !=null){
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_detail,container,false);
        initInstances(view,savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        displayVoucherDetail();
        // The first code shown is type 1, the same one the rdoBarCode radio and the dialog
        // dismissal install.
        setupCardInfoFragment(BarcodeFragment.newInstance(1,mVoucherDao.getVoucherSN()));
    }

    private void init(Bundle savedInstanceState) {
        mVoucherDao = getArguments().getParcelable("voucherDao");

    }


    private void initInstances(View view, Bundle savedInstanceState) {
        mIvVoucher = (ImageView) view.findViewById(R.id.ivVoucher);
        mIvAnim = (ImageView) view.findViewById(R.id.ivAnim);
        mTvVoucherNo = (TextView) view.findViewById(R.id.tvVoucherNo);
        mTvVoucherActivate = (TextView) view.findViewById(R.id.tvVoucherActivate);
        mTvVoucherExpire  = (TextView) view.findViewById(R.id.tvVoucherExpire);

        mRdoBarCodeType = (RadioGroup) view.findViewById(R.id.rdoBarCodeType);

        mRdoBarCodeType.setOnCheckedChangeListener(this);

    }


    private void displayVoucherDetail(){
        if (mVoucherDao!=null){
            getActivity().setTitle(mVoucherDao.getVoucherName());
            // Builds the text as the localized label, a space and the number, for example the
            // label followed by " 12345".
            mTvVoucherNo.setText(String.format(getString(R.string.label_voucher_no)+" %s",mVoucherDao.getVoucherNo()));

            // The expiry text is set only when a date exists. Otherwise the view keeps whatever
            // the layout defines.
            if (!TextUtils.isEmpty(mVoucherDao.getExpireDate())){
                mTvVoucherExpire.setText(String.format(getString(R.string.expire)+ " %s",mVoucherDao.getExpireDate()));
            }

            // The image URL comes from the voucher type id. For example, type id 7 gives
            // BASE_VOUCHER_IMAGE_URL + "Voucher-7.png".
            String voucherImgURL = HttpManager.BASE_VOUCHER_IMAGE_URL+"Voucher-"+mVoucherDao.getVoucherTypeId()+".png";
            // Disk and memory caching are both turned off, so Glide loads the image again each
            // time this runs.
            Glide.with(this)
                    .load(voucherImgURL)
                    .diskCacheStrategy(DiskCacheStrategy.NONE )
                    .skipMemoryCache( true )
                    .into(mIvVoucher);

            Glide.with(this)
                    .load(R.drawable.oishi_anim)
                    .diskCacheStrategy(DiskCacheStrategy.NONE )
                    .skipMemoryCache( true )
                    .into(mIvAnim);

        }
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

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * replace swaps out whatever child is in cardDetailContainer, so only one code fragment is
     * shown at a time.
     */
    private void setupCardInfoFragment(Fragment fragment){
        getChildFragmentManager().beginTransaction()
                .replace(R.id.cardDetailContainer,fragment)
                .commit();
    }


    private void showCardDetail(){
        // Looking the dialog up by tag first keeps repeated taps from stacking a second conditions
        // dialog.
        WebViewDialogFragment webViewDialogFragment  = (WebViewDialogFragment) getChildFragmentManager().findFragmentByTag("WebViewDialogFragment");
        if (webViewDialogFragment == null){
            // The page is chosen by the voucher header id. For example, id 12 gives
            // VOUCHER_CONDITION_URL + "Voucher-12.html".
            String voucherHtml = HttpManager.VOUCHER_CONDITION_URL+"Voucher-"+mVoucherDao.getVoucherHeaderId()+".html";
            webViewDialogFragment = WebViewDialogFragment.newInstance(voucherHtml);
            webViewDialogFragment.setDismissListener(this);
            webViewDialogFragment.show(getChildFragmentManager(),"WebViewDialogFragment");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Type 0 is installed for the QR radio and type 1 for the barcode radio.
        if (id == R.id.rdoQrCode){
            setupCardInfoFragment(BarcodeFragment.newInstance(0,mVoucherDao.getVoucherSN()));
        }
        else if (id == R.id.rdoBarCode){
            setupCardInfoFragment(BarcodeFragment.newInstance(1,mVoucherDao.getVoucherSN()));
        }else if (id == R.id.rdoCondition){
            //set radio to unchecked
            mRdoBarCodeType.clearCheck();
            // clearCheck calls this listener again with id -1, which matches no branch, so only
            // the dialog opens.
            showCardDetail();
        }
    }

    @Override
    public void onWebViewDismiss() {
        // check fires onCheckedChanged with rdoBarCode, which puts the type 1 BarcodeFragment back
        // in the container.
        mRdoBarCodeType.check(R.id.rdoBarCode);
    }
}
