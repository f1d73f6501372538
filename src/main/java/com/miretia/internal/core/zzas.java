/*
 * Equality, hashing and display helpers. Element equality goes through equalsGeneric on zzk types,
 * and list and iterable comparisons walk both sides in order. Hashes are folded from 17 with a
 * factor of 31. The name-value formatter renders pairs through a per-type switch that quotes
 * strings, brackets collections and sends numbers and date-times to zzo for locale formatting.
 */
package com.miretia.internal.core;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class zzas {
  private zzas() {
  }

  public static <T extends zzk<T>> boolean zzaInternal(T a, T b) {
    // Same reference, including both null, is equal; otherwise equalsGeneric is called on b, or on
    // a when b is null, so a null b is never dereferenced.
    return a == b || (b == null ? a.equalsGeneric(b) : b.equalsGeneric(a));
  }

  public static <T extends zzk<T>> boolean zzaInternal(List<T> a, List<T> b) {
    if (a == b) {
      return true;
    }

    if (a == null || b == null) {
      return false;
    }

    // Lists of different size are unequal before any element is compared.
    if (a.size() != b.size()) {
      return false;
    }

    for (int i = 0; i < a.size(); i++) {
      if (!zzaInternal(a.get(i), b.get(i))) {
        return false;
      }
    }

    return true;
  }

  public static int zzaInternal(Iterable<Integer> hashes) {
    if (hashes == null) {
      return 0;
    }

    // Each value is folded as hash*31+value, with int overflow wrapping; for 1 and 2:
    // (17*31+1)*31+2 = 16370. A null iterable gives 0, an empty one 17.
    int hash = 17;

    for (int value : hashes) {
      hash = hash * 31 + value;
    }

    return hash;
  }

  public static int zzaInternal(Integer... hashes) {
    return zzaInternal((Iterable<Integer>) com.miretia.internal.core.collections.zzn.zzaInternal(hashes));
  }

  public static <T> int zzbInternal(Iterable<T> values) {
    if (values == null) {
      return 0;
    }

    return zzaInternal(toHashes(values));
  }

  private static <T> Iterable<Integer> toHashes(Iterable<T> values) {
    List<Integer> result = com.miretia.internal.core.collections.zzn.zzaInternal();

    for (T value : values) {
      // Null elements contribute 0.
      result.add(value != null ? value.hashCode() : 0);
    }

    return result;
  }

  public static String zzaInternal(List<?> values) {
    // Values alternate name, value; the check runs only when assertions are enabled, so an odd
    // count otherwise fails at the get of i + 1.
    assert values != null && values.size() % 2 == 0;

    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < values.size(); i += 2) {
      sb.append(values.get(i)).append(" = ").append(format(values.get(i + 1), Locale.ROOT)).append(", ");
    }

    // Cuts the ", " left after the last pair; an empty list gives an empty string.
    if (sb.length() > 0) {
      sb.setLength(sb.length() - 2);
    }

    return sb.toString();
  }

  public static String zzaInternal(Object... values) {
    return zzaInternal(com.miretia.internal.core.collections.zzn.zzaInternal(values));
  }

  private static String format(Object value, Locale locale) {
    switch (TypeCode.of(value)) {
      case EMPTY:
        return "null";
      case STRING:
        return "\"" + value + "\"";
      case FLOAT:
      case DOUBLE:
      case BIG_DECIMAL:
        return formatValue(value, locale);
      case OBJECT: {
        StringBuilder sb = new StringBuilder();

        if (value instanceof Iterable) {
          sb.append('[');
          for (Object item : (Iterable<?>) value) {
            sb.append(format(item, locale)).append(", ");
          }
          // A length above 1 means an item followed '[', so the trailing separator is cut; an
          // empty collection gives [].
          if (sb.length() > 1) {
            sb.setLength(sb.length() - 2);
          }
          sb.append(']');
        }
        else if (value instanceof Object[]) {
          sb.append('[');
          for (Object item : (Object[]) value) {
            sb.append(format(item, locale)).append(", ");
          }
          if (sb.length() > 1) {
            sb.setLength(sb.length() - 2);
          }
          sb.append(']');
        }
        else {
          // Braces are not format specifiers, so other objects print wrapped as {{value}}.
          sb.append(String.format(locale, "{{%1$s}}", value));
        }

        return sb.toString();
      }
      default:
        return formatValue(value, locale);
    }
  }

  private static String formatValue(Object value, Locale locale) {
    // Numbers and date-times go to zzo with the locale; anything else uses toString.
    if (TypeCode.of(value).isNumericType()) {
      return zzo.zzaInternal((Number) value, locale);
    } else if (TypeCode.of(value) == TypeCode.LOCAL_DATE_TIME) {
      return zzo.zzaInternal((LocalDateTime) value, locale);
    }

    return value.toString();
  }

  public static <T> boolean equalIterables(Iterable<T> a, Iterable<T> b) {
    // The comparator yields 0 only for Objects.equals matches, so it acts as an equality test, not
    // an ordering.
    return equalIterables(a, b, (obj1, obj2) -> Objects.equals(obj1, obj2) ? 0 : -1);
  }

  public static <T> boolean equalIterables(Iterable<T> a, Iterable<T> b, Comparator<T> comparator) {
    if (a == b) {
      return true;
    }

    if (a == null || b == null) {
      return false;
    }

    Iterator<T> bIterator = b.iterator();

    // Steps a and b together; b ending first, or items left in b afterwards, means unequal
    // lengths.
    for (T lObj : a) {
      if (!bIterator.hasNext()) {
        return false;
      }

      T rObj = bIterator.next();

      if (comparator.compare(lObj, rObj) != 0) {
        return false;
      }
    }

    if (bIterator.hasNext()) {
      return false;
    }

    return true;
  }
}
