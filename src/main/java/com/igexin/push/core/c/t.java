/*
 * a() passes this.d, the number 8 and the text form of f.H to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class t extends com.igexin.push.b.d {
    final h a;

    t(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 8, String.valueOf(com.igexin.push.core.f.H));
    }
}
