/*
 * a() passes this.d, the number 48 and f.A to h.access$9500, using the object h.a() returns.
 */
package com.igexin.push.core.c;

class af extends com.igexin.push.b.d {
    final h a;

    af(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 48, com.igexin.push.core.f.A);
    }
}
