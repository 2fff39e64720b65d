package com.torvarix.gingerpower;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the SMS codes the back-end stand-in prints ("SMS to MOBILE: CODE") while it is open.
 */
public final class SmsInbox implements AutoCloseable {

    private final PrintStream original = System.out;
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    public SmsInbox() {
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                seen.write(b);
                original.write(b);
            }
        }, true));
    }

    /** The last code sent to the mobile, or null. */
    public synchronized String code(String mobile) {
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": (\\d+)")
                .matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    @Override
    public void close() {
        System.setOut(original);
    }
}
