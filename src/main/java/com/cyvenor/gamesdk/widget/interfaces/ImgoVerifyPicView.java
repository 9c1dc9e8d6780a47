/*
 * A picture verification code: the view makes a random code, draws it, and holds what the user
 * typed (implemented by widget.ImgoVerifyPicLayout).
 */
package com.cyvenor.gamesdk.widget.interfaces;

public interface ImgoVerifyPicView {

    /**
     * Makes and draws a new code and clears the input.
     */
    void generate();

    /**
     * The code currently drawn.
     */
    String getVerifyCode();

    /**
     * The typed code, trimmed; never null.
     */
    String getContentText();

    void setOnContentTextChangedListener(OnContentTextChangedListener listener);
}
