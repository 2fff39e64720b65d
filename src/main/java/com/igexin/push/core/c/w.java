/*
 * a() passes this.d, the number 6 and the text form of f.G to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class w extends com.igexin.push.b.d {
    final h a;

    w(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 6, String.valueOf(com.igexin.push.core.f.G));
    }
}
