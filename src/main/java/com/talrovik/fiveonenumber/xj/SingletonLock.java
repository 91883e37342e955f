/*
 * An empty final class with no fields or methods.
 */
package com.talrovik.fiveonenumber.xj;

public final class SingletonLock {
}
