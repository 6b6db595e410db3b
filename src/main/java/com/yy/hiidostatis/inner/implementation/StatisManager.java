/*
 * Contract for a command manager: send a command, flush stored ones, toggle enabling, expose its
 * queue, pause and resume.
 */
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

public interface StatisManager {
    void sendCommand(Context context,String command);
    void sendStore(Context context,boolean releaseStore);
    void setEnabled(boolean enabled);
    SingleThreadQueue getQueue();
    void pause();
    void resume();
}
