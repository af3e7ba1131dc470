/*
 * Tests ProjectDuration's unit conversion, comparison, addition and text form, each built on a
 * context from a fresh project header.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.TimeUnit;

import org.junit.Test;

public class ProjectDurationTest
{
  /**
   * The default header's day length is what makes one day equal eight hours in the comparison
   * test.
   */
  private final ProjectContext context = new ProjectContext(new ProjectFile().getProjectHeader(), false);

  @Test
  public void convertsByTheContextsMinutesOrByWholeDays()
  {
    ProjectHeader header = new ProjectFile().getProjectHeader();
    header.setMinutesPerDay(420);
    ProjectContext shortDays = new ProjectContext(header, false);
    ProjectDuration twoDays = new ProjectDuration(2, DurationUnit.DAYS, shortDays);
    // At 420 minutes per day, 2 days are 840 minutes, and 840 / 60 = 14 hours.
    assertEquals(14, twoDays.convertTo(DurationUnit.HOURS).getAmount(), 0);
    // With false, the expected 48 hours counts each day as 24 hours rather than the context's 420
    // minutes.
    assertEquals(48, twoDays.convert(DurationUnit.HOURS, shortDays, false).getAmount(), 0);
  }

  @Test
  public void comparesAcrossUnits()
  {
    ProjectDuration day = new ProjectDuration(1, DurationUnit.DAYS, context);
    assertEquals(0, day.compareTo(new ProjectDuration(8, DurationUnit.HOURS, context)));
    // The result is expected to be exactly 1 or -1, not just any positive or negative number.
    assertEquals(1, day.compareTo(new ProjectDuration(9, DurationUnit.HOURS, context)));
    assertEquals(-1, day.compareTo(new ProjectDuration(7, DurationUnit.HOURS, context)));
  }

  @Test(expected = NullPointerException.class)
  public void compareToNullThrows()
  {
    new ProjectDuration(1, DurationUnit.DAYS, context).compareTo(null);
  }

  @Test
  public void addsConvertsAndFormats()
  {
    ProjectDuration duration = new ProjectDuration(Duration.getInstance(1.5, TimeUnit.HOURS), context);
    // The half is added in the duration's own unit: 1.5 + 0.5 = 2 hours, or 120 minutes.
    duration.add(0.5);
    assertEquals(120, duration.getValueIn(DurationUnit.MINUTES), 0);
    assertEquals("2h", duration.toString());
  }
}
