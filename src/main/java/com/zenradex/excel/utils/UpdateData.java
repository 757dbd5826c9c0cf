/*
 * Declares an empty class with no fields or methods.
 */
package com.zenradex.excel.utils;

public class UpdateData {
}
