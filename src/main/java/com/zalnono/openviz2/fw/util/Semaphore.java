package com.zalnono.openviz2.fw.util;

/**
 * <p><b>Title: </b>Semaphore</p>
 * <p><b>Description: </b>Implements a reentrant lock.</p>
 */

public class Semaphore {

  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  /**
   * the thread that has this semaphore locked
   */

  private Thread lockingThread_;

  /**
   * the number of times this semaphore has been locked
   */

  private int lockCount_;

  public Semaphore() {
    lockingThread_ = null;
    lockCount_ = 0;
  }

  /**
   * Blocks until the lock is free or already held by this thread. Each lock() needs a matching
   * unlock(). Interrupts are swallowed and the wait resumes.
   */
  public synchronized void lock() {
    while (!tryAcquire()) {
      try {
        wait();
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * An unlock from a thread that does not hold the lock is ignored. Ownership is released and one
   * waiter woken only when the count reaches zero.
   */
  public synchronized void unlock() {
    if (getLockingThread() == Thread.currentThread()) {
      if (--lockCount_ <= 0) {
        lockCount_ = 0;
        lockingThread_ = null;
        notify();
      }
    }
  }

  private synchronized boolean tryAcquire() {
    if (lockingThread_ == null) {
      lockingThread_ = Thread.currentThread();
      lockCount_ = 1;
      return true;
    }
    else if (lockingThread_ == Thread.currentThread()) {
      lockCount_++;
      return true;
    }
    return false;
  }

  public final synchronized Thread getLockingThread() {
    return lockingThread_;
  }
}
