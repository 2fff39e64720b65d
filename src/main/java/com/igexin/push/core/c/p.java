/*
 * a() passes this.d, the number 18 and the text form of f.T to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class p extends com.igexin.push.b.d {
    final h a;

    p(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 18, String.valueOf(com.igexin.push.core.f.T));
    }
}
