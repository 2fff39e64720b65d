/*
 * a() passes this.d, a number picked by the stored flag and h.access$9700 of the stored string to
 * h.access$9600.
 */
package com.igexin.push.core.c;

class z extends com.igexin.push.b.d {
    final h c;
    final boolean a;
    final String b;

    z(h messageDispatcher, boolean flag, String str) {
        this.c = messageDispatcher;
        this.a = flag;
        this.b = str;
    }

    @Override
    public void a() {
        int i;
        // The flag picks the number: true gives 50 and false gives 49, so z(h, true, s) sends 50
        // along with h.access$9700 of s.
        if (this.a) {
            i = 50;
        } else {
            i = 49;
        }
        h.access$9600(h.a(), this.d, i, h.access$9700(this.c, this.b));
    }
}
