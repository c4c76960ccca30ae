/*
 * List resource bundle that also reports a key attribute, which the message table wrapper reads to
 * pad short keys.
 */
package com.ibm.javart.webtrans;

import java.util.ListResourceBundle;

public abstract class VGKeyedBundle extends ListResourceBundle {

    public abstract int getKeyAttrs();
    
}
