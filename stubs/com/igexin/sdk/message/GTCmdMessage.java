package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk): the receipt of a command (set tag, feedback...),
 * told apart by its action code.
 */
public class GTCmdMessage implements Serializable {

    private int action;

    public GTCmdMessage() {
    }

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + "}";
    }
}
