/*
 * Number format built from a pattern, with chosen decimal and grouping separator characters.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

class DurationFormat extends DecimalFormat
{
  DurationFormat(String pattern, char decimalSeparator, char groupingSeparator)
  {
    super(pattern);
    DecimalFormatSymbols symbols = getDecimalFormatSymbols();
    symbols.setDecimalSeparator(decimalSeparator);
    symbols.setGroupingSeparator(groupingSeparator);
    // The getter returns a copy, so the changed separators apply only once the symbols are set
    // back here.
    setDecimalFormatSymbols(symbols);
  }
}
