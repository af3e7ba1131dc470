/*
 * Holds one static flag, false until set.
 */
package com.brabeza;

class Settings
{
  static boolean disabled;
}
