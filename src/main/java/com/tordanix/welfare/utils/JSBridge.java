package com.tordanix.welfare.utils;

/**
 * Has no members.
 */
public class JSBridge {
}
