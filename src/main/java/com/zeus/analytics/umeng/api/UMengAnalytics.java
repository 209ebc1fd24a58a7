/*
 * Static facade for analytics calls that holds no state apart from its log tag. Most methods pass
 * their arguments to an overload on the object returned by b.b() and then write a debug line
 * through LogUtils. The pay variants without a channel instead delegate to a sibling overload that
 * supplies channel 1. No call order is enforced here.
 */
package com.zeus.analytics.umeng.api;

import com.zeus.analytics.f.a.b;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

@Deprecated
public final class UMengAnalytics {
    /**
     * getName gives the fully qualified class name, so log entries carry the package as well.
     */
    private static final String TAG = UMengAnalytics.class.getName();

    @Deprecated
    public static void bonus(double coin, int trigger) {
        b.b().a(coin, trigger);
        LogUtils.d(TAG, "[bonus] coin=" + coin + ",trigger=" + trigger);
    }

    @Deprecated
    public static void bonus(String productId, int number, double price, int trigger) {
        b.b().a(productId, number, price, trigger);
        LogUtils.d(TAG, "[bonus] productId=" + productId + ",number=" + number + ",price=" + price + ",trigger=" + trigger);
    }

    @Deprecated
    public static void buy(String productId, int number, double price) {
        b.b().a(productId, number, price);
        LogUtils.d(TAG, "[buy] productId=" + productId + ",number=" + number + ",price=" + price);
    }

    /**
     * Overloads of a are chosen by static argument types: failLevel reaches a(String) while
     * onPlayerLevel reaches a(int), so changing a parameter type here silently switches the
     * target.
     */
    public static void failLevel(String level) {
        b.b().a(level);
        LogUtils.d(TAG, "[failLevel] " + level);
    }

    public static void finishLevel(String level) {
        b.b().b(level);
        LogUtils.d(TAG, "[finishLevel] " + level);
    }

    @Deprecated
    public static void onAccountSignIn(String accountId, String accountType) {
        b.b().a(accountId, accountType);
        // The log line carries neither accountId nor accountType.
        LogUtils.d(TAG, "[onAccountSignIn] ");
    }

    @Deprecated
    public static void onAccountSignOff() {
        b.b().c();
        LogUtils.d(TAG, "[onAccountSignOff] ");
    }

    public static void onEvent(String eventId) {
        b.b().c(eventId);
        LogUtils.d(TAG, "[onEvent] " + eventId);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        b.b().a(eventId, params);
        LogUtils.d(TAG, "[onEvent] " + eventId);
    }

    /**
     * Logs under the same [onEvent] label as the two onEvent overloads, so log output alone does
     * not show which one ran.
     */
    public static void onEventObject(String eventId, Map<String, Object> params) {
        b.b().b(eventId, params);
        LogUtils.d(TAG, "[onEvent] " + eventId);
    }

    public static void onEventValue(String eventId, Map<String, String> params, int value) {
        b.b().a(eventId, params, value);
        LogUtils.d(TAG, "[onEventValue] " + eventId);
    }

    @Deprecated
    public static void onPlayerLevel(int level) {
        b.b().a(level);
        LogUtils.d(TAG, "[onPlayerLevel] " + level);
    }

    @Deprecated
    public static void pay(double money, double coin) {
        // The channel defaults to 1, so pay(6.0, 60.0) ends in b.b().a(6.0, 60.0, 1) and logs
        // channel=1.
        pay(money, coin, 1);
    }

    @Deprecated
    public static void pay(double money, double coin, int channel) {
        b.b().a(money, coin, channel);
        LogUtils.d(TAG, "[pay] money=" + money + ",coin=" + coin + ",channel=" + channel);
    }

    @Deprecated
    public static void pay(double money, String currencyType, double coin, int channel, String orderId) {
        b.b().a(money, currencyType, coin, channel, orderId);
        LogUtils.d(TAG, "[pay] money=" + money + ",currencyType=" + currencyType + ",coin=" + coin + ",channel=" + channel + ",orderId=" + orderId);
    }

    @Deprecated
    public static void pay(double money, String currencyType, double coin, String orderId) {
        // Fills channel with 1 before the orderId, matching the five-argument overload's parameter
        // order.
        pay(money, currencyType, coin, 1, orderId);
    }

    /**
     * A call with an int third argument and a double fourth resolves here rather than to the
     * currencyType/orderId overload, then gets channel 1.
     */
    @Deprecated
    public static void pay(double money, String productId, int number, double coin) {
        pay(money, productId, number, coin, 1);
    }

    @Deprecated
    public static void pay(double money, String productId, int number, double coin, int channel) {
        b.b().a(money, productId, number, coin, channel);
        LogUtils.d(TAG, "[pay] money=" + money + ",productId=" + productId + ",number=" + number + ",coin=" + coin + ",channel=" + channel);
    }

    public static void startLevel(String level) {
        b.b().d(level);
        LogUtils.d(TAG, "[startLevel] " + level);
    }

    @Deprecated
    public static void use(String productId, int number, double price) {
        // use and buy take identical parameter types but reach different methods, b versus a, so
        // the two calls must not be swapped.
        b.b().b(productId, number, price);
        LogUtils.d(TAG, "[use] productId=" + productId + ",number=" + number + ",price=" + price);
    }
}
