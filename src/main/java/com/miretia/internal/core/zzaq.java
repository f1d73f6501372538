/*
 * Reads class-path resources through the class loader of the given class, either as a raw stream
 * or parsed as UTF-8 properties; a single property lookup reloads and reparses the whole file each
 * call.
 */
package com.miretia.internal.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class zzaq {
  private Class clazz;

  public zzaq(Class clazz) {
    this.clazz = clazz;
  }

  public InputStream zzaInternal(String resPath) {
    InputStream stream = clazz.getClassLoader().getResourceAsStream(resPath);

    // Null when the resource is not found, as getResourceAsStream returns.
    return stream;
  }

  public Properties loadProperties(String resPath) {
    Properties props = new Properties();

    try {
      props.load(new InputStreamReader(clazz.getClassLoader().getResourceAsStream(resPath), StandardCharsets.UTF_8));
    } catch (IOException exp) {
      // Read failures surface as an unchecked RuntimeException wrapping the cause.
      throw new RuntimeException(exp);
    }

    return props;
  }

  public String zzaInternal(String resPath, String propName) {
    Properties props = loadProperties(resPath);

    return props.getProperty(propName);
  }
}
