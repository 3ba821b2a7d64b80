/*
 * Stand-in for LoadSir's SuccessCallback (com.kingja.loadsir, not served here): the status that
 * shows the registered view itself.
 */
package com.kingja.loadsir.callback;

public class SuccessCallback extends Callback {
    @Override
    public int onCreateView() {
        return 0;
    }
}
