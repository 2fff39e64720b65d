/*
 * a() passes this.d, the number 13 and f.N to h.access$9500, using the object h.a() returns.
 */
package com.igexin.push.core.c;

class l extends com.igexin.push.b.d {
    final h a;

    l(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 13, com.igexin.push.core.f.N);
    }
}
