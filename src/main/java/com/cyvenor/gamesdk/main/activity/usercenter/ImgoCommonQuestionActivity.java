/*
 * Shows a dialog-style screen that lists common questions. onInitializeUI looks up the title bar
 * and list view by name and wires the bar's buttons. onInitializeData then attaches an empty
 * CommonQuestionAdapter and asks XmlReader for the question list through a listener. The adapter
 * field is shared by that listener and onDestroy, so a result that arrives after destruction is
 * dropped.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.entity.CommonQuestionInfo;
import com.cyvenor.gamesdk.helper.ActivityStackHelper;
import com.cyvenor.gamesdk.resource.ResourceHelper;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.adapter.CommonQuestionAdapter;
import com.cyvenor.gamesdk.util.XmlReader;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

import java.util.List;

/**
 * 通用问题界面，使用XMLReader读取问题列表并显示。
 */
public class ImgoCommonQuestionActivity extends BaseDialogActivity {

    private ImgoGameSDKBar mBackBar;
    private ListView mCommonQuestionListView;

    /**
     * Created in onInitializeData and set to null in onDestroy; the read listener checks it before
     * every use.
     */
    private CommonQuestionAdapter mCommonQuestionAdapter;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_common_question";
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {

        // These view names must match ids in the layout named by obtainLayoutName.
        mBackBar = findViewByName("igsb_common_question_title_bar");
        mCommonQuestionListView = findViewByName("lv_common_question_list");

        mBackBar.setTitle(ResourceHelper.getString("imgo_game_sdk_user_center_common_issue_str"));
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int componentTag) {
                // Tags other than 1 and 2 are ignored.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes a late onComplete skip the list update instead of touching
        // a destroyed screen.
        mCommonQuestionAdapter = null;
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // This depends on mCommonQuestionListView from onInitializeUI, so that method must have
        // run first; the list stays empty until the read completes.
        mCommonQuestionAdapter = new CommonQuestionAdapter(this);
        mCommonQuestionListView.setAdapter(mCommonQuestionAdapter);

        XmlReader.getInstance().readCommonQuestionList(this, new XmlReader.ReaderListener<List<CommonQuestionInfo>>() {

            @Override
            public void onComplete(List<CommonQuestionInfo> commonQuestionInfos) {
                // Both checks are needed: the adapter is null after onDestroy, and isFinishing
                // covers the window before destruction.
                if (mCommonQuestionAdapter != null && !isFinishing()) {
                    mCommonQuestionAdapter.setCommonQuestionInfos(commonQuestionInfos);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

}
