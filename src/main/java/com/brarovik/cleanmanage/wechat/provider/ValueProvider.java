/*
 * Generic supplier that returns a value of type C from each call to provide.
 */
package com.brarovik.cleanmanage.wechat.provider;

public interface ValueProvider<C> {

    C provide();
}
