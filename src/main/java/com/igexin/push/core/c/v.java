/*
 * a() passes this.d, the number 32 and the text form of f.M to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class v extends com.igexin.push.b.d {
    final h a;

    v(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 32, String.valueOf(com.igexin.push.core.f.M));
    }
}
