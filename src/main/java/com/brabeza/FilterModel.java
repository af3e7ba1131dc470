package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.Filter;

// The filters that the program offers
class FilterModel
{
  /**
   * Kept in the order added; duplicates are not checked.
   */
  private final LinkedList<Filter> filters = new LinkedList<>();

  void addFilter(Filter filter)
  {
    filters.add(filter);
  }
}
