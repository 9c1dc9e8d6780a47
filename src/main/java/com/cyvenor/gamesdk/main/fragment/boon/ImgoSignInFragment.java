/*
 * Shows the user's seven-day sign-in strip and lets them sign in for today. After the views are
 * bound, onInitializeData asks the host presenter for the streak. queryContinueSignDaysSuccess
 * then fills in the coin total, streak text, button state and the seven date slots, and makes the
 * container visible. The sign-in button sends a request through the same presenter, and
 * signInSuccess marks today's slot, adds one to the local streak and shows the new coin total.
 * mTodayDateIndex is set while the slots are laid out, and both callbacks use it to find today's
 * slot; until a query result arrives it is 0.
 */
package com.cyvenor.gamesdk.main.fragment.boon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.FastClickIntercept;
import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.ContinueSignDaysInfo;
import com.cyvenor.gamesdk.entity.UserSignInInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.contract.SignInContract;
import com.cyvenor.gamesdk.main.params.SignInRequest;
import com.cyvenor.gamesdk.main.presenter.SignInPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class ImgoSignInFragment extends ImgoBoonFragmentBase implements View.OnClickListener, SignInContract.SignInCallback {

    /**
     * The getTodaySign() value meaning today is already signed; any other value is treated as not
     * signed.
     */
    private static final int TODAY_SIGN = 1;// 已签到

    /**
     * Number of day slots, and also the cycle length used with the streak and the coin cap shown
     * once the streak reaches a full cycle.
     */
    private static final int DISPLAY_NUM = 7;

    private View mRootContainer;

    private TextView mCoinTv;
    private TextView mSignNumTv;
    private TextView mDoSignBtn;
    private TextView mSignRuleTv;

    private TextView mCoinFirst;
    private TextView mDateFirst;
    private TextView mCoinSecond;
    private TextView mDateSecond;
    private TextView mCoinThird;
    private TextView mDateThird;
    private TextView mCoinFourth;
    private TextView mDateFourth;
    private TextView mCoinFifth;
    private TextView mDateFifth;
    private TextView mCoinSixth;
    private TextView mDateSixth;
    private TextView mCoinSeventh;
    private TextView mDateSeventh;

    /**
     * Slots in screen order, index 0 being the first day of the current cycle; built once in
     * setupDateHolderList and read by index afterwards.
     */
    private List<DateHolder> mDateHolderList;

    /**
     * Coin total from the last query; signInSuccess shows info.getIntegral() directly and does not
     * update this field.
     */
    private int mCoin;
    private int mContinueDays = 0;
    /**
     * Index of today's slot, computed in handleSignResult.
     */
    private int mTodayDateIndex;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_sign";
    }

    @Override
    protected void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        // 获取View对象
        mRootContainer = findViewByName("view_sign_container");
        mCoinTv = findViewByName("tv_sign_my_coin");
        mSignNumTv = findViewByName("tv_sign_num");
        mDoSignBtn = findViewByName("tv_sign_do_sign");
        mDoSignBtn.setOnClickListener(this);
        mSignRuleTv = findViewByName("tv_sign_rule");
        mSignRuleTv.setOnClickListener(this);

        mDateFirst = findViewByName("tv_date_first");
        mCoinFirst = findViewByName("indicator_date_first");
        mDateSecond = findViewByName("tv_date_second");
        mCoinSecond = findViewByName("indicator_date_second");
        mDateThird = findViewByName("tv_date_third");
        mCoinThird = findViewByName("indicator_date_third");
        mDateFourth = findViewByName("tv_date_fourth");
        mCoinFourth = findViewByName("indicator_date_fourth");
        mDateFifth = findViewByName("tv_date_fifth");
        mCoinFifth = findViewByName("indicator_date_fifth");
        mDateSixth = findViewByName("tv_date_sixth");
        mCoinSixth = findViewByName("indicator_date_sixth");
        mDateSeventh = findViewByName("tv_date_seventh");
        mCoinSeventh = findViewByName("indicator_date_seventh");

        setupDateHolderList();
    }

    /**
     * The order here must match the on-screen order, because slot i is labelled with the first
     * date plus i days and offers i + 1 coins.
     */
    private void setupDateHolderList() {
        mDateHolderList = new ArrayList<>(DISPLAY_NUM);
        mDateHolderList.add(new DateHolder(mCoinFirst, mDateFirst));
        mDateHolderList.add(new DateHolder(mCoinSecond, mDateSecond));
        mDateHolderList.add(new DateHolder(mCoinThird, mDateThird));
        mDateHolderList.add(new DateHolder(mCoinFourth, mDateFourth));
        mDateHolderList.add(new DateHolder(mCoinFifth, mDateFifth));
        mDateHolderList.add(new DateHolder(mCoinSixth, mDateSixth));
        mDateHolderList.add(new DateHolder(mCoinSeventh, mDateSeventh));
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // 查询当前用户，连续签到天数
        SignInPresenter presenter = getHostPresenter();
        // Without a presenter or network no query is sent, and the slots stay unfilled.
        if (null != presenter && checkNetwork()) {
            presenter.queryContinueSignDays(UserManager.getInstance().getUserId());
        }
    }

    @FastClickIntercept
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name at runtime, so these names must match those bound in
        // onInitializeUI.
        if (id == ResourceIds.getId("tv_sign_do_sign")) {
            _signIn();
        } else if (id == ResourceIds.getId("tv_sign_rule")) {
            _openSignInRule();
        }
    }

    /**
     * 签到
     */
    @NetworkCheck
    private void _signIn() {
        SignInPresenter presenter = getHostPresenter();
        if (null != presenter) {
            // Carries the current user's id and token; the result comes back through the
            // SignInCallback methods of this fragment.
            SignInRequest param = new SignInRequest();
            param.userId = UserManager.getInstance().getUserId();
            param.token = UserManager.getInstance().getToken();
            presenter.signIn(param);
        }
    }

    //打开签到规则
    private void _openSignInRule() {
        SignInPresenter presenter = getHostPresenter();
        if (null != presenter) {
            presenter.openSignInRule();
        }
    }

    @Override
    public void signInSuccess(@NonNull UserSignInInfo info) {
        ToastUtil.showToastShort("签到成功");
        // mTodayDateIndex was computed while today was still unsigned, so it already points at
        // today's slot. The increment that follows gives the new streak, e.g. 3 becomes 4.
        setTodaySignStatus();
        mContinueDays = mContinueDays + 1;
        if (null != mSignNumTv) {
            // 连续签到
            mSignNumTv.setText(String.format(Locale.US, "已连续签到:%d天", mContinueDays));
        }
        if (null != mDoSignBtn) {
            mDoSignBtn.setEnabled(false);
            mDoSignBtn.setText("已签到");
        }
        if (null != mCoinTv) {
            mCoinTv.setText(String.valueOf(info.getIntegral()));
        }
    }

    @Override
    public void queryContinueSignDaysSuccess(@NonNull ContinueSignDaysInfo info) {
        mCoin = info.getIntegral();
        mContinueDays = info.getContinueDays();

        if (null != mCoinTv) {
            mCoinTv.setText(String.valueOf(mCoin));
        }

        if (null != mSignNumTv) {
            // 连续签到
            mSignNumTv.setText(String.format(Locale.US, "已连续签到:%d天", mContinueDays));
        }

        // Only an exact match with TODAY_SIGN counts as signed.
        boolean isSign = TODAY_SIGN == info.getTodaySign();
        handleSignResult(isSign, mContinueDays);

        if (null != mRootContainer) {
            mRootContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置签到的结果
     *
     * @param isSign       是否签到
     * @param continueDays 签到天数
     */
    private void handleSignResult(boolean isSign, int continueDays) {
        if (isSign) {
            // 已经签到
            mDoSignBtn.setEnabled(false);
            mDoSignBtn.setText("已签到");
        } else {
            mDoSignBtn.setEnabled(true);
            mDoSignBtn.setText("点击签到");
        }
        // 今天在七天周期中的位置
        int todayIndex = continueDays % DISPLAY_NUM;
        // A streak that already includes today counts today, so step back one: a streak of 3,
        // signed, gives index 2. When the remainder is 0, no step is taken and today lands in the
        // first slot.
        if (isSign && todayIndex > 0) {
            todayIndex = todayIndex - 1;
        }
        mTodayDateIndex = todayIndex;

        Calendar calendar = new GregorianCalendar();
        // Moving back todayIndex days from now gives the date shown in slot 0.
        calendar.add(Calendar.DATE, -todayIndex);
        Date firstDate = calendar.getTime();
        handleEachDateView(firstDate, todayIndex, continueDays, isSign);
    }

    private void handleEachDateView(Date firstDate, int signedNum, int continueDays, boolean isSign) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDate);
        for (int i = 0; i < mDateHolderList.size(); i++) {
            // Adding i here and subtracting it at the end of the loop returns the calendar to
            // firstDate each time, so every slot is offset from the first date. Adding to
            // DAY_OF_WEEK moves the date by whole days and rolls over month ends.
            calendar.add(Calendar.DAY_OF_WEEK, i);
            // Calendar months are zero-based, hence the +1 for the month.day label.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DateHolder dateHolder = mDateHolderList.get(i);
            dateHolder.dateTv.setText(month + "." + day);
            // Slots before today are disabled to show them as already collected.
            if (i < signedNum) {
                dateHolder.coinTv.setEnabled(false);
            } else {
                dateHolder.coinTv.setEnabled(true);
            }

            // Once the streak reaches a full cycle, every slot offers the maximum of 7. Otherwise
            // slot i offers i + 1, e.g. the third slot shows +3.
            if (continueDays >= DISPLAY_NUM) {
                dateHolder.coinTv.setText("+" + DISPLAY_NUM);
            } else {
                int coin = i + 1;
                dateHolder.coinTv.setText("+" + coin);
            }
            calendar.add(Calendar.DAY_OF_WEEK, -i);
        }

        // Today's own slot is disabled only when today is already signed.
        if (isSign) {
            setTodaySignStatus();
        }
    }

    private void setTodaySignStatus() {
        // The checks stop a call made before the list exists, or with an index outside the seven
        // slots, from throwing.
        if (null != mDateHolderList && !mDateHolderList.isEmpty() && mTodayDateIndex >= 0 && mTodayDateIndex < mDateHolderList.size()) {
            DateHolder dateHolder = mDateHolderList.get(mTodayDateIndex);
            dateHolder.coinTv.setEnabled(false);
        }
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo info) {
        // Errors with no or an empty message show nothing.
        if (info != null && !TextUtils.isEmpty(info.getErrorMessage())) {
            ToastUtil.showToastShort(info.getErrorMessage());
        }
    }

    /**
     * Pairs one slot's coin indicator with its date label.
     */
    private static class DateHolder {
        TextView coinTv;
        TextView dateTv;

        DateHolder(TextView coinTv, TextView dateTv) {
            this.coinTv = coinTv;
            this.dateTv = dateTv;
        }
    }
}
