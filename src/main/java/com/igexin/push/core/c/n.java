/*
 * a() passes this.d, the number 16 and the text form of f.P to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class n extends com.igexin.push.b.d {
    final h a;

    n(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 16, String.valueOf(com.igexin.push.core.f.P));
    }
}
