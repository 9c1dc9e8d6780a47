package com.cyvenor.gamesdk.aspectJ;

import android.view.View;

import com.cyvenor.gamesdk.annotation.FastClickIntercept;
import com.cyvenor.gamesdk.util.FastClickChecker;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * Advice for @FastClickIntercept handlers: runs the handler only when its first View argument was
 * not clicked within the annotation's interval. Woven classes get the instance from aspectOf().
 */
public class FastClickAspect {
    private static final FastClickAspect INSTANCE = new FastClickAspect();

    public static FastClickAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundFastClick(ProceedingJoinPoint joinPoint) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        if (view == null) {
            return null;
        }
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        FastClickIntercept intercept = method.getAnnotation(FastClickIntercept.class);
        if (intercept == null || FastClickChecker.isFastDoubleClick(view, intercept.interval())) {
            return null;
        }
        return joinPoint.proceed();
    }
}
