/*
 * Holds per-project state: minutes per day and week copied from the header once at construction, a
 * read-only flag, task visibility flags and the filter list, plus a locale and currency format
 * that stay null until set. Its accessors are mostly static and take the context as a parameter,
 * so callers share one context's flags and filters.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.util.Locale;

import net.sf.mpxj.ProjectHeader;

// One per opened project
public class ProjectContext
{
  private final double minutesPerDay;
  private final double minutesPerWeek;
  private final boolean readOnly;
  private final TaskFlags taskFlags = new TaskFlags();
  private final FilterModel filterModel = new FilterModel();
  private Locale locale;
  private DecimalFormat currencyFormat;

  public ProjectContext(ProjectHeader header, boolean readOnly)
  {
    // A header without a value here makes the unboxing throw NullPointerException.
    minutesPerDay = header.getMinutesPerDay().doubleValue();
    minutesPerWeek = header.getMinutesPerWeek().doubleValue();
    this.readOnly = readOnly;
  }

  double getMinutesPerDay()
  {
    return minutesPerDay;
  }

  double getMinutesPerWeek()
  {
    return minutesPerWeek;
  }

  static TaskFlags getTaskFlags(ProjectContext context)
  {
    return context.taskFlags;
  }

  static void setLocale(ProjectContext context, Locale locale)
  {
    context.locale = locale;
  }

  static Locale getLocale(ProjectContext context)
  {
    return context.locale;
  }

  static void setCurrencyFormat(ProjectContext context, DecimalFormat format)
  {
    context.currencyFormat = format;
  }

  static DecimalFormat getCurrencyFormat(ProjectContext context)
  {
    return context.currencyFormat;
  }

  static FilterModel getFilterModel(ProjectContext context)
  {
    return context.filterModel;
  }

  static boolean isReadOnly(ProjectContext context)
  {
    return context.readOnly;
  }
}
