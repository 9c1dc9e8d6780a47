/*
 * Robolectric tests that drive the payment screen and the recharge-record list against the
 * BackendStub from TestBackend. Each test logs in through PassportTest helpers and opens
 * ImgoPayActivity with a payment_info extra built by openPay. It then waits with
 * TestBackend.waitFor for the screen to settle before clicking. Results are checked through the
 * started activity, dialogs, toasts, the parameters the stub received and the SDK events collected
 * by PassportTest.listen. setUp fetches the stub and initialises GameSdkManager before every test,
 * so every helper below runs against an initialised SDK.
 */
package com.cyvenor.gamesdk;

import static com.cyvenor.gamesdk.PassportTest.accountLogin;
import static com.cyvenor.gamesdk.PassportTest.click;
import static com.cyvenor.gamesdk.PassportTest.open;
import static com.cyvenor.gamesdk.PassportTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.TestBackend;
import com.cyvenor.gamesdk.entity.ImgoPaymentInfo;
import com.cyvenor.gamesdk.main.activity.pay.ImgoPayActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoQueryPayResultActivity;
import com.cyvenor.android.api.ApiClient;
import com.cyvenor.gamesdk.main.presenter.PayRecordPresenter;
import com.cyvenor.gamesdk.main.provider.DataProvider;
import com.cyvenor.gamesdk.resource.ViewFinder;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.thirdparty.pay.PayModeUI;
import com.cyvenor.stubs.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Events the SDK reported, gathered by PassportTest.listen; tests read the last entry to learn
     * which outcome a flow reported.
     */
    private List<String> events;
    private BackendStub stub;

    @Before
    public void setUp() {
        stub = TestBackend.get();
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        events = PassportTest.listen();
    }

    /**
     * Uses an amount of 1000, which the tests below expect to be shown as 10.00, so amounts are in
     * hundredths of the displayed unit.
     */
    private ImgoPayActivity openPay(int version) {
        return openPay(version, 1000);
    }

    /**
     * Sets payable and amount to the same value, so no price difference comes from the payment
     * info itself, and passes it with the pay version as intent extras.
     */
    private ImgoPayActivity openPay(int version, int amount) {
        ImgoPaymentInfo info = new ImgoPaymentInfo();
        info.setProductId("p1");
        info.setProductName("60钻石");
        info.setPayable(amount);
        info.setAmount(amount);
        return open(ImgoPayActivity.class, new Intent().putExtra("payment_info", info).putExtra("pay_version", version));
    }

    @Test
    public void wxH5PayLeftUnpaidOffersQueryAgainAndCancelReportsIt() {
        PassportTest.loginNewUser();
        ImgoPayActivity activity = openPay(ImgoPayActivity.PAY_VERSION_V2);
        // The discount-not-available notice appearing marks the screen as loaded for a user who
        // gets no discount.
        TestBackend.waitFor(() -> view(activity, "tv_discount_not_available").isShown());
        // Drops the currency suffix so only the number is compared: the 1000 amount reads 10.00.
        assertEquals("10.00", ((TextView) view(activity, "tv_pay_realPrice")).getText().toString().replace("元", ""));
        click(activity, "btn_payment");
        // peek leaves the started intent queued, so the next line can still take it with get.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(web.getComponent().getClassName().endsWith("PayWebContainerActivity"));
        // Returns RESULT_OK with no data for the web payment page; per the test name the order is
        // still unpaid, so a dialog offering another query appears.
        shadowOf(activity).receiveResult(web, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left dialog button cancels, after which the last reported event must be cancel.
        dialog.findViewById(PassportTest.id("btn_common_dialog_left")).performClick();
        assertEquals("cancel", events.get(events.size() - 1));
    }

    /** The amount shown on the newest recharge record. */
    private static String newestRecordAmount() {
        ImgoQueryPayResultActivity records = open(ImgoQueryPayResultActivity.class, new Intent());
        RecyclerView list = view(records, "rv_pay_record_list");
        // Waits until at least one record has arrived, since the layout below needs a row to bind.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes UNSPECIFIED specs; the manual layout makes the RecyclerView create
        // and bind its rows, without which getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) ViewFinder.findView(list.getChildAt(0), "tv_pay_record_amount")).getText().toString();
    }

    @Test
    public void vipUserSeesAndIsChargedTheDiscountedPrice() {
        // This account gets a discount from the stub, so the same 1000 amount shows as 9.00
        // instead of 10.00.
        assertTrue(accountLogin("13800000000", "123456"));
        ImgoPayActivity activity = openPay(ImgoPayActivity.PAY_VERSION_V2);
        TestBackend.waitFor(() -> view(activity, "rl_discount").isShown());
        assertEquals("9.00", ((TextView) view(activity, "tv_pay_realPrice")).getText().toString().replace("元", ""));
        click(activity, "btn_payment");
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Backing out while the payment page is pending reports closed, yet the order was already
        // placed, so the newest record holds the discounted 9.00元.
        activity.onBackPressed();
        assertEquals("closed", events.get(events.size() - 1));
        assertEquals("9.00元", newestRecordAmount());
    }

    @Test
    public void payScreenV1ListsModesAndATappedModePlacesTheOrder() {
        PassportTest.loginNewUser();
        ImgoPayActivity activity = openPay(ImgoPayActivity.PAY_VERSION_V1);
        // Version 1 shows a mode list; once its two modes load, the first mode row (first child of
        // its first child) is clicked, and the stub records that order's mode as wxwap.
        PayModeUI.ImgoPayModeView modes = view(activity, "ipml_pay_payModeList");
        TestBackend.waitFor(() -> modes.getModeList() != null && modes.getModeList().size() == 2);
        ((ViewGroup) modes.getChildAt(0)).getChildAt(0).performClick();
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals("wxwap", stub.lastParams("/pay/order").get("mode"));
    }

    @Test
    public void anAmountOverTheSingleLimitIsRefusedAndNoOrderIsPlaced() {
        PassportTest.loginNewUser();
        // 300000 is 3000.00 in display units, above the single-payment limit, so the screen
        // refuses it with a toast.
        ImgoPayActivity activity = openPay(ImgoPayActivity.PAY_VERSION_V2, 300000);
        TestBackend.waitFor(() -> view(activity, "tv_discount_not_available").isShown());
        // Clears earlier toasts so an old one cannot satisfy the wait below.
        ShadowToast.reset();
        click(activity, "btn_payment");
        TestBackend.waitFor(() -> "超出单笔充值限额".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started for a result, so no payment page opened.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void rechargeRecordsShowEmptyThenTheOrder() {
        PassportTest.loginNewUser();
        ImgoQueryPayResultActivity records = open(ImgoQueryPayResultActivity.class, new Intent());
        // A new user has no records yet, so the empty view is shown.
        TestBackend.waitFor(() -> view(records, "view_pay_record_empty").getVisibility() == View.VISIBLE);

        ImgoPayActivity activity = openPay(ImgoPayActivity.PAY_VERSION_V2);
        TestBackend.waitFor(() -> view(activity, "tv_discount_not_available").isShown());
        click(activity, "btn_payment");
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The order placed through the pay screen is now the newest record, with its 10.00元
        // amount.
        assertEquals("10.00元", newestRecordAmount());
    }

    @Test
    public void recordsLoadTheSecondPageAtTheEndOfTheList() {
        PassportTest.loginNewUser();
        // Counts earlier order posts so the wait below sees exactly this test's PAGE_SIZE + 2 new
        // ones.
        int before = java.util.Collections.frequency(stub.receivedPaths(), "/pay/order");
        for (int i = 0; i < PayRecordPresenter.PAGE_SIZE + 2; i++) {
            java.util.Map<String, String> order = new java.util.HashMap<>();
            order.put("mode", "wxwap");
            order.put("amount", "100");
            order.put("payable", "100");
            order.put("productId", "p" + i);
            // Posts orders straight to the stub through ApiClient with the session added by
            // DataProvider, without going through the pay screen.
            ApiClient.getInstance().post(ApiClient.BASE_URL + "/pay/order", new DataProvider().withSession(order));
        }
        TestBackend.waitFor(() -> java.util.Collections.frequency(stub.receivedPaths(), "/pay/order") == before + PayRecordPresenter.PAGE_SIZE + 2);
        int listsBefore = java.util.Collections.frequency(stub.receivedPaths(), "/pay/order/list");
        ImgoQueryPayResultActivity records = open(ImgoQueryPayResultActivity.class, new Intent());
        RecyclerView list = view(records, "rv_pay_record_list");
        // The first page holds exactly PAGE_SIZE records; if PAGE_SIZE is 10, the 12 orders give a
        // first page of 10 and leave 2 for page two.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == PayRecordPresenter.PAGE_SIZE);
        // Exact specs with a 100-pixel height let only a few rows fit, so the list really has an
        // end to scroll to.
        int width = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 1000, 100);
        // Scrolls to the last loaded row, then measures and lays out again so the scroll takes
        // effect on the child views.
        list.scrollToPosition(PayRecordPresenter.PAGE_SIZE - 1);
        list.measure(width, height);
        list.layout(0, 0, 1000, 100);
        int[] inserted = new int[1];
        // Counts rows inserted after the first page, so the test can check that page two is
        // appended just once.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Reaching the end twice while page 2 is on its way asks for it once.
        for (int i = 0; i < 2; i++) {
            // smoothScrollBy starts a scroll and stopScroll ends it, so the list passes through a
            // scroll-state change while at its last row.
            list.smoothScrollBy(0, -1);
            list.stopScroll();
        }
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() >= PayRecordPresenter.PAGE_SIZE + 2);
        // Two list requests in all, the first page and one second page, though the end was reached
        // twice.
        assertEquals(listsBefore + 2, java.util.Collections.frequency(stub.receivedPaths(), "/pay/order/list"));
        assertEquals(PayRecordPresenter.PAGE_SIZE + 2, list.getAdapter().getItemCount());
        // Only the 2 remaining records were inserted, and none was added twice.
        assertEquals(2, inserted[0]);
    }
}
