package com.brarovik.cleanmanage.oneclean.datacenter;

import java.util.Observable;

/**
 * Base of the scanners that report progress: MediaScanner calls setChanged and notifyObservers
 * with a step code (1 while scanning, 3 after a delete), and deleteObservers on release.
 * java.util.Observer instances subscribe through addObserver.
 */
public class MarketObservable extends Observable {
}
