/*
 * a() passes this.d, the number 22 and h.access$9700 of the string given at construction to
 * h.access$9600 on h.a()'s result.
 */
package com.igexin.push.core.c;

class u extends com.igexin.push.b.d {
    final h b;
    final String a;

    u(h messageDispatcher, String str) {
        this.b = messageDispatcher;
        this.a = str;
    }

    @Override
    public void a() {
        h.access$9600(h.a(), this.d, 22, h.access$9700(this.b, this.a));
    }
}
