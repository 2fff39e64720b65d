/*
 * An empty subclass of the SDK's PushService, so all of its behaviour comes from the SDK.
 */
package com.torvarix.gingerpower.sevice;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {
}
