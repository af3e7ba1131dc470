/*
 * Converts MPXJ time units to these constants by numeric value, and finds each unit's label in
 * MPXJ's locale time-units table.
 */
package com.brabeza;

import java.util.Locale;

import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.LocaleData;

// One constant per MPXJ TimeUnit, in the order of its values
public enum DurationUnit
{
  MINUTES, HOURS, DAYS, WEEKS, MONTHS, PERCENT, YEARS,
  ELAPSED_MINUTES, ELAPSED_HOURS, ELAPSED_DAYS, ELAPSED_WEEKS, ELAPSED_MONTHS, ELAPSED_YEARS, ELAPSED_PERCENT;

  int getValue()
  {
    return ordinal();
  }

  static DurationUnit getInstance(TimeUnit unit)
  {
    // A value past the last constant throws ArrayIndexOutOfBoundsException.
    return values()[unit.getValue()];
  }

  static String getLabel(DurationUnit unit, Locale locale)
  {
    // The first string in the unit's row is taken as its label.
    return LocaleData.getStringArrays(locale, LocaleData.TIME_UNITS_ARRAY)[unit.getValue()][0];
  }
}
