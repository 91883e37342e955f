package com.talrovik.fiveonenumber.xj.util;

/**
 * Empty marker interface handed to MessageRouter.route; it declares no methods.
 */
public interface RouteCallback
{
}
