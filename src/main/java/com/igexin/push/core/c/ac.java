/*
 * a() passes this.d to h.access$9600 twice: first with 1 and the EncryptUtils-encrypted bytes of
 * f.q_2's text, then with 20 and h.access$9700 of f.r. It ends with com.igexin.push.util.f.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ac extends com.igexin.push.b.d {
    final h a;

    ac(h messageDispatcher) {
        this.a = messageDispatcher;
    }

    @Override
    public void a() {
        h.access$9600(h.a(), this.d, 1,
                EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.f.q_2).getBytes()));
        h.access$9600(h.a(), this.d, 20, h.access$9700(this.a, com.igexin.push.core.f.r));
        com.igexin.push.util.f.a();
    }
}
