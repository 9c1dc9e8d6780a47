/*
 * An SMS code input with its "get code" button and resend countdown (implemented by
 * widget.ImgoSmsCodeLayout).
 */
package com.cyvenor.gamesdk.widget.interfaces;

public interface ImgoSmsCodeView {

    interface onRequestClickedListener {
        void onClicked();
    }

    /**
     * The typed code, trimmed; never null.
     */
    String getContentText();

    void setContentText(String text);

    /**
     * Starts the resend countdown: the button is disabled until it ends.
     */
    void countdown();

    /**
     * Resumes a countdown still running from an earlier screen, or shows the plain button.
     */
    void checkCountdown();

    /**
     * Stops the countdown ticks and drops the listeners.
     */
    void destroy();

    void setOnRequestClickedListener(onRequestClickedListener listener);

    void setOnContentTextChangedListener(OnContentTextChangedListener listener);
}
