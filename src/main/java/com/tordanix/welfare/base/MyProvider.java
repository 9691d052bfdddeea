/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything, so it behaves as
 * FileProvider does.
 */
package com.tordanix.welfare.base;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
