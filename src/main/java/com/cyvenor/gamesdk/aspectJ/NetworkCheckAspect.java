/*
 * aroundNetworkCheck reads the annotation from the intercepted method by reflection and checks
 * connectivity with the application context. It then either proceeds, returning the method's own
 * result, or returns null without running it.
 */
package com.cyvenor.gamesdk.aspectJ;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.support.ResUtil;
import com.cyvenor.gamesdk.util.NetworkUtils;
import com.cyvenor.gamesdk.util.ToastUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * Advice for @NetworkCheck methods: runs the method only while a connection exists; offline it
 * shows imgo_game_sdk_network_unavailable when showToast. Woven classes get the instance from aspectOf().
 */
public class NetworkCheckAspect {
    private static final NetworkCheckAspect INSTANCE = new NetworkCheckAspect();

    public static NetworkCheckAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundNetworkCheck(ProceedingJoinPoint joinPoint) throws Throwable {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        NetworkCheck check = method.getAnnotation(NetworkCheck.class);
        if (check == null) {
            // A method without the annotation is not run at all.
            return null;
        }
        if (NetworkUtils.isNetworkConnected(ImgoGameApplicationWrapper.getAppContext())) {
            return joinPoint.proceed();
        }
        if (check.showToast()) {
            // The text is looked up by resource name; with showToast false the method is skipped
            // silently.
            ToastUtil.showToastShort(ResUtil.getString("imgo_game_sdk_network_unavailable"));
        }
        return null;
    }
}
