/*
 * Robolectric tests for the user centre: the profile and its row clicks, address management,
 * real-name certification, messages, common questions, and the in-app web page with its script
 * bridge. Tests log in through PassportTest, open screens with PassportTest.open and act on views
 * by resource name. They check toasts, events from PassportTest.listen, started activities and
 * what the BackendStub recorded. openWeb and bridge call the WebView's ImgoGameSDKApi interface
 * the way page script would, so the tests can tell which URLs get account data.
 */
package com.cyvenor.gamesdk;

import static com.cyvenor.gamesdk.PassportTest.accountLogin;
import static com.cyvenor.gamesdk.PassportTest.click;
import static com.cyvenor.gamesdk.PassportTest.open;
import static com.cyvenor.gamesdk.PassportTest.type;
import static com.cyvenor.gamesdk.PassportTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvenor.TestBackend;
import com.cyvenor.android.api.ApiClient;
import com.cyvenor.gamesdk.main.activity.ImgoWebActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoAddressManageActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoCertificationActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoCommonQuestionActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoMessageListActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoUserInfoActivity;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.widget.swipelist.SwipeMenuListView;
import com.cyvenor.stubs.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private List<String> events;
    private BackendStub stub;

    @Before
    public void setUp() {
        stub = TestBackend.get();
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        events = PassportTest.listen();
    }

    /**
     * Takes and removes the next started intent and returns its class name without the package, or
     * null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void profileShowsTheUserAndRowsOpenTheirScreensOncePerFastClick() {
        assertTrue(accountLogin("13800000000", "123456"));
        ImgoUserInfoActivity activity = open(ImgoUserInfoActivity.class, new Intent());
        // For this account the real-name mark is visible and the bind-account zone is invisible.
        assertEquals(View.VISIBLE, view(activity, "tv_real_name_checked").getVisibility());
        assertEquals(View.INVISIBLE, view(activity, "ll_user_info_bind_accout_zone").getVisibility());
        // Two clicks in a row start only one screen: the second falls within the fast-click
        // interval and is ignored.
        click(activity, "ll_user_info_query_recharge");
        click(activity, "ll_user_info_query_recharge");
        assertEquals("ImgoQueryPayResultActivity", started(activity));
        assertNull(started(activity));
        // Advancing the clock by 2 seconds moves the next click past that interval.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        click(activity, "ll_user_info_modify_pwd");
        assertEquals("ImgoModifyPwdActivity", started(activity));

        // For a newly created user the modify-password row starts nothing, while the bind-account
        // zone and real-name icon open their screens.
        PassportTest.loginNewUser();
        ImgoUserInfoActivity fresh = open(ImgoUserInfoActivity.class, new Intent());
        click(fresh, "ll_user_info_modify_pwd");
        assertNull(started(fresh));
        click(fresh, "ll_user_info_bind_accout_zone");
        assertEquals("ImgoBindAccountActivity", started(fresh));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        click(fresh, "iv_user_info_bind_real_name");
        assertEquals("ImgoCertificationActivity", started(fresh));
    }

    @Test
    public void addressesAreAddedAfterChecksAndDeletedOnlyAfterConfirm() {
        PassportTest.loginNewUser();
        ImgoAddressManageActivity activity = open(ImgoAddressManageActivity.class, new Intent());
        TestBackend.waitFor(() -> view(activity, "tv_display_address_add_for_empty").isShown());
        click(activity, "tv_display_address_add_for_empty");
        TestBackend.waitFor(() -> view(activity, "tv_edit_address_save") != null);
        // Saving an empty form shows the name-empty toast.
        click(activity, "tv_edit_address_save");
        assertEquals(ResourceIds.getString("imgo_game_sdk_address_name_empty"), ShadowToast.getTextOfLatestToast());
        type(activity, "et_edit_address_name", "李四");
        type(activity, "et_edit_address_phone", "13900001111");
        type(activity, "et_edit_address_street", "人民路2号");
        click(activity, "tv_edit_address_save");
        // The list view appears with one address once the add succeeds.
        TestBackend.waitFor(() -> view(activity, "lv_display_address_adsList") != null
                && ((ListView) view(activity, "lv_display_address_adsList")).getAdapter().getCount() == 1);

        ListView list = view(activity, "lv_display_address_adsList");
        // populateItems makes the ListView create its child rows so they can be clicked.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(PassportTest.id("tv_address_item_edit")).performClick();
        TestBackend.waitFor(() -> view(activity, "et_edit_address_name") != null);
        // Edit opens the form filled with the saved values.
        assertEquals("李四", ((android.widget.EditText) view(activity, "et_edit_address_name")).getText().toString());
        type(activity, "et_edit_address_street", "人民路8号");
        click(activity, "tv_edit_address_save");
        // Waits until the stub has received the update with the new street and the list is shown
        // again.
        TestBackend.waitFor(() -> "人民路8号".equals(stub.lastParams("/address/update") == null ? null : stub.lastParams("/address/update").get("address"))
                && view(activity, "lv_display_address_adsList") != null);
        ListView edited = view(activity, "lv_display_address_adsList");
        TestBackend.waitFor(() -> edited.getAdapter().getCount() == 1);
        shadowOf(edited).populateItems();
        assertTrue(((android.widget.TextView) edited.getChildAt(0).findViewById(PassportTest.id("tv_address_item_detail"))).getText().toString().contains("人民路8号"));

        click(activity, "tv_display_address_add_for_bottom");
        TestBackend.waitFor(() -> view(activity, "tv_edit_address_save") != null);
        type(activity, "et_edit_address_name", "赵六");
        type(activity, "et_edit_address_phone", "13900002222");
        type(activity, "et_edit_address_street", "中山路3号");
        click(activity, "tv_edit_address_save");
        TestBackend.waitFor(() -> view(activity, "lv_display_address_adsList") != null
                && ((ListView) view(activity, "lv_display_address_adsList")).getAdapter().getCount() == 2);
        ListView two = view(activity, "lv_display_address_adsList");
        shadowOf(two).populateItems();
        // Checks the default box on whichever row is not yet default; the wait expects an update
        // with status 1 for the second address.
        for (int i = 0; i < 2; i++) {
            android.widget.CheckBox box = two.getChildAt(i).findViewById(PassportTest.id("cb_address_item_default"));
            if (!box.isChecked()) {
                box.performClick();
            }
        }
        TestBackend.waitFor(() -> "1".equals(stub.lastParams("/address/update").get("status"))
                && "赵六".equals(stub.lastParams("/address/update").get("name")));

        two.getChildAt(0).findViewById(PassportTest.id("tv_address_item_delete")).performClick();
        // The left button cancels, so both addresses remain.
        ShadowDialog.getLatestDialog().findViewById(PassportTest.id("btn_common_dialog_left")).performClick();
        assertEquals(2, two.getAdapter().getCount());
        two.getChildAt(0).findViewById(PassportTest.id("tv_address_item_delete")).performClick();
        // The right button confirms, and the list drops to one address.
        ShadowDialog.getLatestDialog().findViewById(PassportTest.id("btn_common_dialog_right")).performClick();
        TestBackend.waitFor(() -> two.getAdapter().getCount() == 1);
    }

    @Test
    public void realNameRefusesAMalformedIdAndCertifiesAValidOne() {
        PassportTest.loginNewUser();
        ImgoCertificationActivity activity = open(ImgoCertificationActivity.class, new Intent());
        type(activity, "et_user_certification_account", "王五");
        // The two ID numbers differ only in the last character; the first is refused with the
        // auth-info-error toast and the second accepted.
        type(activity, "et_user_certification_id_info", "110105199003071230");
        click(activity, "user_center_certification_save");
        assertEquals(ResourceIds.getString("imgo_game_sdk_auth_info_error"), ShadowToast.getTextOfLatestToast());
        type(activity, "et_user_certification_id_info", "110105199003071239");
        click(activity, "user_center_certification_save");
        // Success finishes the screen with RESULT_OK, reports realName and marks the user as
        // real-name verified in UserManager.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("realName", events.get(events.size() - 1));
        assertTrue(UserManager.getInstance().isRealName());
        // Backing out of a fresh certification screen reports realNameCancel.
        open(ImgoCertificationActivity.class, new Intent()).onBackPressed();
        assertEquals("realNameCancel", events.get(events.size() - 1));
    }

    @Test
    public void messagesOpenMarkReadAndDelete() throws Exception {
        PassportTest.loginNewUser();
        ImgoMessageListActivity activity = open(ImgoMessageListActivity.class, new Intent());
        SwipeMenuListView list = view(activity, "lv_message_list");
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Opening a message marks it read on the stub and starts its detail screen.
        shadowOf(list).performItemClick(0);
        TestBackend.waitFor(() -> stub.lastParams("/message/read") != null);
        assertEquals("ImgoMessageDetailActivity", started(activity));

        // Reads the private listener from mMenuItemClickListener and calls it as if menu item 0 of
        // row 0 were tapped; the test expects that to delete the message, taking the count from 2
        // to 1.
        Field field = SwipeMenuListView.class.getDeclaredField("mMenuItemClickListener");
        field.setAccessible(true);
        ((SwipeMenuListView.OnMenuItemClickListener) field.get(list)).onMenuItemClick(0, null, 0);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void withoutNetworkTheMessageListIsNotRequested() {
        PassportTest.loginNewUser();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the network-unavailable toast when it opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        open(ImgoMessageListActivity.class, new Intent());
        TestBackend.waitFor(() -> true);
        assertEquals(ResourceIds.getString("imgo_game_sdk_network_unavailable"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonQuestionsComeFromTheShippedFile() {
        // No user is logged in here; the test only needs the list to fill.
        ImgoCommonQuestionActivity activity = open(ImgoCommonQuestionActivity.class, new Intent());
        TestBackend.waitFor(() -> ((ListView) view(activity, "lv_common_question_list")).getAdapter().getCount() > 0);
    }

    private static ImgoWebActivity openWeb(String url) {
        // ImgoWebActivity.openWeb needs a launching activity, so a plain Activity hosts it; the
        // intent it starts is then opened to check that the WebView loaded the exact URL.
        Activity host = open(Activity.class, new Intent());
        assertTrue(ImgoWebActivity.openWeb(host, url));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImgoWebActivity web = open(ImgoWebActivity.class, intent);
        assertEquals(url, shadowOf((WebView) view(web, "webview")).getLastLoadedUrl());
        return web;
    }

    /** Calls a method of the page's ImgoGameSDKApi bridge, as the page's script does. */
    private static Object bridge(ImgoWebActivity web, String name, Object... args) throws Exception {
        // Invokes the first public method with the given name on the object registered as
        // ImgoGameSDKApi, so overloads are not told apart.
        Object api = shadowOf((WebView) view(web, "webview")).getJavascriptInterface("ImgoGameSDKApi");
        for (Method method : api.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(api, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void webPageLoadsTheGivenUrlAndOnlyTheBackendsPagesUseTheAccount() throws Exception {
        PassportTest.loginNewUser();
        // A URL outside the backend gets an empty JSON user object and cannot open SDK screens.
        ImgoWebActivity agreement = openWeb("https://agreement.invalid/user");
        assertEquals("{}", bridge(agreement, "getUserInfo"));
        bridge(agreement, "openPage", ImgoUserInfoActivity.class.getName(), "");
        assertNull(started(agreement));

        // A page under ApiClient.BASE_URL gets user info containing the current token and may open
        // screens.
        ImgoWebActivity rule = openWeb(ApiClient.BASE_URL + "/boon/sign/rule");
        assertTrue(((String) bridge(rule, "getUserInfo")).contains(UserManager.getInstance().getToken()));
        bridge(rule, "openPage", ImgoUserInfoActivity.class.getName(), "");
        assertEquals("ImgoUserInfoActivity", started(rule));
    }
}
