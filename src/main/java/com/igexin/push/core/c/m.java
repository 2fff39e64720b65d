/*
 * a() passes this.d, the number 15 and the text form of f.O to h.access$9500, using the object
 * h.a() returns.
 */
package com.igexin.push.core.c;

class m extends com.igexin.push.b.d {
    final h a;

    m(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 15, String.valueOf(com.igexin.push.core.f.O));
    }
}
