/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.miretia.internal.core;

class Placeholder {
}
