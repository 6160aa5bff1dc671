/*
 * Callback receiving every tracked event as a type string plus string parameters; EventKind only
 * groups three int constants.
 */
package com.solvivan.rocketclean.pro;

import java.util.Map;

public interface EventListener {
    /**
     * @param type   事件类型
     * @param params 字符串类型的参数
     */
    void onEvent(String type, Map<String, String> params);

    final class EventKind {
        public static final int VALUE_ONE = 1;
        public static final int VALUE_TWO = 2;
        public static final int VALUE_THREE = 3;


        /**
         * Private, so outside code reads the constants only through the public fields.
         */
        private static final int[] VALUES = new int[]{
                VALUE_ONE, VALUE_TWO, VALUE_THREE
        };


        protected EventKind() {
        }

    }
}
