package com.zeus.server;

import com.zeus.core.callback.Callback;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.user.api.entity.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Zeus game server, in process: its identity check answers from a table of
 * people (name and ID number) that its caller registers; sign-in makes guest accounts, which
 * binding makes dependable; billing answers unpaid unless a test has called acceptPayments, and
 * keeps the paid orders until the game reports them delivered; cd keys are redeemed once from the
 * table its caller gives, and the remote config is the table its caller gives. When its instance is
 * made, it also takes people, cd keys and config from stubs/zeus-server.properties if that file is
 * there (person.<ID number>=<name>, cdkey.<code>=<message>, config.<key>=<value>).
 */
public class ZeusServer {

    public static final int ERROR_UNKNOWN_ACCOUNT = 101;

    public static final int ERROR_UNPAID = 201;

    public static final int ERROR_UNKNOWN_CD_KEY = 301;

    public static final int ERROR_USED_CD_KEY = 302;

    private static final File DATA = new File("stubs", "zeus-server.properties");

    private static final ZeusServer INSTANCE = new ZeusServer();

    private final Map<String, String> people = new ConcurrentHashMap<>();

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    private final Map<String, Order> paidOrders = new ConcurrentHashMap<>();

    private volatile boolean acceptingPayments;

    private final Map<String, String> cdKeys = new ConcurrentHashMap<>();

    private final Map<String, Boolean> usedCdKeys = new ConcurrentHashMap<>();

    private volatile Map<String, String> remoteConfig = new HashMap<>();

    private ZeusServer() {
        if (!DATA.isFile()) {
            return;
        }
        Properties data = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(DATA.toPath()), StandardCharsets.UTF_8)) {
            data.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        for (String name : data.stringPropertyNames()) {
            String value = data.getProperty(name);
            if (name.startsWith("person.")) {
                people.put(name.substring("person.".length()), value);
            } else if (name.startsWith("cdkey.")) {
                cdKeys.put(name.substring("cdkey.".length()), value);
            } else if (name.startsWith("config.")) {
                remoteConfig.put(name.substring("config.".length()), value);
            }
        }
    }

    public static ZeusServer getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a person: the identity check passes for this name with this ID number.
     */
    public void registerPerson(String name, String idNumber) {
        people.put(idNumber, name);
    }

    /**
     * The identity check: whether the ID number is registered under this name.
     */
    public boolean checkIdentity(String name, String idNumber) {
        return name.equals(people.get(idNumber));
    }

    /**
     * Signs in the install's guest account of this id, a new one for a null id, with a new token.
     * The stand-in keeps nothing across processes, so it takes an id it has not seen for the guest
     * account that the install kept.
     */
    public void signIn(String userId, Callback<UserInfo> callback) {
        if (userId == null) {
            userId = "guest-" + UUID.randomUUID();
        }
        accounts.putIfAbsent(userId, new Account(userId));
        callback.onSuccess(accounts.get(userId).userInfo());
    }

    /**
     * Binds the account, whose id is dependable from then on.
     */
    public void bindAccount(String userId, Callback<UserInfo> callback) {
        Account account = account(userId);
        if (account == null) {
            callback.onFailed(ERROR_UNKNOWN_ACCOUNT, "unknown account");
        } else {
            account.bound = true;
            callback.onSuccess(account.userInfo());
        }
    }

    /**
     * For tests only: whether the payments asked for from now on are made. By default none is.
     */
    public void acceptPayments(boolean accept) {
        acceptingPayments = accept;
    }

    /**
     * Billing: answers the account's payment unpaid, or, while payments are accepted, keeps the
     * paid order and answers it.
     */
    public void pay(String userId, PayParams params, Callback<PayOrderInfo> callback) {
        if (account(userId) == null) {
            callback.onFailed(ERROR_UNKNOWN_ACCOUNT, "unknown account");
        } else if (acceptingPayments) {
            Order order = new Order(userId, new PayOrderInfo(UUID.randomUUID().toString(), params.getProductId()));
            paidOrders.put(order.info.getOrderId(), order);
            callback.onSuccess(order.info);
        } else {
            callback.onFailed(ERROR_UNPAID, "not paid");
        }
    }

    /**
     * The account's paid orders that the game has not delivered yet.
     */
    public void queryPaidOrders(String userId, Callback<List<PayOrderInfo>> callback) {
        if (account(userId) == null) {
            callback.onFailed(ERROR_UNKNOWN_ACCOUNT, "unknown account");
            return;
        }
        List<PayOrderInfo> paid = new ArrayList<>();
        for (Order order : paidOrders.values()) {
            if (order.userId.equals(userId) && !order.delivered) {
                paid.add(order.info);
            }
        }
        callback.onSuccess(paid);
    }

    /**
     * The game reports the order delivered.
     */
    public void deliver(String orderId) {
        Order order = paidOrders.get(orderId);
        if (order != null) {
            order.delivered = true;
        }
    }

    /**
     * Adds cd keys: each code with the message its redemption answers.
     */
    public void putCdKeys(Map<String, String> keys) {
        cdKeys.putAll(keys);
    }

    /**
     * Redeems a cd key once: its message, or a failure for an unknown or used code.
     */
    public void redeemCdKey(String code, Callback<String> callback) {
        String message = code == null ? null : cdKeys.get(code);
        if (message == null) {
            callback.onFailed(ERROR_UNKNOWN_CD_KEY, "unknown cd key");
        } else if (usedCdKeys.putIfAbsent(code, Boolean.TRUE) != null) {
            callback.onFailed(ERROR_USED_CD_KEY, "cd key already used");
        } else {
            callback.onSuccess(message);
        }
    }

    /**
     * Sets the remote config: the values by key.
     */
    public void setRemoteConfig(Map<String, String> config) {
        remoteConfig = new HashMap<>(config);
    }

    public Map<String, String> getRemoteConfig() {
        return new HashMap<>(remoteConfig);
    }

    /**
     * The account of this id, or null for a null or unknown id.
     */
    private Account account(String userId) {
        return userId == null ? null : accounts.get(userId);
    }

    private static class Account {

        final String id;

        volatile boolean bound;

        Account(String id) {
            this.id = id;
        }

        UserInfo userInfo() {
            return new UserInfo(id, UUID.randomUUID().toString(), id, bound);
        }
    }

    private static class Order {

        final String userId;

        final PayOrderInfo info;

        volatile boolean delivered;

        Order(String userId, PayOrderInfo info) {
            this.userId = userId;
            this.info = info;
        }
    }
}
