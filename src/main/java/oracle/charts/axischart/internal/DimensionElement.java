package oracle.charts.axischart.internal;

import java.awt.FontMetrics;
import java.text.DateFormatSymbols;
import java.time.DayOfWeek;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

/**
 * One level of the time axis labels (seconds, minutes, hours, days, months
 * or years): the calendar field it reads, the label form and texts, and the
 * labeling state that XLabel keeps while it walks the timestamps.
 *
 * @see oracle.charts.axischart.internal.XLabel
 */
public final class DimensionElement {

   /** Name of the level, such as "DAY_OF_MONTH"; label lines are matched by it. */
   public String name;
   /** Calendar field read for this level. */
   public int field;
   /**
    * Second calendar field: the AM/PM marker, and the day of the week for the
    * day level.
    */
   public int field2;
   /** Label form, one of the XLabel.LABEL_ constants. */
   public int label;
   /** Number of field changes one label covers. */
   public int period = 1;
   /** Position in the period cycle, from 0 to period-1. */
   public int period_counter = 0;
   /** Value of field at the timestamp last looked at. */
   public int field_modulus = 0;
   /** Value of field2 at the timestamp last looked at. */
   public int field_modulus2 = 0;
   /**
    * Label texts indexed by the field value: month names for the month level,
    * day-of-week names (indexed by Calendar.DAY_OF_WEEK) for the day level.
    */
   public String[] fieldLabels;
   /** AM and PM markers of the chart locale. */
   public String[] ampmLabels;
   /** 0 for AM, 1 for PM. */
   public int ampmIndex = 0;
   /** Whether grid lines are drawn at this level's label positions. */
   public boolean gridOn = true;
   /** Grid style of this level: 1 solid, 2 dashed, 3 long dashed. */
   public int gridline = 2;
   /** Whether this level is labeled. */
   public boolean labelOn = true;
   /** Locale of the label texts. */
   public Locale chartLocale = Locale.getDefault();

   /**
    * Creates a level that reads the given calendar field. The day level's
    * second field is the day of the week; every other level's is AM/PM.
    *
    * @param name    name of the level
    * @param field   calendar field, such as Calendar.MONTH
    * @param label   label form, one of the XLabel.LABEL_ constants
    */
   public DimensionElement(String name, int field, int label) {
      this.name = name;
      this.field = field;
      this.label = label;
      // Only the day level reads the day of the week; every other level, including months and
      // years, reads AM/PM.
      if (field == Calendar.DAY_OF_MONTH)
         field2 = Calendar.DAY_OF_WEEK;
      else
         field2 = Calendar.AM_PM;
      // chartLocale still holds the default here, since field initialisers run before this body.
      // After chartLocale changes, setChoiceFieldLabels and setAmPm must be called again.
      setChoiceFieldLabels();
      ampmLabels = new DateFormatSymbols(chartLocale).getAmPmStrings();
   }

   /**
    * Takes the AM/PM markers from the chart locale and the AM/PM index from
    * field_modulus2, which holds the AM/PM field of the first timestamp.
    */
   public void setAmPm() {
      ampmLabels = new DateFormatSymbols(chartLocale).getAmPmStrings();
      if (field2 == Calendar.AM_PM)
         ampmIndex = field_modulus2;
   }

   /**
    * Sets the label texts that go with the current label form in the chart
    * locale: full, short or one-character month names, or full day-of-week
    * names for the day level. Other forms print numbers and keep their texts.
    */
   public void setChoiceFieldLabels() {
      DateFormatSymbols dfs = new DateFormatSymbols(chartLocale);
      switch (label) {
         case XLabel.LABEL_MONTHS:
            // 13 entries indexed by the Calendar.MONTH value, January being 0; the last is empty.
            fieldLabels = dfs.getMonths();
            break;
         case XLabel.LABEL_SHORT_MONTHS:
            fieldLabels = dfs.getShortMonths();
            break;
         case XLabel.LABEL_ONE_CHAR_MONTHS:
            setOneCharMonths();
            break;
         case XLabel.LABEL_DAYS:
            // Indexed by Calendar.DAY_OF_WEEK, so entry 0 is empty and entry 1 is Sunday.
            fieldLabels = dfs.getWeekdays();
            break;
         // Other forms keep whatever texts were set before, which can still be null.
         default:
            break;
      }
   }

   /**
    * Sets the month texts to the locale's narrowest month names, such as
    * "J" for January. Index 12 is empty, as in DateFormatSymbols.
    */
   public void setOneCharMonths() {
      // 13 entries so the indexes and length match those of getMonths.
      String[] months = new String[13];
      for (int i = 0; i < 12; i++)
         months[i] = Month.of(i + 1).getDisplayName(TextStyle.NARROW_STANDALONE, chartLocale);
      months[12] = "";
      fieldLabels = months;
   }

   /**
    * Picks the longest day-of-week names that fit the given width: full
    * names, short names, or the narrowest names, such as "M" for Monday.
    *
    * @param availableWidth   room of one label, in pixels
    * @param fontmet          metrics of the label font
    */
   public void setOneCharWeekDays(int availableWidth, FontMetrics fontmet) {
      DateFormatSymbols dfs = new DateFormatSymbols(chartLocale);
      fieldLabels = dfs.getWeekdays();
      // The widest name decides; the empty entry at index 0 never does.
      if (maxWidth(fieldLabels, fontmet) <= availableWidth)
         return;
      fieldLabels = dfs.getShortWeekdays();
      if (maxWidth(fieldLabels, fontmet) <= availableWidth)
         return;
      String[] days = new String[8];
      days[0] = "";
      // Calendar counts from SUNDAY = 1, DayOfWeek from MONDAY = 1.
      for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++)
         days[d] = DayOfWeek.of(d == Calendar.SUNDAY ? 7 : d - 1)
               .getDisplayName(TextStyle.NARROW_STANDALONE, chartLocale);
      // The narrowest names are used without a width check, even when they still do not fit.
      fieldLabels = days;
   }

   private static int maxWidth(String[] labels, FontMetrics fontmet) {
      int max = 0;
      for (int i = 0; i < labels.length; i++)
         max = Math.max(max, fontmet.stringWidth(labels[i]));
      return max;
   }

   /**
    * Stores the value of field at the calendar's time in field_modulus.
    */
   public void updateFieldModulus(MillisecondsCalendar C) {
      field_modulus = C.get(field);
   }

   /**
    * Stores the value of field2 at the calendar's time in field_modulus2.
    */
   public void updateFieldModulus2(MillisecondsCalendar C) {
      field_modulus2 = C.get(field2);
   }
}
