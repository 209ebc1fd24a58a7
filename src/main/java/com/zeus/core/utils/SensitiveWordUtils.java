package com.zeus.core.utils;

/**
 * The sensitive-word helper that the certification dialog holds while it is open.
 */
public class SensitiveWordUtils {
}
