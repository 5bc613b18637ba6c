// Stand-in for SecVerify's ConfigLoader (SDK not served): hands out the one-click config, one entry
// per carrier ("cmccLogin", "cuccLogin", "ctccLogin"). The carriers here need no keys, so each
// entry is an empty settings map.
package com.mob.secverify.core;

import java.util.HashMap;

public class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();
    /**
     * The thread that asked SecVerify for a result; the thread PureImpl starts to load the config
     * inherits it. PureImpl waits on that thread for the config, and loadWith answers once the
     * requester waits, as a config fetched over the network does.
     */
    private static final InheritableThreadLocal<Thread> REQUESTER = new InheritableThreadLocal<>();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public static void setRequester(Thread requester) {
        if (requester == null) {
            REQUESTER.remove();
        } else {
            REQUESTER.set(requester);
        }
    }

    public void load(InternalCallback<HashMap<String, Object>> callback) {
        callback.onSuccess(config());
    }

    public void loadWith(Object extra, InternalCallback<HashMap<String, Object>> callback) {
        Thread requester = REQUESTER.get();
        while (requester != null && requester != Thread.currentThread() && requester.isAlive()
                && requester.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        callback.onSuccess(config());
    }

    private HashMap<String, Object> config() {
        HashMap<String, Object> config = new HashMap<>();
        config.put("cmccLogin", new HashMap<String, Object>());
        config.put("cuccLogin", new HashMap<String, Object>());
        config.put("ctccLogin", new HashMap<String, Object>());
        return config;
    }
}
