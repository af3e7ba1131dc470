package com.brabeza;

import java.util.Locale;

import net.sf.mpxj.Duration;
import net.sf.mpxj.TimeUnit;

public class ProjectDuration
{

    /**
     * Holds formatting information for the duration
     */
    private static final DurationFormat formatter;
    /**
     * Duration amount
     */
    private double amount = 0.0;
    /**
     * Duration unit
     */
    private DurationUnit unit = null;
    /**
     * Reference to the context object
     */
    ProjectContext context;
    private static final String[] strings;

    /**
     * Public constructor creates a new instance from the duration and context elements.
     *
     * @param duration mpxj duration instance
     * @param context Reference to the context object
     */
    public ProjectDuration(Duration duration, ProjectContext context)
    {

        if (duration != null)
        {
            amount = duration.getDuration();
            unit = DurationUnit.getInstance(duration.getUnits());
            if (Settings.disabled)
            {

                amount = 0;
                unit = DurationUnit.HOURS;
            }

        } else
        {

            amount = 0;
            unit = DurationUnit.HOURS;
        }

        this.context = context;
    }

    /**
     * Public constructor creates a new instance from the duration, duration unit and context elements.
     *
     * @param _amount duration amount
     * @param _unit duration unit
     * @param context Reference to the context object
     */
    public ProjectDuration(double _amount, DurationUnit _unit, ProjectContext context)
    {

        amount = _amount;
        unit = _unit;
        this.context = context;
    }

    /**
     * Retrieve the duration amount
     *
     * @return duration amount
     */
    public double getAmount()
    {

        return amount;
    }

    /**
     * Retrieve the duration unit
     *
     * @return duration unit
     */
    public DurationUnit getUnit()
    {

        return unit;
    }

    /**
     * Retrieve the duration value in the specified unit.
     *
     * @param durationUnit duration unit
     * @return duration amount
     */
    double getValueIn(DurationUnit durationUnit)
    {

        if (durationUnit == getUnit())
        {
            return amount;
        }
        return convertTo(durationUnit).getAmount();
    }

    /**
     * Add the specified amount to the current duration amount
     *
     * @param d value to add
     */
    void add(double d)
    {

        amount += d;
    }

    /**
     * Compare the current duration with the specified duration. Converts the
     * duration so the comparison uses the same units.
     *
     * @param obj duration to compare with
     * @return int comparison result
     */
    int compareTo(ProjectDuration obj) throws NullPointerException
    {

        if (null != obj)
        {
            double d1 = obj.convertTo(getUnit()).getAmount();
            double d2 = getAmount();
            if (d1 > d2)
            {
                return 1;
            }
            if (d1 < d2)
            {
                return -1;
            }
            return 0;

        } else
        {
            throw new NullPointerException(strings[0]);
        }
    }

    /**
     * Convert the value in the current instance to the requested units.
     *
     * @param unit requested units
     * @return converted ProjectDuration instance
     */
    public ProjectDuration convertTo(DurationUnit unit)
    {

        return convert(unit, context, true);
    }

    public ProjectDuration convert(DurationUnit unit, ProjectContext context,
            boolean standard)
    {

        double minutesPerDay = 60 * (standard ? 8 : 24);
        double minutesPerWeek = minutesPerDay * (standard ? 5 : 7);
        // the context's calendar settings replace the standard defaults
        if (null != context && standard)
        {
            minutesPerDay = context.getMinutesPerDay();
            minutesPerWeek = context.getMinutesPerWeek();
        }
        return new ProjectDuration(Duration.convertUnits(amount, TimeUnit.getInstance(this.unit.getValue()),
                                                         TimeUnit.getInstance(unit.getValue()), minutesPerDay,
                                                         minutesPerWeek, minutesPerWeek * 4 / minutesPerDay), context);
    }

    /**
     * Formats the time as a string
     *
     * @return String text description of the time
     */
    @Override
    public String toString()
    {

        return format(formatter, Locale.getDefault());
    }

    /**
     * Formats the time as a string using the given date format and locale
     *
     * @param format DurationFormat instance
     * @param locale Locale instance
     * @return String text description of the time
     */
    String format(DurationFormat format, Locale locale)
    {

        return format.format(amount) + DurationUnit.getLabel(unit, locale);
    }

    // Decodes the string table and creates the default formatter
    static
    {
        String[] decoded = new String[2];

        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 68 : index % 5 == 1 ? 53
                    : index % 5 == 2 ? 49 : index % 5 == 3 ? 18 : 86));
            index++;
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        index = 0;
        while (index < chars.length)
        {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 68 : index % 5 == 1 ? 53
                    : index % 5 == 2 ? 49 : index % 5 == 3 ? 18 : 86));
            index++;
        }
        decoded[1] = new String(chars).intern();

        strings = decoded;
        formatter = new DurationFormat(strings[1], '.', ',');
    }
}
