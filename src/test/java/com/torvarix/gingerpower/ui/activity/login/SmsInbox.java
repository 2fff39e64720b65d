package com.torvarix.gingerpower.ui.activity.login;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone of the tests: reads the SMS codes the server stand-in sends (it prints
 * "SMS to MOBILE: CODE" where a gateway would send the text), while the output still goes on.
 */
public final class SmsInbox {

    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static boolean open;

    private SmsInbox() {
    }

    /** Starts listening; call before the code is asked for. */
    public static synchronized void open() {
        if (open) {
            return;
        }
        open = true;
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (received) {
                    received.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (received) {
                    received.write(b, off, len);
                }
            }
        }, true));
    }

    /** The last code sent to the mobile, or null before any. */
    public static String lastCode(String mobile) {
        String text;
        synchronized (received) {
            text = new String(received.toByteArray(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
