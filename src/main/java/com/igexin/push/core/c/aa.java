/*
 * Subclass of com.igexin.push.b.d whose a() passes this.d, the number 2 and f.y to h.access$9500,
 * then numbers 1 and 20 with h.access$9700 results to h.access$9600, and finally calls f() on the
 * stored h.
 */
package com.igexin.push.core.c;

class aa extends com.igexin.push.b.d {
    final h a;

    aa(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h instance = h.a();
        h.access$9500(instance, this.d, 2, com.igexin.push.core.f.y);
        h.access$9600(instance, this.d, 1, h.access$9700(this.a, String.valueOf(com.igexin.push.core.f.q_2)));
        h.access$9600(instance, this.d, 20, h.access$9700(this.a, com.igexin.push.core.f.r));
        this.a.f();
    }
}
