/*
 * Robolectric tests for the rewards screens: daily sign-in, the gift store and its exchange flows,
 * the user's own gift records, logistics, game packs and coupons. Each test logs in through
 * PassportTest and opens a screen; ImgoBoonActivity picks its tab from the selected_index extra.
 * Tests then wait with TestBackend.waitFor on views loaded from the BackendStub. They check text,
 * list sizes, the clipboard, the next started activity and the parameters the stub received. The
 * static helpers look views up by resource name through PassportTest.view and are re-run on every
 * wait check.
 */
package com.cyvenor.gamesdk;

import static com.cyvenor.gamesdk.PassportTest.accountLogin;
import static com.cyvenor.gamesdk.PassportTest.click;
import static com.cyvenor.gamesdk.PassportTest.open;
import static com.cyvenor.gamesdk.PassportTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.TestBackend;
import com.cyvenor.gamesdk.main.activity.gamepacks.ImgoGamePacksActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoAddressManageActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoBoonActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoLogisticsInfoActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoMyCouponActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoPresentsDetailActivity;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.resource.ViewFinder;
import com.cyvenor.stubs.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    private BackendStub stub;

    @Before
    public void setUp() {
        stub = TestBackend.get();
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /**
     * Returns -1 while no adapter is set, so a wait or assertion on a count of 0 or more cannot
     * pass before the list is set up.
     */
    private static int items(Activity activity, String name) {
        RecyclerView list = view(activity, name);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Returns the text of the first item of the primary clip, or null while nothing has been
     * copied; exchange tests wait on it to see that a code was copied.
     */
    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call sees the following
     * start, and null means nothing more was started.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void signInAddsTheDayAndItsCoinsOncePerDay() {
        PassportTest.loginNewUser();
        ImgoBoonActivity activity = open(ImgoBoonActivity.class, new Intent().putExtra("selected_index", ImgoBoonActivity.SIGN_POSITION));
        TestBackend.waitFor(() -> view(activity, "view_sign_container").isShown());
        // A new user starts with 0 coins; one sign-in adds 1 coin and a streak of one day.
        assertEquals("0", text(activity, "tv_sign_my_coin"));
        click(activity, "tv_sign_do_sign");
        TestBackend.waitFor(() -> "已签到".equals(text(activity, "tv_sign_do_sign")));
        assertEquals("1", text(activity, "tv_sign_my_coin"));
        assertEquals("已连续签到:1天", text(activity, "tv_sign_num"));
        click(activity, "tv_sign_rule");
        assertTrue(nextStarted(activity).endsWith("ImgoWebActivity"));

        // A second screen reloads the state from the stub: today is already signed, so the sign
        // button stays disabled.
        ImgoBoonActivity again = open(ImgoBoonActivity.class, new Intent());
        TestBackend.waitFor(() -> "已签到".equals(text(again, "tv_sign_do_sign")));
        assertFalse(view(again, "tv_sign_do_sign").isEnabled());
    }

    @Test
    public void giftStoreListsGiftsAndMyGiftsListsExchanges() {
        assertTrue(accountLogin("13800000000", "123456"));
        ImgoBoonActivity store = open(ImgoBoonActivity.class, new Intent().putExtra("selected_index", ImgoBoonActivity.GIFT_STORE_POSITION));
        // The stub's store holds three gifts, and the empty view must be gone once they load.
        TestBackend.waitFor(() -> items(store, "rv_gift_store_gift_list") == 3);
        assertEquals(View.GONE, view(store, "view_gift_store_empty").getVisibility());
        RecyclerView gifts = view(store, "rv_gift_store_gift_list");
        // The manual measure and layout make the RecyclerView create rows, so the first one exists
        // to be clicked.
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1000, 2000);
        gifts.getChildAt(0).performClick();
        assertTrue(nextStarted(store).endsWith("ImgoPresentsDetailActivity"));

        ImgoBoonActivity mine = open(ImgoBoonActivity.class, new Intent().putExtra("selected_index", ImgoBoonActivity.MY_GIFT_POSITION));
        TestBackend.waitFor(() -> items(mine, "rv_my_gift_record_list") >= 1);
        RecyclerView records = view(mine, "rv_my_gift_record_list");
        records.measure(0, 0);
        records.layout(0, 0, 1000, 3000);
        // Clicks the action of every record whose label is the logistics text; only the first
        // started screen is checked afterwards.
        for (int i = 0; i < records.getChildCount(); i++) {
            TextView action = (TextView) ViewFinder.findView(records.getChildAt(i), "tv_record_action");
            if ("查看物流".contentEquals(action.getText())) {
                action.performClick();
            }
        }
        assertTrue(nextStarted(mine).endsWith("ImgoLogisticsInfoActivity"));
    }

    @Test
    public void backFromAGiftDetailTheStoreShowsTheNewCoinsAndEachGiftOnce() {
        PassportTest.loginNewUser();
        ImgoBoonActivity store = open(ImgoBoonActivity.class, new Intent().putExtra("selected_index", ImgoBoonActivity.GIFT_STORE_POSITION));
        TestBackend.waitFor(() -> items(store, "rv_gift_store_gift_list") == 3);
        // Signing in on a second screen changes the coin balance while the store still shows the
        // old value.
        ImgoBoonActivity sign = open(ImgoBoonActivity.class, new Intent().putExtra("selected_index", ImgoBoonActivity.SIGN_POSITION));
        TestBackend.waitFor(() -> view(sign, "view_sign_container").isShown());
        click(sign, "tv_sign_do_sign");
        TestBackend.waitFor(() -> "已签到".equals(text(sign, "tv_sign_do_sign")));
        RecyclerView gifts = view(store, "rv_gift_store_gift_list");
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1000, 2000);
        gifts.getChildAt(0).performClick();
        // Ends the gift detail with RESULT_OK; the store then reloads and shows the loading frame
        // until it is done.
        shadowOf(store).receiveResult(shadowOf(store).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> view(store, "loading_frame").getVisibility() == View.GONE);
        // The reloaded store shows the 1 coin from sign-in and still 3 gifts, so the reload
        // replaced the list rather than appending to it.
        assertEquals("我的积分：1", text(store, "tv_gift_store_my_coin"));
        assertEquals(3, items(store, "rv_gift_store_gift_list"));
    }

    @Test
    public void myGiftsShowTheEmptyViewForANewUser() {
        PassportTest.loginNewUser();
        ImgoBoonActivity mine = open(ImgoBoonActivity.class, new Intent().putExtra("selected_index", ImgoBoonActivity.MY_GIFT_POSITION));
        TestBackend.waitFor(() -> view(mine, "view_my_gift_empty").isShown());
        // 0 rather than -1: the adapter is set but holds no records.
        assertEquals(0, items(mine, "rv_my_gift_record_list"));
    }

    @Test
    public void virtualGiftExchangeCopiesItsCodeAndSpendsCoins() {
        assertTrue(accountLogin("13800000000", "123456"));
        // g3 is exchanged for a code that is copied; g1 below goes through address selection
        // instead.
        ImgoPresentsDetailActivity activity = open(ImgoPresentsDetailActivity.class, new Intent().putExtra("presentsId", "g3"));
        TestBackend.waitFor(() -> view(activity, "tv_gift_detail_exchange").isEnabled());
        // Keeps only the digits of the coin label, so a label ending in 12 yields 12.
        int coins = Integer.parseInt(text(activity, "tv_gift_detail_my_coin").replaceAll("\\D", ""));
        click(activity, "tv_gift_detail_exchange");
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The right dialog button confirms the exchange.
        ShadowDialog.getLatestDialog().findViewById(PassportTest.id("btn_common_dialog_right")).performClick();
        // The code lands on the clipboard and the balance drops by 5.
        TestBackend.waitFor(() -> clip() != null && Integer.parseInt(text(activity, "tv_gift_detail_my_coin").replaceAll("\\D", "")) == coins - 5);

        ImgoPresentsDetailActivity entity = open(ImgoPresentsDetailActivity.class, new Intent().putExtra("presentsId", "g1"));
        TestBackend.waitFor(() -> view(entity, "tv_gift_detail_exchange").isEnabled());
        click(entity, "tv_gift_detail_exchange");
        // Exchanging g1 starts the address screen for a result instead of exchanging at once.
        Intent pick = shadowOf(entity).getNextStartedActivityForResult().intent;
        assertTrue(pick.getComponent().getClassName().endsWith("ImgoAddressManageActivity"));
        // Opens the address screen with the very intent the detail screen built, as if the system
        // had started it.
        Activity addresses = open(ImgoAddressManageActivity.class, pick);
        TestBackend.waitFor(() -> view(addresses, "tv_select_address_exchange") != null
                && ((ListView) view(addresses, "lv_select_address_adsList")).getCount() > 0);
        click(addresses, "tv_select_address_exchange");
        // Picking the address finishes the screen with RESULT_OK, and the stub has then received
        // the entity exchange for g1.
        TestBackend.waitFor(addresses::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        assertEquals("g1", stub.lastParams("/boon/gift/exchange/entity").get("presentsId"));
    }

    @Test
    public void tooFewCoinsLeaveTheExchangeDisabled() {
        PassportTest.loginNewUser();
        ImgoPresentsDetailActivity activity = open(ImgoPresentsDetailActivity.class, new Intent().putExtra("presentsId", "g3"));
        // Waits for the gift name so the detail has loaded; a new user has too few coins, so
        // exchange stays disabled.
        TestBackend.waitFor(() -> text(activity, "tv_gift_detail_name").length() > 0);
        assertFalse(view(activity, "tv_gift_detail_exchange").isEnabled());
    }

    @Test
    public void logisticsListsTheShipmentAndOpensCustomerService() {
        assertTrue(accountLogin("13800000000", "123456"));
        // The screen takes the carrier code, tracking number, item name and icon as extras.
        ImgoLogisticsInfoActivity activity = open(ImgoLogisticsInfoActivity.class, new Intent()
                .putExtra("expCode", "SF").putExtra("expNo", "SF1234567890").putExtra("name", "抱枕").putExtra("icon", ""));
        TestBackend.waitFor(() -> items(activity, "rv_logisticsInfo_info_list") >= 2);
        // Keeps only uppercase letters and digits of the label, so surrounding text drops out and
        // the bare tracking number remains.
        assertEquals("SF1234567890", text(activity, "tv_logistics_info_number").replaceAll("[^A-Z0-9]", ""));
        click(activity, "iv_logisticsInfo_customerService");
        assertTrue(nextStarted(activity).endsWith("ImgoCustomerServiceActivity"));
    }

    @Test
    public void gamePackExchangeCopiesItsCode() {
        PassportTest.loginNewUser();
        ImgoGamePacksActivity activity = open(ImgoGamePacksActivity.class, new Intent());
        TestBackend.waitFor(() -> items(activity, "rv_game_packs_list") > 0);
        RecyclerView list = view(activity, "rv_game_packs_list");
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Tapping the first pack's exchange must both copy a code and post to /packs/exchange.
        ViewFinder.findView(list.getChildAt(0), "tv_game_packs_exchange").performClick();
        TestBackend.waitFor(() -> clip() != null && stub.lastParams("/packs/exchange") != null);
    }

    @Test
    public void couponsSplitIntoAvailableAndOverdue() {
        PassportTest.loginNewUser();
        // Built through an ActivityController so the same screen can be recreated further down.
        ActivityController<ImgoMyCouponActivity> screen = Robolectric.buildActivity(ImgoMyCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImgoMyCouponActivity.class)).setup();
        ImgoMyCouponActivity activity = screen.get();
        // The available tab lists 2 coupons for this user.
        TestBackend.waitFor(() -> items(activity, "myCoupons_recyclerView") == 2);
        click(activity, "user_my_coupons_overdue");
        // Opening the overdue tab adds a second fragment, whose own list holds 1 coupon.
        TestBackend.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView overdue = (RecyclerView) ViewFinder.findView(activity.getSupportFragmentManager().getFragments().get(1).getView(), "myCoupons_recyclerView");
        TestBackend.waitFor(() -> overdue.getAdapter() != null && overdue.getAdapter().getItemCount() == 1);

        // Recreated (as on rotation), the screen keeps its two restored lists and adds none.
        screen.recreate();
        // The condition already holds, so nothing specific is awaited; the check below reads the
        // fragments of the recreated activity.
        TestBackend.waitFor(() -> true);
        assertEquals(2, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
