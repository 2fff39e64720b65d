package com.torvarix.gingerpower.model;

/**
 * Reply of auto/detail: one shop upgrade request.
 */
public class TRecordDetail {
    private int status;
    private RecordDetail data;

    public int getStatus() {
        return status;
    }

    public RecordDetail getData() {
        return data;
    }
}
