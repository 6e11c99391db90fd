package com.dalnelin.blotter;

/**
 * Constants that represent the different Blotter screens available.
 */
public class ScreenType
{
    /**
     * Numbering starts at 1; no screen uses 0.
     */
    public static final int STATISTICS = 1;
    public static final int BLOTTER = 2;
    public static final int CONNECTIONS = 3;
}
