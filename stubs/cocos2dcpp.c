/* Stand-in for the game's native library (cocos2d-x and the game in C++), which is not rebuilt. */
