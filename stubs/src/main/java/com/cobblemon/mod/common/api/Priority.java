// Stand-in for Cobblemon's Priority, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api;

/** Order of an event's subscribers. */
public enum Priority {
	LOWEST
}
