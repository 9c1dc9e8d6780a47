/*
 * Picture verification code row: an input field and an image on which the view draws its own
 * random 4-character code over noise lines. Tapping the image makes a new code.
 */
package com.cyvenor.gamesdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.widget.interfaces.ImgoVerifyPicView;
import com.cyvenor.gamesdk.widget.interfaces.OnContentTextChangedListener;

import java.security.SecureRandom;
import java.util.Random;

/**
 * The code is made and held locally. getVerifyCode returns the text drawn in the picture, and this
 * class never compares it with the input. Each generate call draws a fresh bitmap and clears the
 * input.
 */
public class ImgoVerifyPicLayout extends LinearLayout implements ImgoVerifyPicView {
    /**
     * No 0/O, 1/I/L: characters that are easy to tell apart.
     */
    private static final String ALPHABET = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
    /**
     * The input is capped at the same length as the code.
     */
    private static final int CODE_LENGTH = 4;
    /**
     * WIDTH and HEIGHT serve both as the bitmap size and as the image view's layout size, in
     * pixels.
     */
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;

    /**
     * Chooses the code characters, the noise lines, the colours and the rotations.
     */
    private final Random mRandom = new SecureRandom();
    private final EditText mInput;
    private final ImageView mPicture;
    private String mVerifyCode = "";
    private OnContentTextChangedListener mContentListener;

    public ImgoVerifyPicLayout(Context context) {
        this(context, null);
    }

    public ImgoVerifyPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        int hintId = ResourceIds.getStringId("imgo_game_sdk_input_verify_code_hint");
        // The hint is set only when the string resource exists.
        if (hintId != 0) {
            mInput.setHint(hintId);
        }
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mPicture = new ImageView(context);
        mPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPicture, new LayoutParams(WIDTH, HEIGHT));

        mPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                generate();
            }
        });
        mInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mContentListener != null) {
                    mContentListener.onTextChanged(getContentText());
                }
            }
        });
        // Generating in the constructor means getVerifyCode never returns an empty string after
        // construction.
        generate();
    }

    /**
     * The input field.
     */
    public EditText getInputView() {
        return mInput;
    }

    /**
     * The image showing the code.
     */
    public ImageView getPictureView() {
        return mPicture;
    }

    @Override
    public void generate() {
        StringBuilder sb = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each of the 4 characters is drawn uniformly from the 31-character alphabet, giving
            // 31^4 = 923,521 possible codes.
            sb.append(ALPHABET.charAt(mRandom.nextInt(ALPHABET.length())));
        }
        mVerifyCode = sb.toString();
        mPicture.setImageBitmap(draw(mVerifyCode));
        // The code also becomes the image's content description, which accessibility services read
        // aloud.
        mPicture.setContentDescription(mVerifyCode);
        // Clearing the input fires the text watcher, so the listener receives an empty text after
        // each new code.
        mInput.setText("");
    }

    private Bitmap draw(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 238, 242));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2f);
        // Six lines with random end points and colours are drawn before the characters, so the
        // text sits on top of them.
        for (int i = 0; i < 6; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // The width is split into length + 1 steps: with 4 characters the step is 40 and the x
        // positions are 20, 60, 100 and 140. The baseline y is 56 and the text size is 48.
        float step = WIDTH / (float) (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            canvas.save();
            float x = step * (i + 0.5f);
            float y = HEIGHT * 0.7f;
            // Each character is rotated by a random -15 to +15 degrees about its own baseline
            // point; save and restore keep the rotations from adding up.
            canvas.rotate(mRandom.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel is below 150, so lines and text stay darker than the light background of
        // (235, 238, 242).
        return Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
    }

    @Override
    public String getVerifyCode() {
        return mVerifyCode;
    }

    @Override
    public String getContentText() {
        return mInput.getText() == null ? "" : mInput.getText().toString().trim();
    }

    @Override
    public void setOnContentTextChangedListener(OnContentTextChangedListener listener) {
        mContentListener = listener;
    }
}
