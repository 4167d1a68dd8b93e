/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.strategy;

/**
 * A strategy that answers a result for the params it matches.
 */
public interface IReturnedStrategy<R, P> {

    R execute(P param);

    boolean match(P param);
}
