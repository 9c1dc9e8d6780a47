/*
 * Shows a deprecated page for resetting a password by mail. Tapping the open-mail view takes the
 * domain after '@' from the "email" argument, maps it with MailParser and opens the result as a
 * VIEW intent when some app can handle it. A nested handler drives a one-second countdown on the
 * resend view through a static counter, so every instance shares the remaining seconds.
 * onDestroyView detaches that handler and drops its pending messages.
 */
package com.cyvenor.gamesdk.main.fragment.passport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.main.contract.PassportContracts;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.util.AndroidUtil;
import com.cyvenor.gamesdk.util.MailParser;
import com.cyvenor.gamesdk.util.ReferenceHandler;

import java.util.Locale;

/**
 * 邮箱重置密码的页面
 *
 */
@Deprecated
public class ImgoResetPwdByMailFragment extends ImgoResetPwdFragmentBase implements PassportContracts.EmailResetView {

    public static final String TAG = ImgoResetPwdByMailFragment.class.getSimpleName();
    private TextView mOpenMailTv;
    private TextView mResendTv;

    private InnerHandler mInnerHandler;
    /**
     * Seconds left in the resend countdown. It is static, so it outlives a single fragment and is
     * shared by all instances; the handler puts it back to 60 when it reaches zero.
     */
    private static int sCountDownTime = 60;

    private void onResendClicked() {
    }

    final void onOpenMailClicked() {
        if (!checkNetwork()) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        String mail = getArguments().getString("email");
        if (mail == null) {
            return;
        }
        String[] array = mail.split("@");
        if (array.length > 1) {
            String domain = array[1];
            String parsedDomain = MailParser.parse(domain);
            Uri uri = Uri.parse(parsedDomain);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (AndroidUtil.isIntentAvailable(getActivity(), intent)) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_mail_reset";
    }

    @Override
    public void onDestroyView() {
        // Detaches the view from the handler and clears its queue before the view is torn down, so
        // a pending countdown tick cannot update a destroyed TextView.
        mInnerHandler.detachReference();
        mInnerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    @Deprecated
    public void sendEmailSuccess() {

    }

    @Override
    protected void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        mOpenMailTv = findViewByName("tv_resetMail_loginMail");
        mResendTv = findViewByName("tv_resetMail_resend");
        // The handler holds the resend view through ReferenceHandler and updates it on each
        // countdown tick.
        mInnerHandler = new InnerHandler(mResendTv);
        mOpenMailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenMailClicked();
            }
        });

        mResendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResendClicked();
            }
        });
    }

    /**
     * Runs the resend countdown on the TextView it was built with; ReferenceHandler hands that
     * view to handleMessageSticky as non-null.
     */
    private static class InnerHandler extends ReferenceHandler<TextView> {

        private static final int HANDLE_MSG_COUNT_DOWN = 1;

        public InnerHandler(TextView view) {
            super(view);
        }

        @Override
        protected void handleMessageSticky(@NonNull TextView textView, @NonNull Message msg) {
            switch (msg.what) {
                case HANDLE_MSG_COUNT_DOWN:
                    // Each tick either finishes or continues. Starting at 60 it shows 60, 59 and
                    // so on down to 1, decrementing and reposting itself after 1000 ms each time.
                    // The tick that finds 0 restores 60, shows the resend text and re-enables the
                    // view.
                    if (sCountDownTime <= 0) {
                        sCountDownTime = 60;
                        textView.setText(ResourceIds.getStringId("imgo_game_sdk_resend"));
                        textView.setEnabled(true);
                    } else {
                        textView.setEnabled(false);
                        // The countdown format string takes the seconds as its argument; Locale.US
                        // keeps the formatting the same whatever the device locale.
                        String format = ImgoGameApplicationWrapper.getResources()
                                .getString(ResourceIds.getStringId("imgo_game_sdk_send_btn_countdown"));
                        textView.setText(String.format(Locale.US, format, String.valueOf(sCountDownTime)));
                        sCountDownTime--;
                        sendEmptyMessageDelayed(HANDLE_MSG_COUNT_DOWN, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
