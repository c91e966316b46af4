/*
 * Declares a timer that can be started and stopped and given an int delay.
 */
package com.zalnono.openviz2.fw.awt;

public interface ITimer {
    public void stop();
    public void setDelay(int delay);
    public void start();
}
