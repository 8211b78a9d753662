package com.talritia.game_services.utils;

public class Const {
	/** Turns on the "AZA" trace lines printed by the store and ads code. */
	public static boolean DEBUG = false;
}
