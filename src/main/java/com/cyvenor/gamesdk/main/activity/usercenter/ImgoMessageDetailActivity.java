/*
 * Displays one message in full. openDetail stores a MessageInfo in an Intent and starts this
 * screen. getArgFromIntent reads the message back into mMsg, and onInitializeUI finds the title,
 * date and content views and wires the bar. onInitializeData then fills those views; if the extra
 * is missing, mMsg is null and the views keep their layout defaults.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.entity.MessageInfo;
import com.cyvenor.gamesdk.helper.ActivityStackHelper;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

/**
 * 消息详情
 */
public class ImgoMessageDetailActivity extends BaseDialogActivity {
    /**
     * The one key shared by openDetail and getArgFromIntent; both must use it for the message to
     * arrive.
     */
    private static final String KEY_MESSAGE = "message";

    private ImgoGameSDKBar mBackBar;
    private TextView mMessageTitleTv;
    private TextView mCreateDateTv;
    private TextView mMessageContentTv;

    @Nullable
    private MessageInfo mMsg;

    /**
     * Starting from a context that is not an Activity, such as an application context, requires
     * FLAG_ACTIVITY_NEW_TASK because there is no existing task to join.
     */
    public static void openDetail(Context context, MessageInfo msg) {
        Intent intent = new Intent(context, ImgoMessageDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // getArgFromIntent reads this back with getSerializableExtra and casts it, so the message
        // must travel as a Serializable.
        intent.putExtra(KEY_MESSAGE, msg);
        context.startActivity(intent);
    }

    @Override
    protected void getArgFromIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
        super.getArgFromIntent(intent, savedInstanceState);
        mMsg = (MessageInfo) intent.getSerializableExtra(KEY_MESSAGE);
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_message_detail";
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mBackBar = findViewByName("igsb_message_detail_title_bar");
        mBackBar.setTitle("详情");
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int componentTag) {
                switch (componentTag) {
                    // 返回
                    case ImgoGameSDKBar.COMPONENT_BACK:
                        onBackPressed();
                        break;
                    // 关闭
                    case ImgoGameSDKBar.COMPONENT_CLOSE:
                        ActivityStackHelper.getInstance().finishAll();
                        break;
                }
            }
        });
        mMessageTitleTv = findViewByName("tv_msg_title");
        mCreateDateTv = findViewByName("tv_msg_create_time");
        mMessageContentTv = findViewByName("tv_msg_content");

        // Lets the reader select and copy the message body.
        mMessageContentTv.setTextIsSelectable(true);
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // Skips filling the views when the extra was absent, which avoids a null dereference.
        if (mMsg != null) {
            mMessageTitleTv.setText(mMsg.getTitle());
            mCreateDateTv.setText(mMsg.getCreateDate());
            mMessageContentTv.setText(mMsg.getContent());
        }
    }
}
