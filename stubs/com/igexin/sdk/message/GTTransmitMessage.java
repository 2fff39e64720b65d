package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk): a pass-through ("transmission") message whose
 * payload the app reads in GTIntentService.onReceiveMessageData.
 */
public class GTTransmitMessage extends GTPushMessage {

    private String payloadId;
    private byte[] payload;

    public GTTransmitMessage() {
    }

    public GTTransmitMessage(String taskId, String messageId, String payloadId, byte[] payload) {
        setTaskId(taskId);
        setMessageId(messageId);
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    /** The raw payload bytes, or null when the message carried none. */
    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
