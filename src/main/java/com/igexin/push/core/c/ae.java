/*
 * a() passes this.d, the number 46 and f.z to h.access$9500, using the object h.a() returns.
 */
package com.igexin.push.core.c;

class ae extends com.igexin.push.b.d {
    final h a;

    ae(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 46, com.igexin.push.core.f.z);
    }
}
