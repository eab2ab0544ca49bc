/*
 * Callback pair, with one hook for starting work and one for stopping it.
 */
package org.zenribex.loope.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
