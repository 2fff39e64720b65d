/*
 * a() passes this.d, the number 47 and the text form of f.aE to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class x extends com.igexin.push.b.d {
    final h a;

    x(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 47, String.valueOf(com.igexin.push.core.f.aE));
    }
}
