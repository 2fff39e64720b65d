/*
 * a() passes this.d, the number 11 and the text form of f.K to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class k extends com.igexin.push.b.d {
    final h a;

    k(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 11, String.valueOf(com.igexin.push.core.f.K));
    }
}
