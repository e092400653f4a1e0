package com.pelvinor.sbm.bpmportal.bizsite.util;

/**
 * 
 *  The {@link Semaphore} class implements a semaphore for thread coordination.
 *
 *  A semaphore essentially contains a counter of 'permits' that threads can
 *  call 'acquire' and 'release' on in order to coordinate access.
 * 
 *  Threads are essentially blocked at an acquire() call when the permit count
 *  of the semaphores reaches zero, they are then signaled when a permit is
 *  available.
 *
 **/
public class Semaphore {
	protected long permits;

	/**
	 * 
	 * Constructor for the Semaphore class taking a long argument defining
	 * the amount of available 'permits' that can be acquired/released.
	 * 
	 * @param initialPermits The initial amount of permits available.
	 **/
	public Semaphore(long initialPermits) {
		this.permits = initialPermits;
	}

	/**
	 * 
	 * Method for releasing a permit to the semaphore.  Threads blocked on 
	 * acquire will be signaled and woken up.
	 * 
	 **/
	public synchronized void release() {
		++permits;
		notify();
	}

	/**
	 * 
	 * Method for acquiring a permit to the semaphore.  This method blocks the
	 * calling thread while the permits available on the semaphore equal zero,
	 * and will return immediately if there is a permit available.
	 * 
	 * @throws InterruptedException if the thread is interrupted
	 **/
	public void acquire() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		synchronized (this) {
			try {
				while (permits <= 0) {
					wait();
					if (ServletUtil.z)
						break;
				}
				--permits;
			} catch (InterruptedException ex) {
				notify();
				throw ex;
			}
		}
	}

	/**
	 * 
	 * Method for acquiring a permit to the semaphore.  This method blocks the
	 * calling thread while the permits available on the semaphore equal zero
	 * for the specified timeout. If no permits are available after the timeout,
	 * the method returns a false result. Otherwise it returns true
	 * 
	 * @param timeOut The timeout in milliseconds in which to wait for a permit
	 * if there is not one available.
	 * 
	 * @return true if a permit was acquired, false if a permit was not
	 * acquired after the specified timeOut
	 * 
	 * @throws InterruptedException if thread is interrupted
	 **/
	public boolean attempt(long timeOut) throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		synchronized (this) {
			if (permits > 0) {
				--permits;
				return true;
			} else if (timeOut <= 0) {
				return false;
			} else {
				try {
					long now = System.currentTimeMillis();
					long waitTime = timeOut;
					for (;;) {
						this.wait(waitTime);
						if (permits > 0) {
							--permits;
							return true;
						} else {
							waitTime = timeOut
									- (System.currentTimeMillis() - now);
							if (waitTime <= 0) {
								return false;
							}
						}
					}
				} catch (InterruptedException ex) {
					notify();
					throw ex;
				}
			}
		}
	}
}
