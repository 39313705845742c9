package com.mylhyl.acp;

import java.util.List;

/**
 * Part of the replacement for Acp (com.mylhyl.acp), which no registry serves: the answer to
 * {@link Acp#request(AcpOptions, AcpListener)}.
 */
public interface AcpListener {

    /**
     * Every requested permission is granted.
     */
    void onGranted();

    /**
     * @param permissions the requested permissions that are still not granted
     */
    void onDenied(List<String> permissions);
}
