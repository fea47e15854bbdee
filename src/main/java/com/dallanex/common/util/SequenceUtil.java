/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dallanex.common.util;

public class SequenceUtil {

}
