/*
 * The user-centre profile screen: the logout callbacks of LogoutContract.
 */
package com.cyvenor.gamesdk.main.contract;

public interface UserInfoView extends LogoutContract {
}
