// Stand-in for Cobblemon's Priority, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api;

/** Order of an event's subscribers: earlier constants are called first. */
public enum Priority {
	NORMAL, LOWEST
}
