// Between the keep-alive services (MyLoopService and RemoteService): wakes the other one up with
// the foreground notification it should show.
package org.zenribex.loope;

interface GuardAidl {
    void wakeUp(String title, String description, int iconRes);
}
