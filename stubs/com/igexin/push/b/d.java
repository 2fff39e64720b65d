package com.igexin.push.b;

import java.util.Map;

/**
 * Stand-in for an internal of the Getui push SDK (com.igexin.push): a task that writes values into
 * the SDK's configuration store. The project's com.igexin.push.core.c classes extend it; nothing
 * runs them. The stand-in store is a plain map from key to bytes.
 */
public abstract class d {

    /** The store the task writes into. */
    public Map<Integer, byte[]> d;

    public abstract void a();
}
