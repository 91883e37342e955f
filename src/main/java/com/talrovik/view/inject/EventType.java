/*
 * Event kinds ViewInjector can attach to an injected field, one per listener attribute it reads
 * from ViewInject.
 */
package com.talrovik.view.inject;

public enum EventType {
	CLICK,
	LONG_CLICK,
	TOUCH_CLICK,
	CHECKED_CHANGE,
	ITEM_CLICK,
	ITEM_LONG_CLICK
}
