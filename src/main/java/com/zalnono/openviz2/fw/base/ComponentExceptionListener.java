package com.zalnono.openviz2.fw.base;

import java.util.EventListener;

/**
 * The listener interface for receiving the exceptions that a component reports.
 */
public interface ComponentExceptionListener extends EventListener {
    /**
     * Invoked when a component reports an exception.
     */
    public void exceptionOccurred(ComponentExceptionEvent event);
}
