/*
 * Told the new text whenever the input of a code view changes.
 */
package com.cyvenor.gamesdk.widget.interfaces;

import androidx.annotation.Nullable;

public interface OnContentTextChangedListener {
    void onTextChanged(@Nullable String content);
}
