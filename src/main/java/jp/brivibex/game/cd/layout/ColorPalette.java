/*
 * Holds constant position pairs and colour rows packed as 0xRRGGBB integers.
 */
package jp.brivibex.game.cd.layout;

/**
 * Slot positions and colour tables as 0xRRGGBB values.
 */
public interface ColorPalette {

    /**
     * Each pair is x then y, and all four share y 17.
     */
    int[][] slotPositions = { {103,17},{157,17},{121,17},{139,17} };

    /**
     * Four rows of six colours, with rows 1 and 3 identical.
     */
    int[][] palettes      = {
        {0x6E4330,0xB28220,0xA65B45,0x4B2819,0x28130A,0x983D36},
        {0x0C325B,0x29ADB8,0x217C9E,0x1C1F22,0x001111,0x1E6593},
        {0xCD9A5F,0xFFFFBD,0xFFE291,0x7B5C31,0x3D2B0B,0xDFD296},
        {0x0C325B,0x29ADB8,0x217C9E,0x1C1F22,0x001111,0x1E6593}
    };

    /**
     * Two rows of five colours.
     */
    int[][] bannerColors = { {0x58331C,0x272523,0x914437,0x874A34,0x572D26},{0x193450,0x1D1F21,0x37748A,0x326280,0x193450} };
}
