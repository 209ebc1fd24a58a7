package com.zeus.user.api;

/**
 * Result of real-name certification; the age on success comes from the ID number.
 */
public interface OnRealNameCertificationListener {

    void onCertificationSuccess(int age);

    void onCertificationFailed();
}
