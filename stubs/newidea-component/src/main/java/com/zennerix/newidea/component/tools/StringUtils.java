/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.tools;

/**
 * String checks: commons-lang3's.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
