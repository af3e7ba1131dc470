package com.brabeza;

import java.util.HashMap;

// The visibility of each task, by task unique ID
class TaskFlags
{
  private final HashMap<Integer, Boolean> visible = new HashMap<>();

  static void setVisible(TaskFlags flags, Integer uniqueID, boolean value)
  {
    // A later call replaces the earlier value.
    flags.visible.put(uniqueID, value);
  }

  static boolean isVisible(TaskFlags flags, Integer uniqueID)
  {
    // Unknown IDs count as hidden.
    return flags.visible.getOrDefault(uniqueID, false);
  }
}
