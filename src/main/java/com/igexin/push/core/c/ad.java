/*
 * a() passes this.d, the number 2 and f.y to h.access$9500, then reads com.igexin.push.util.f.c().
 */
package com.igexin.push.core.c;

class ad extends com.igexin.push.b.d {
    final h a;

    ad(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9500(h.a(), this.d, 2, com.igexin.push.core.f.y);
        String value = com.igexin.push.util.f.c();
        // A null value, or one of five characters or fewer, leads to com.igexin.push.util.f.e(); a
        // six-character value skips it.
        if (value == null || value.length() <= 5) {
            com.igexin.push.util.f.e();
        }
    }
}
