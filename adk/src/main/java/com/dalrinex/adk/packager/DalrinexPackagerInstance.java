package com.dalrinex.adk.packager;

import java.util.Vector;

/**
 * Singleton pool of DalrinexPackagerJNI objects, each marked free or in use in statusList.
 */
public class DalrinexPackagerInstance {
	// DalrinexPackagerJNI instance count
	private static int	MAX_INSTANCE	= 5;

	private Vector	<DalrinexPackagerJNI> packagerList	= new Vector<DalrinexPackagerJNI>();
	// Internal status of the DalrinexPackagerJNI instance
	// true: free
	// false: using now
	private boolean[] statusList			= new boolean[MAX_INSTANCE];
	// Singleton object
	private static DalrinexPackagerInstance _instance	= null;
	
	private DalrinexPackagerInstance() {
		for (int i = 0; i < MAX_INSTANCE; i++) {
			packagerList.add(i, new DalrinexPackagerJNI());
			statusList[i] = true;
		}		
	}
	
	public static synchronized DalrinexPackagerInstance getInstance(int count) {
		if (_instance == null) {
			// The requested size is clamped to the range 1 to 20, with 0 or a negative value
			// giving 5. It only applies before the singleton is first built and is ignored
			// afterward.
			if (count > 20)
				MAX_INSTANCE = 20;
			else if (count > 0)
				MAX_INSTANCE = count;
			else
				MAX_INSTANCE = 5;
		}
		return getInstance();
	}
	
	public static synchronized DalrinexPackagerInstance getInstance() {
		if (_instance == null) {
			_instance = new DalrinexPackagerInstance();
		}
		return _instance;
	}

	public DalrinexPackagerJNI openDalrinexPackager() {
		System.out.println("openDalrinexPackager().............................."); //$NON-NLS-1$
	
		DalrinexPackagerJNI packagerJNI = null;
		// Blocks with no timeout, polling every second until a packager is free; an interrupt
		// ends the wait with null and the thread's interrupt status set again.
		while(packagerJNI == null) {
			packagerJNI = retrievePackager();
			
			try {
				if(packagerJNI == null) {
					Thread.sleep(1000);
				}
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return packagerJNI;
	}
	
	
	/**
	 * Synchronized so two threads cannot claim the same free slot.
	 */
	public synchronized DalrinexPackagerJNI retrievePackager() {
		DalrinexPackagerJNI packagerJNI = null;
		for (int i = 0; i < MAX_INSTANCE; i++) {
			if (statusList[i]) {
				System.out.println("OpenPackager " + i); //$NON-NLS-1$
				packagerJNI   = packagerList.get(i);
				statusList[i] = false;
				break;
			}
		}
		return packagerJNI;
	}
		
	/**
	 * Matches by reference and calls ClearAll before the slot is marked free, so the packager is
	 * cleared before it is reused. An object not from this pool is ignored.
	 */
	public synchronized void closeDalrinexPackager(DalrinexPackagerJNI packagerJNI) {
		System.out.println("closeDalrinexPackager()........................"); //$NON-NLS-1$
		for (int i = 0; i < MAX_INSTANCE; i++) {
			DalrinexPackagerJNI packager = packagerList.get(i);
			if (packager == packagerJNI) {
				System.out.println("ClosePackager " + i); //$NON-NLS-1$
				packagerJNI.ClearAll();
				statusList[i] = true;
			}
		}
	}
}
