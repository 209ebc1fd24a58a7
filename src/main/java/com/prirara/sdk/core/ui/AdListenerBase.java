package com.prirara.sdk.core.ui;

import com.prirara.sdk.api.IBaseAdListener;

/**
 * What the public ad classes call on their engine.
 */
public interface AdListenerBase {

    void load();

    void destroy();

    void setAdListener(IBaseAdListener listener);
}
