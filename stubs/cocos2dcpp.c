/* Stand-in for the native game library libcocos2dcpp.so, which the activity loads when its class
 * loads. The game itself can't be had here: this empty library only lets System.loadLibrary
 * succeed; the start command calls the activity's static methods in the game's place. */
