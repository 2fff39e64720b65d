/*
 * a() passes this.d, the number 17 and the text form of f.R to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class o extends com.igexin.push.b.d {
    final h a;

    o(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 17, String.valueOf(com.igexin.push.core.f.R));
    }
}
