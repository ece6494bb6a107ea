/*
 * Holds one parsed value, either a start date alone, a start and end date, or a start date with a
 * period, and writes it back as text. Each constructor sets the start and at most one second
 * field, and the private setters leave the value fixed after construction. isPeriode and
 * toStringConcrete check which second field is non-null.
 */
package com.norbevik.rdate;

import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.rfchelper.Period;

public class RDateParsedValue
{
   private ParsedDate firstDate;
   private ParsedDate secondDate;
   private Period secondPeriode;

   public RDateParsedValue(ParsedDate start)
   {
      this.setFirstDate(start);
   }

   public RDateParsedValue(ParsedDate start, ParsedDate end)
   {
      this.setFirstDate(start);
      this.setSecondDate(end);
   }

   public RDateParsedValue(ParsedDate start, Period periode)
   {
      this.setFirstDate(start);
      this.setSecondPeriode(periode);
   }

   public ParsedDate getFirstDate()
   {
      return firstDate;
   }

   private void setFirstDate(ParsedDate start)
   {
      this.firstDate = start;
   }

   public ParsedDate getSecondDate()
   {
      return secondDate;
   }

   private void setSecondDate(ParsedDate end)
   {
      this.secondDate = end;
   }

   public Period getSecondPeriode()
   {
      return secondPeriode;
   }

   private void setSecondPeriode(Period p)
   {
      this.secondPeriode = p;
   }

   public boolean isPeriode()
   {
      // An end date or a period makes this true; a start-only value gives false.
      return (secondDate != null) || (secondPeriode != null);
   }

   public String toStringConcrete()
   {
      StringBuilder sb = new StringBuilder();
      
      // A null start is skipped, so the text may then begin with "/".
      if (this.firstDate != null)
      {
         sb.append(DateHelper.convertToString(this.firstDate));
      }
      
      // The end date or period follows a "/" separator; no constructor sets both, so at most one
      // suffix appears.
      if (secondDate != null)
      {
         sb.append("/");
         sb.append(DateHelper.convertToString(this.secondDate));
      }

      if (secondPeriode != null)
      {
         sb.append("/");
         sb.append(this.secondPeriode.toStringConcrete());
      }

      return sb.toString();
   }
}
