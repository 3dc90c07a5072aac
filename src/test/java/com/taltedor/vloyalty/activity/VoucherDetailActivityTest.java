/*
 * Opens the voucher tab of a signed-in main screen and taps the second voucher. It checks the
 * detail screen's title, number and expiry, the switch between bar code and QR code, and the
 * conditions dialog. Cancelling the dialog returns the screen to the bar code.
 */
package com.taltedor.vloyalty.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.fragment.VoucherListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VoucherDetailActivityTest extends AppTestBase {

    @Test
    public void aTappedVoucherShowsItsNumberExpiryCodesAndConditions() throws Exception {
        MainActivity main = startSignedIn();
        VoucherListFragment vouchers = openTab(main, R.id.btnVoucher, VoucherListFragment.class);
        RecyclerView list = vouchers.getView().findViewById(R.id.recyclerView);
        // Both vouchers must arrive from the server before a row can be tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The second row is the voucher whose details are checked below.
        clickRow(list, 1);
        VoucherDetailActivity detail = next(main, VoucherDetailActivity.class);

        assertEquals("100 Baht off", detail.getTitle().toString());
        assertEquals("Voucher no. V-0102", ((TextView) detail.findViewById(R.id.tvVoucherNo)).getText().toString());
        assertEquals("Expires 2029-12-31", ((TextView) detail.findViewById(R.id.tvVoucherExpire)).getText().toString());
        View codes = detail.findViewById(R.id.cardDetailContainer);
        // The voucher code is drawn as a bar code first.
        waitFor(() -> "CODE_128 VS0000000102".equals(codeIn(codes)));
        detail.findViewById(R.id.rdoQrCode).performClick();
        waitFor(() -> "QR_CODE VS0000000102".equals(codeIn(codes)));

        // The conditions open in a dialog as an HTML page whose file name is given per voucher.
        detail.findViewById(R.id.rdoCondition).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog conditions = ShadowDialog.getLatestDialog();
        assertEquals("https://loyalty.example/WS_Loyalty/Resources/Html/Voucher-12.html",
                shadowOf((WebView) conditions.findViewById(R.id.webView)).getLastLoadedUrl());
        conditions.cancel();
        // Cancelling the dialog goes back to the bar code, not to the QR code.
        waitFor(() -> "CODE_128 VS0000000102".equals(codeIn(codes)));
    }
}
