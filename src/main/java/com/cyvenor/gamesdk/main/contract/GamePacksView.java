/*
 * Defines the callbacks for the game pack screen: the pack list on success, exchange of a pack for
 * its code, non-null failure info and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.GamePacksInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.List;

/**
 * 礼包相关
 *
 */

public interface GamePacksView extends BaseView {

    /**
     * 获取礼包列表
     */
    void requestGamePacksListSuccess(@NonNull List<GamePacksInfo> infoList);

    /**
     * Receives the code of the pack that was exchanged, never null.
     */
    void exchangeGamePacks(@NonNull String code);

    void onExceptionInfo(@NonNull ImgoExceptionInfo info);

    void toggleLoadingViewVisibility(boolean isVisible);
}
