/*
 * Receives completion or an error message from a network decode request.
 */
package com.priberio.decode.decode;

public interface NetDecodeCallback {

    public void onDecodeFinished();

    public void onDecodeError(String message);
}
