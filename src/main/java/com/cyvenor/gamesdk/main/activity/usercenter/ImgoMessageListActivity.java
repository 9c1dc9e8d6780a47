/*
 * Shows the current user's message list, where a tap opens the message detail and a swipe reveals
 * a delete button. onInitializeUI looks up the list, its empty view and the loading frame and
 * attaches the swipe menu. onInitializeData then builds the backing list, adapter and presenter
 * and requests the messages. Every network action (load, mark read, delete) goes through a
 * NetworkCheck wrapper that calls the presenter only when a connection exists. The MessageContract
 * callbacks this class implements update mDatas and refresh the adapter, using the last tapped
 * message and the last delete position kept in fields.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.aspectJ.NetworkCheckAspect;
import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.support.ResUtil;
import com.cyvenor.gamesdk.entity.MessageInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.adapter.MessageAdapter;
import com.cyvenor.gamesdk.main.contract.MessageContract;
import com.cyvenor.gamesdk.main.presenter.MessagePresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.util.NetworkUtils;
import com.cyvenor.gamesdk.util.ScreenUtil;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.swipelist.SwipeMenu;
import com.cyvenor.gamesdk.widget.swipelist.SwipeMenuCreator;
import com.cyvenor.gamesdk.widget.swipelist.SwipeMenuItem;
import com.cyvenor.gamesdk.widget.swipelist.SwipeMenuListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class ImgoMessageListActivity extends BaseDialogActivity implements MessageContract {

    /**
     * Static join-point descriptors for the three NetworkCheck methods, filled once by
     * initJoinPoints from the static initializer; each wrapper passes its own descriptor to
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart requestListJoinPoint = null;

    private static JoinPoint.StaticPart readJoinPoint = null;

    private static JoinPoint.StaticPart deleteJoinPoint = null;

    private ImgoGameSDKBar mBackBar;
    private SwipeMenuListView mMessageListView;
    private MessageAdapter mAdapter;
    private MessagePresenter mPresenter;
    /**
     * Message most recently tapped; onReadMessageSuccess changes its status, so it must still
     * refer to the row whose read request was sent.
     */
    private MessageInfo mClickedMsg = null;
    private View mEmptyView;
    private View mLoadingFrame;
    private List<MessageInfo> mDatas;
    /**
     * Row index of the last delete request, -1 until a delete is tapped; onDelMessageSuccess
     * removes this index from mDatas.
     */
    private int mDelPosition = -1;

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mDatas directly, so the adapter must show the same list in the
            // same order; while mDatas is null the tap is ignored.
            MessageInfo message = mDatas == null ? null : mDatas.get(position);
            if (message != null) {
                mClickedMsg = message;
                // mark unread message as read, then open its detail
                if (TextUtils.equals("0", message.getStatus())) {
                    String messageId = message.getId();
                    _readMessage(messageId);
                }
                // The detail opens at once without waiting for the read request; the local status
                // changes later, in onReadMessageSuccess.
                openMessage(message);
            }
        }
    };

    SwipeMenuCreator mMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Only one item is added, so delete is always menu index 0 in mMenuClickListener.
            SwipeMenuItem deleteItem = new SwipeMenuItem(ImgoMessageListActivity.this);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(ScreenUtil.dip2px(ImgoMessageListActivity.this, 80));
            // set a icon
            deleteItem.setIcon(ResUtil.getDrawable("imgo_game_sdk_icon_delete"));
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    SwipeMenuListView.OnMenuItemClickListener mMenuClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Only index 0 can occur, since mMenuCreator adds a single item.
            switch (index) {
                case 0:
                    // delete message
                    MessageInfo message = mDatas == null ? null : mDatas.get(position);
                    if (message != null) {
                        String messageId = message.getId();
                        // The position is stored before the request so the success callback knows
                        // which row to drop; an empty id still stores the position but sends
                        // nothing.
                        mDelPosition = position;
                        if (!TextUtils.isEmpty(messageId)) {
                            _delMessage(messageId);
                        }
                    }
                    break;
            }
            return false;
        }
    };

    static {
        // The descriptors must exist before any wrapper builds a JoinPoint from them.
        initJoinPoints();
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_message_list";
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // The order matters: mDatas and mAdapter are created before _requestMessageList, so
        // onRequestMessageListSuccess passes its null checks; mMessageListView must already be set
        // by onInitializeUI or setAdapter would throw.
        mDatas = new ArrayList<>();
        mAdapter = new MessageAdapter(this);
        mPresenter = new MessagePresenter(null, this);
        mMessageListView.setAdapter(mAdapter);
        _requestMessageList();
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mBackBar = findViewByName("id_igsb_message_list_title_bar");
        mBackBar.setTitle(ResUtil.getString("imgo_game_sdk_user_center_message_center"));
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    // back
                    case ImgoGameSDKBar.COMPONENT_BACK:
                        onBackPressed();
                        break;
                    // close
                    case ImgoGameSDKBar.COMPONENT_CLOSE:
                        GameSdkController.getInstance().closeSdk();
                        break;
                }
            }
        });
        mMessageListView = findViewByName("lv_message_list");
        mEmptyView = findViewByName("view_message_empty");
        // The list shows this view whenever the adapter has no rows, including before the first
        // load returns.
        mMessageListView.setEmptyView(mEmptyView);
        mLoadingFrame = findViewByName("loading_frame");
        mMessageListView.setOnItemClickListener(mItemClickListener);
        // set creator
        mMessageListView.setMenuCreator(mMenuCreator);
        mMessageListView.setOnMenuItemClickListener(mMenuClickListener);
    }

    @Override
    public void onRequestMessageListSuccess(@NonNull List<MessageInfo> msg) {
        // Rows are appended to mDatas, not replacing it, and the same list object is handed to the
        // adapter; the null checks skip calls that arrive before onInitializeData.
        if (mAdapter != null && mDatas != null) {
            mDatas.addAll(msg);
            mAdapter.setList(mDatas);
        }
    }

    @Override
    public void onReadMessageSuccess() {
        // Status "1" is written to the cached object inside mDatas, so notifyDataSetChanged shows
        // it without reloading.
        if (mClickedMsg != null && mAdapter != null) {
            mClickedMsg.setStatus("1");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelMessageSuccess() {
        // The size and -1 checks skip removal when nothing was marked or the list is empty; for
        // example, after deleting row 2 of 5, mDatas shrinks to 4 and the old row 3 moves up to
        // index 2.
        if (mAdapter != null && mDatas != null
                && mDatas.size() > 0 && mDelPosition != -1) {
            mDatas.remove(mDelPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toggleLoadingViewVisibility(boolean show) {
        // The null check covers calls made before onInitializeUI has found the frame.
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void openMessage(MessageInfo message) {
        ImgoMessageDetailActivity.openDetail(ImgoMessageListActivity.this, message);
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo errorInfo) {
        // Only non-empty error messages are toasted; the rest are dropped without notice.
        if (!TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            ToastUtil.showToastShort(errorInfo.getErrorMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards teardown to the presenter, which is null if onInitializeData never ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @NetworkCheck
    private void _requestMessageList() {
        JoinPoint joinPoint = Factory.makeJP(requestListJoinPoint, this, this);
        requestMessageListWithAdvice(this, joinPoint, NetworkCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Runs the body only if the method carries NetworkCheck and the device is connected; when
     * offline, it shows a short toast if showToast is set, otherwise nothing happens and no
     * callback follows.
     */
    private static final void requestMessageListWithAdvice(ImgoMessageListActivity imgoMessageListActivity, JoinPoint joinPoint, NetworkCheckAspect networkCheckAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(NetworkCheck.class)) {
            return;
        }
        NetworkCheck networkCheck = method.getAnnotation(NetworkCheck.class);
        if (networkCheck != null) {
            boolean showToast = networkCheck.showToast();
            if (NetworkUtils.isNetworkConnected(ImgoGameApplicationWrapper.getAppContext())) {
                requestMessageList(imgoMessageListActivity, proceedingJoinPoint);
            } else if (showToast) {
                ToastUtil.showToastShort(ResUtil.getString("imgo_game_sdk_network_unavailable"));
            }
        }
    }

    /**
     * The messages are requested for the user id held by UserManager.
     */
    private static final void requestMessageList(ImgoMessageListActivity _this, JoinPoint joinPoint) {

        if(_this.mPresenter != null)
        _this.mPresenter.requestMessageList(UserManager.getInstance().getUserId());
    }

    @NetworkCheck
    private void _readMessage(String messageId) {
        JoinPoint joinPoint = Factory.makeJP(readJoinPoint, this, this, messageId);
        readMessageWithAdvice(this, messageId, joinPoint, NetworkCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Same gate as the list request: offline, no read request is sent and mClickedMsg keeps its
     * old status.
     */
    private static final void readMessageWithAdvice(ImgoMessageListActivity imgoMessageListActivity, String messageId, JoinPoint joinPoint, NetworkCheckAspect networkCheckAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(NetworkCheck.class)) {
            return;
        }
        NetworkCheck networkCheck = method.getAnnotation(NetworkCheck.class);
        if (networkCheck != null) {
            boolean showToast = networkCheck.showToast();
            if (NetworkUtils.isNetworkConnected(ImgoGameApplicationWrapper.getAppContext())) {
                readMessage(imgoMessageListActivity, messageId, proceedingJoinPoint);
            } else if (showToast) {
                ToastUtil.showToastShort(ResUtil.getString("imgo_game_sdk_network_unavailable"));
            }
        }
    }

    private static final void readMessage(ImgoMessageListActivity _this, String messageId, JoinPoint joinPoint) {

        if(_this.mPresenter != null)
        _this.mPresenter.readMessage(messageId);
    }

    @NetworkCheck
    private void _delMessage(String messageId) {
        JoinPoint joinPoint = Factory.makeJP(deleteJoinPoint, this, this, messageId);
        delMessageWithAdvice(this, messageId, joinPoint, NetworkCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void delMessageWithAdvice(ImgoMessageListActivity imgoMessageListActivity, String messageId, JoinPoint joinPoint, NetworkCheckAspect networkCheckAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(NetworkCheck.class)) {
            return;
        }
        NetworkCheck networkCheck = method.getAnnotation(NetworkCheck.class);
        if (networkCheck != null) {
            boolean showToast = networkCheck.showToast();
            if (NetworkUtils.isNetworkConnected(ImgoGameApplicationWrapper.getAppContext())) {
                delMessage(imgoMessageListActivity, messageId, proceedingJoinPoint);
            } else if (showToast) {
                ToastUtil.showToastShort(ResUtil.getString("imgo_game_sdk_network_unavailable"));
            }
        }
    }

    private static final void delMessage(ImgoMessageListActivity _this, String messageId, JoinPoint joinPoint) {
        if(_this.mPresenter != null)
        _this.mPresenter.deleteMessage(messageId);
    }

    /**
     * Builds one method-execution descriptor per NetworkCheck method, recording each method's
     * name, parameter types and parameter names; the advice methods read the annotation back from
     * these signatures.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ImgoMessageListActivity.java", ImgoMessageListActivity.class);
        requestListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "_requestMessageList", "com.cyvenor.gamesdk.main.activity.usercenter.ImgoMessageListActivity", "", "", "", "void"), 155);
        readJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "_readMessage", "com.cyvenor.gamesdk.main.activity.usercenter.ImgoMessageListActivity", "java.lang.String", "messageId", "", "void"), 162);
        deleteJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "_delMessage", "com.cyvenor.gamesdk.main.activity.usercenter.ImgoMessageListActivity", "java.lang.String", "messageId", "", "void"), 169);
    }
}
