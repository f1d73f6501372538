/*
 * Package-private pair of integer width and height, set only by the constructor and read through
 * two getters.
 */
package com.miretia.internal.core;

final class PaperSize
{
    private int width;
    private int height;

    public PaperSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int width()
    {
        return width;
    }

    public int height()
    {
        return height;
    }
}
