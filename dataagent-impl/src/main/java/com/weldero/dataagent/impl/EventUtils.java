/*
 * Reads a value from an event by reflection, using fields whose Identifies annotation matches an
 * object type's name.
 */
package com.weldero.dataagent.impl;

import com.weldero.dataagent.api.schema.DefaultObjectTypes;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.Identifies;

import java.lang.reflect.Field;

public class EventUtils {
  @SuppressWarnings("unchecked")
  public static <T> T getProperty(Event event, DefaultObjectTypes objectType, T defaultValue) {
    Class<?> eventClazz = event.getClass();

    // Walks from the runtime class up through each superclass, stopping before Object, so subclass
    // fields win.
    while (!Object.class.equals(eventClazz)) {
      for (Field field : eventClazz.getDeclaredFields()) {
        Identifies annotation = field.getAnnotation(Identifies.class);
        if (annotation != null && objectType.name().equals(annotation.value())) {
          try {
            field.setAccessible(true);
            Object fieldValue = field.get(event);
            // A null match is skipped so a later field or the default can apply; a value of the
            // wrong type fails only as ClassCastException where the caller uses it.
            if (fieldValue != null) {
              return (T) fieldValue;
            }
          } catch (IllegalArgumentException | IllegalAccessException e) {
            // ignore
          }
        }
      }
      eventClazz = eventClazz.getSuperclass();
    }

    return defaultValue;
  }
}
