/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.vo;

import java.io.Serializable;

/**
 * Base class of the beans that cross service boundaries.
 */
public class BaseBean implements Serializable {
}
