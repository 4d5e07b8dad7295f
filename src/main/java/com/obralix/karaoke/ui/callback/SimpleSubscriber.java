package com.obralix.karaoke.ui.callback;

public class SimpleSubscriber<T> extends a.b.f.a_2<T> {
    @Override
    public void c_() {

    }

    @Override
    public void a_(T aBoolean) {

    }

    /**
     * Only errors do anything here: the stack trace is printed and the error goes no further.
     */
    @Override
    public void a(Throwable t) {
        t.printStackTrace();
    }
}
