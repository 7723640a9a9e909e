package com.sdk;

import com.sdk.inner.platform.IListener;

/**
 * The callbacks a game hands to ChannelSDK.wdSetListener; the same set ControlCenter calls on its listeners.
 */
public interface ChannelListener extends IListener {
}
