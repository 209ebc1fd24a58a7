package com.prirara.sdk.entity;

/**
 * The envelope of every ad server answer: {"success":true,"message":"","data":...}.
 */
public class BaseMagicEntity {

    /**
     * False when the answer has no success field.
     */
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
