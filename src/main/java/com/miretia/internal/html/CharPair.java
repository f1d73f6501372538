/*
 * Holds two char values together as a mutable, package-private pair.
 */
package com.miretia.internal.html;

class CharPair {

    char first;
    char second;

    public CharPair(char first, char second) {
        this.first = first;
        this.second = second;
    }

}
