/*
 * An ITimer that runs on its own thread. start creates a TimerThread that sleeps for delay
 * milliseconds, then notifies every registered ActionListener, and repeats until stop sets its
 * flag. Listeners are called on that thread rather than the AWT event thread. They get a copy of
 * the list taken under the lock, so they may add or remove listeners during a tick. stop only sets
 * the flag and drops the reference, so a sleeping thread ends at its next wake without firing, and
 * start can create a new thread while the old one is still sleeping.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public final class Timer implements ITimer {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private int delay;

	private Vector listeners = new Vector();
	private TimerThread thread;

	public Timer(int delay, ActionListener listener) {
		this.delay = delay;
		if (listener != null) {
			addActionListener(listener);
		}
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public synchronized void start() {
		if (thread != null) {
			return;
		}

		thread = new TimerThread();
		thread.start();
	}

	public synchronized void stop() {
		if (thread == null) {
			return;
		}

		thread.stopSoon();

		thread = null;
	}

	public synchronized void addActionListener(ActionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}
	public synchronized void removeActionListener(ActionListener listener) {
		if (listeners.contains(listener)) {
			listeners.removeElement(listener);
		}
	}

	private void notifyListeners() {
		ActionEvent event = new ActionEvent(this, 0, null);
		Vector eventReceivers;
		synchronized (this) {
			eventReceivers = (Vector)listeners.clone();
		}

		int len = eventReceivers.size();
		for (int lpc = 0; lpc < len; lpc++) {
			((ActionListener)eventReceivers.elementAt(lpc)).actionPerformed(event);
		}
	}

	/**
		private class will run timer in its own thread
	*/
	private class TimerThread extends Thread {
		private final Timer owner;
		private boolean stopRequested;

		private TimerThread() {
			super();
			owner = Timer.this;
			stopRequested = false;
		}

		public void run() {
			while (true) {
				try {
					// delay is read again on every pass, so setDelay takes effect at the next
					// sleep.
					sleep(getDelay(owner));
					if (stopRequested) {
						break;
					}
					fireTick(owner);
				}
				catch (java.lang.InterruptedException e) {
					// keep running after an interrupt
				}
			}
			return;
		}

		public void stopSoon() {
			stopRequested = true;
		}
	}

	static int getDelay(Timer timer) {
		return timer.delay;
	}

	static void fireTick(Timer timer) {
		timer.notifyListeners();
	}

}
