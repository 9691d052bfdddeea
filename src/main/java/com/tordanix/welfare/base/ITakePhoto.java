/*
 * Declares an empty interface with no methods, so implementing it adds no members.
 */
package com.tordanix.welfare.base;

public interface ITakePhoto {
}
