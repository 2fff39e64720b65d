/*
 * a() passes this.d, the number 12 and the text form of f.L to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class ag extends com.igexin.push.b.d {
    final h a;

    ag(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 12, String.valueOf(com.igexin.push.core.f.L));
    }
}
