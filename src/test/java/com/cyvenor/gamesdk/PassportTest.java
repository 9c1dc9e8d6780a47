/*
 * Robolectric tests that drive the passport screens (login by password and by SMS code, password
 * reset, phone binding and logout) against the BackendStub from TestBackend. setUp initialises the
 * SDK and logs out, so each test starts without a session. The static helpers open activities,
 * find views by resource name, type, click and idle the main looper; requestCode and accountLogin
 * chain them into multi-step flows that several tests reuse. Accounts and phone numbers carry
 * System.nanoTime so they differ from any added earlier to the reused stub.
 */
package com.cyvenor.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenor.TestBackend;
import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.main.account.AccountStore;
import com.cyvenor.gamesdk.main.activity.ImgoWebActivity;
import com.cyvenor.gamesdk.main.activity.passport.ImgoBindAccountActivity;
import com.cyvenor.gamesdk.main.activity.passport.ImgoLoginActivity;
import com.cyvenor.gamesdk.main.activity.passport.ImgoModifyPwdActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoUserInfoActivity;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.widget.ImgoSmsCodeLayout;
import com.cyvenor.gamesdk.widget.ImgoVerifyPicLayout;
import com.cyvenor.stubs.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassportTest {
    private BackendStub stub;

    @Before
    public void setUp() {
        stub = TestBackend.get();
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().logout();
    }

    /**
     * Points the intent at the given activity class, then creates, starts and resumes the activity
     * through setup().
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Sets a game listener that records the SDK's reports by name and returns the record. */
    static List<String> listen() {
        List<String> events = new ArrayList<>();
        GameSdkManager.getInstance().setListener(new GameSdkManager.SdkListener() {
            public void onLoginSuccess(ImgoGameUserInfo userInfo) { events.add("login"); }
            public void onRealNameSuccess(ImgoGameUserInfo userInfo) { events.add("realName"); }
            public void onRealNameCancel() { events.add("realNameCancel"); }
            public void onPaySuccess() { events.add("paid"); }
            public void onPayCancel() { events.add("cancel"); }
            public void onPayClosed() { events.add("closed"); }
        });
        return events;
    }

    static int id(String name) {
        return ResourceIds.getId(name);
    }

    static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResourceIds.getId(name));
    }

    static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    static void click(Activity activity, String name) {
        view(activity, name).performClick();
        // With a condition that is already true, waitFor idles the main looper once and returns,
        // letting the work posted by the click run.
        TestBackend.waitFor(() -> true);
    }

    /** Asks for an SMS code, waits for the countdown that its answer starts, then types the code the stand-in issued. */
    void requestCode(ImgoSmsCodeLayout code, String phone) {
        // The countdown label as it reads at 60 seconds; seeing it means the request was answered
        // and the countdown started.
        String countdown = String.format(ResourceIds.getString("imgo_game_sdk_send_btn_countdown"), "60");
        // Clearing the label first stops a countdown left from an earlier request from satisfying
        // the wait at once.
        code.getRequestView().setText("");
        code.getRequestView().performClick();
        TestBackend.waitFor(() -> countdown.equals(code.getRequestView().getText().toString()));
        // Types whatever code the stub last issued for this phone.
        code.getInputView().setText(stub.lastSmsCode(phone));
    }

    /** Logs in by account and password through the login screen; true when the screen closed. */
    static boolean accountLogin(String account, String password) {
        // Toasts are reset so the wait below reacts only to a toast from this attempt.
        ShadowToast.reset();
        ImgoLoginActivity activity = open(ImgoLoginActivity.class, new Intent().putExtra("key_user_name", account));
        // The key_user_name extra is expected to prefill the account field, and the entry button
        // to stay disabled while the password is empty.
        assertEquals(account, ((EditText) view(activity, "et_accountLogin_account")).getText().toString());
        assertFalse(view(activity, "iv_accountLogin_entryGame").isEnabled());
        type(activity, "et_accountLogin_pwd", password);
        click(activity, "iv_accountLogin_entryGame");
        // The wait ends when the screen finishes (success) or any toast appears (a failure such as
        // a wrong password).
        TestBackend.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity.isFinishing();
    }

    /** Adds a new account (no phone, no coins) to the stand-in and logs it in; returns the account. */
    static String loginNewUser() {
        // nanoTime keeps this account distinct from accounts added in earlier tests.
        String account = "user" + System.nanoTime() + "@example.com";
        TestBackend.get().addAccount(account, "secret1");
        assertTrue(accountLogin(account, "secret1"));
        return account;
    }

    @Test
    public void accountLoginStoresSessionAndWrongPasswordShowsServerMessage() {
        String account = "acc" + System.nanoTime() + "@example.com";
        stub.addAccount(account, "secret1");
        List<String> events = listen();
        // A wrong password leaves the screen open, shows the server's message as a toast, and
        // creates no session.
        assertFalse(accountLogin(account, "wrong"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());

        assertTrue(accountLogin(account, "secret1"));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(account, UserManager.getInstance().getLoginAccount());
        assertEquals(account, AccountStore.getInstance().getLastAccount());
        // Only the successful login reaches the listener; the failed attempt reports nothing.
        assertEquals(List.of("login"), events);
    }

    @Test
    public void smsCodeLoginWithIssuedCode() {
        ImgoLoginActivity activity = open(ImgoLoginActivity.class, new Intent());
        ImgoSmsCodeLayout code = view(activity, "iscl_smscode_login_smscodeInputer");
        code.getRequestView().performClick();
        // Requesting a code with no phone number shows the empty-mobile toast instead.
        assertEquals(ResourceIds.getString("imgo_game_sdk_mobile_can_not_empty"), ShadowToast.getTextOfLatestToast());

        // Builds an 11-character number from 139 and the first 8 digits of nanoTime; e.g.
        // 123456789012345 gives 13912345678.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        type(activity, "et_smscode_login_phone", phone);
        requestCode(code, phone);
        String issued = stub.lastSmsCode(phone);
        // Picks a code certain to differ from the issued one: 111111 if 000000 was issued,
        // otherwise 000000.
        code.getInputView().setText("000000".equals(issued) ? "111111" : "000000");
        ((CheckBox) view(activity, "cb_smscode_login_agreement")).setChecked(true);
        // Reset so the wait below sees only the toast for the wrong code.
        ShadowToast.reset();
        click(activity, "btn_smscode_login_entry");
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The wrong code leaves the user logged out.
        assertFalse(UserManager.getInstance().isLoggedIn());

        code.getInputView().setText(issued);
        click(activity, "btn_smscode_login_entry");
        TestBackend.waitFor(activity::isFinishing);
        // SMS login stores the phone number as the login account.
        assertEquals(phone, UserManager.getInstance().getLoginAccount());
    }

    @Test
    public void switchesBetweenTheTwoLoginScreens() {
        ImgoLoginActivity activity = open(ImgoLoginActivity.class, new Intent());
        TextView agreement = view(activity, "tv_smscode_login_agreement");
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        // Tapping the first clickable span of the agreement text is expected to start
        // ImgoWebActivity.
        assertEquals(ImgoWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "btn_smscode_login_others");
        // The account form replaces the SMS form within the same activity.
        assertTrue(view(activity, "et_accountLogin_account") != null);
        assertFalse(view(activity, "iv_accountLogin_thirdpatyQQ").isShown());
        assertFalse(view(activity, "iv_accountLogin_thirdpatyWexin").isShown());
        // Back from the account form returns to the SMS form rather than finishing the activity.
        activity.onBackPressed();
        TestBackend.waitFor(() -> true);
        assertTrue(view(activity, "et_smscode_login_phone") != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordResetByPhoneReplacesThePassword() {
        String phone = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        stub.addAccount(phone, "oldpass1");
        ImgoModifyPwdActivity activity = open(ImgoModifyPwdActivity.class, new Intent());
        type(activity, "et_checkAccount_account", phone);
        ImgoVerifyPicLayout pic = view(activity, "ivpl_checkAccount_verifyCode");
        String first = pic.getVerifyCode();
        // An input of # is expected to be rejected with the picture-code error while the screen
        // stays on the account step; the next assertion only checks that a code is still present.
        pic.getInputView().setText("#");
        click(activity, "tv_checkAccount_nextStep");
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotEquals(null, pic.getVerifyCode());
        assertTrue(view(activity, "et_checkAccount_account") != null);

        // The lowercased code is expected to be accepted, so the comparison should ignore case.
        pic.getInputView().setText(pic.getVerifyCode().toLowerCase());
        click(activity, "tv_checkAccount_nextStep");
        // The SMS reset step appears in the same activity once the account check passes.
        TestBackend.waitFor(() -> view(activity, "iscl_mobileReset_smsCodeLayout") != null);
        ImgoSmsCodeLayout code = view(activity, "iscl_mobileReset_smsCodeLayout");
        requestCode(code, phone);
        type(activity, "et_mobileReset_inputPassword", "newpass1");
        type(activity, "et_mobileReset_confirmPassword", "other");
        click(activity, "tv_mobileReset_reset");
        // Mismatched passwords are caught with the not-equals toast before any reset is sent.
        assertEquals(ResourceIds.getString("imgo_game_sdk_password_not_equals"), ShadowToast.getTextOfLatestToast());
        type(activity, "et_mobileReset_confirmPassword", "newpass1");
        click(activity, "tv_mobileReset_reset");
        TestBackend.waitFor(activity::isFinishing);

        // After the reset, the old password fails and the new one logs in.
        assertFalse(accountLogin(phone, "oldpass1"));
        assertTrue(accountLogin(phone, "newpass1"));
    }

    @Test
    public void bindPhoneMarksTheAccountBound() {
        loginNewUser();
        // A freshly added account starts with no phone bound.
        assertFalse(UserManager.getInstance().isAccountBound());
        ImgoBindAccountActivity activity = open(ImgoBindAccountActivity.class, new Intent().putExtra("key_show_back", true));
        String phone = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
        type(activity, "et_bind_account_phone", phone);
        ImgoSmsCodeLayout code = view(activity, "iscl_bind_account_smsCode");
        requestCode(code, phone);
        click(activity, "btn_bind_account_bind");
        TestBackend.waitFor(activity::isFinishing);
        // Binding finishes the screen with RESULT_OK and marks the session as bound.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserManager.getInstance().isAccountBound());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        String account = loginNewUser();
        ImgoUserInfoActivity activity = open(ImgoUserInfoActivity.class, new Intent());
        // The user centre shows the logged-in account.
        assertEquals(account, ((TextView) view(activity, "tv_user_info_account")).getText().toString());
        click(activity, "btn_user_info_logout");
        TestBackend.waitFor(activity::isFinishing);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Started intents are read one by one until the login activity turns up, so other
        // activities started along the way are passed over. A null result means none of them was
        // the login screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !ImgoLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(next != null);
    }
}
