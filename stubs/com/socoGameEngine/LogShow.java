/* Stand-in for the in-house game engine com.socoGameEngine: the engine's log switch. */
package com.socoGameEngine;

public class LogShow {
	public static boolean SHOWLOG = true;
}
