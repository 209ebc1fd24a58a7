package com.zeus.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Zeus game server, in process: its identity check answers from a table of
 * people (name and ID number) that its caller registers.
 */
public class ZeusServer {

    private static final ZeusServer INSTANCE = new ZeusServer();

    private final Map<String, String> people = new ConcurrentHashMap<>();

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
}
