/*
 * Marker interface with no methods, stored by LoginGate.checkAccessWith.
 */
package com.talrovik.fiveonenumber.xj.util;

public interface LoginGateCallback
{
}
