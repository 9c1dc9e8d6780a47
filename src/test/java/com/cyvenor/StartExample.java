/*
 * Runs its steps in sequence, and each step that depends on asynchronous work waits on the main
 * looper through TestBackend.waitFor. print renders one screen by walking its view tree with
 * collect, so the output lists the visible texts in view order.
 */
package com.cyvenor;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenor.gamesdk.main.activity.passport.ImgoLoginActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoUserInfoActivity;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.sdk.GameSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the game's part under Robolectric. Starts the backend stand-in, opens
 * the SDK's login screen, logs in the stand-in's seeded user 13800000000 / 123456, opens the user
 * centre and prints the visible texts of both screens. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // Starts the backend, setting its base URL, before the SDK is initialised.
        TestBackend.get();
        GameSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity login = Robolectric.buildActivity(ImgoLoginActivity.class).setup().get();
        print("Login (SMS code)", login);
        login.findViewById(ResourceIds.getId("btn_smscode_login_others")).performClick();
        // The account form exists only after the switch, so this waits until its field can be
        // found.
        TestBackend.waitFor(() -> login.findViewById(ResourceIds.getId("et_accountLogin_account")) != null);
        ((EditText) login.findViewById(ResourceIds.getId("et_accountLogin_account"))).setText("13800000000");
        ((EditText) login.findViewById(ResourceIds.getId("et_accountLogin_pwd"))).setText("123456");
        print("Login (account)", login);
        login.findViewById(ResourceIds.getId("iv_accountLogin_entryGame")).performClick();
        // The login screen finishing is taken as the login having succeeded.
        TestBackend.waitFor(login::isFinishing);
        print("User centre", Robolectric.buildActivity(ImgoUserInfoActivity.class).setup().get());
    }

    private static void print(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== ").append(title).append('\n');
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Present text is printed, or ****** when the input type has the password variation
            // bit set. Empty text falls back to the hint in brackets, or to nothing. E.g. the
            // password field holding 123456 prints ******.
            String shown = text.getText().length() > 0
                    ? (text.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0 ? "******" : text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            // A text view with neither text nor hint adds no line.
            if (!shown.isEmpty()) {
                out.append("  ").append(shown).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
