/*
 * Stand-in for the cocos2d-x engine's JS bridge (org.cocos2dx.lib): the JS runtime is absent, so
 * evalString records and prints the JS it is given.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String value) {
        evaluated.add(value);
        System.out.println("[js] " + value);
        // Always 0 in this stub; the engine's native evalString runs the string as JS.
        return 0;
    }

    /** What JS has received so far, oldest first. */
    public static List<String> getEvaluated() {
        return evaluated;
    }
}
