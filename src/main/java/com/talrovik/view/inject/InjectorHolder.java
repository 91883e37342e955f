/*
 * Holds the shared ViewInjector, created when this class is first initialized by getInstance.
 */
package com.talrovik.view.inject;

final class InjectorHolder {
	static final ViewInjector INSTANCE = new ViewInjector();
}
