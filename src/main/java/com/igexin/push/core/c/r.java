package com.igexin.push.core.c;

class r extends com.igexin.push.b.d {
    final h b;
    final String a;

    r(h messageDispatcher, String str) {
        this.b = messageDispatcher;
        this.a = str;
    }

    @Override
    public void a() {
        h.access$9600(h.a(), this.d, 30, h.access$9700(this.b, this.a));
    }
}
