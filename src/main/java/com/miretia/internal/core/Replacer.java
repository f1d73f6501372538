/*
 * Functional interface that turns a regex Matcher's current match into a replacement string.
 */
package com.miretia.internal.core;

import java.util.regex.Matcher;

@FunctionalInterface
public interface Replacer {
  String replace(Matcher matcher);
}
