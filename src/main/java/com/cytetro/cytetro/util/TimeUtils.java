/*
 * Declares the TimeUtils class, which has no members.
 */
package com.cytetro.cytetro.util;

public class TimeUtils {
}
