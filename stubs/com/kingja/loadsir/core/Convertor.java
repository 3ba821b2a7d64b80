/*
 * Stand-in for LoadSir's Convertor (com.kingja.loadsir, not served here): maps a value to the
 * status to show.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
