package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.util.ServiceLocator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;
import java.util.Objects;

/**
 * <code>Decimal</code> class is a wrapper object over the
 * <code> java.math.BigDecimal </code> class.
 * <p>
 * Applications which need to deal with the <b>BigDecimal</b> type of a Dataslot
 * object should use objects of this class.
 *
 * @see java.io.Serializable
 */
public class Decimal implements DataSlotType {
  static final long serialVersionUID = 6151320027693344113L;

  private static final String TYPE = "DECIMAL";

  private BigDecimal bd;
  /**
   * -1 marks precision and scale as unset. Only the server-side constructor sets them.
   */
  private int dsPrecision = -1; // default
  private int dsScale = -1; // default

  /**
   * Constructs a <code>Decimal</code> object from tdt by wrapping the object.
   * 
   * @param tdt sql bigdecimal object
   */
  public Decimal(final BigDecimal tdt) {
    bd = tdt;
  }

  /**
   * Uses sdv value to convert it to bigdecimal.
   * 
   * @param sdv string containing a decimal value
   */
  public Decimal(final String sdv) {
    bd = new BigDecimal(sdv);
  }

  /**
   * Uses val value to convert it to bigdecimal, keeping at most 15 fraction
   * digits.
   * 
   * @param val decimal value
   */
  public Decimal(final double val) {
    final DecimalFormat df = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
    // The double goes through its formatted text, so 0.1 becomes exactly 0.1 and not the long
    // binary expansion new BigDecimal(0.1) gives. Digits past 15 are rounded, e.g. 1/3 becomes
    // 0.333333333333333.
    df.setMaximumFractionDigits(15);
    // Grouping size 0 turns off grouping separators, which BigDecimal could not parse.
    df.setGroupingSize(0);
    final String str = df.format(val);
    bd = new BigDecimal(str);
  }

  /**
   * Uses the unscaled val value and scale to convert it to bigdecimal.
   * 
   * @param val unscaled decimal value
   * @param scale scale value
   */
  public Decimal(final long val, final int scale) {
    // Unscaled value and scale, e.g. (123, 2) gives 1.23.
    bd = BigDecimal.valueOf(val, scale);
  }

  /**
   * This constructor sets the precision and scale of the value and can only be
   * invoked inside the application server.
   * 
   * @param tdt sql bigdecimal object
   * @param pre precision value
   * @param scale scale value
   * @exception Exception if the call is made from the client mode
   */
  public Decimal(final BigDecimal tdt, final int pre, final int scale) throws Exception {
    // Client-side callers get a checked Exception before any field is set.
    if (!ServiceLocator.self().inAppServer()) {
      throw new Exception("Decimal(b,i,i) cannot be invoked on the client side");
    }

    if (tdt != null) {
      // setScale without a rounding mode: 1.2 at scale 3 becomes 1.200, but 1.25 at scale 1 throws
      // ArithmeticException instead of rounding.
      bd = tdt.setScale(scale);
    }
    dsPrecision = pre;
    dsScale = scale;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  public int getPrecision() {
    return dsPrecision;
  }

  public int getScale() {
    return dsScale;
  }

  /**
   * Returns the decimal value as a <code>BigDecimal</code> object bd.
   *
   * @return bd decimal value
   */
  public BigDecimal getValue() {
    return bd;
  }

  /**
   * Returns the value as a <code>String</code> object without scientific
   * notation. Do not use getValue().toString()
   *
   * @return decimal value as string
   */
  public String getStringValue() {
    if (bd == null) {
      return null;
    }
    return bd.toPlainString(); // no scientific notation
  }

  /**
   * Perform addition to the current BigDecimal value from sdv.
   * 
   * @param sdv string containing the operand value
   */
  public void add(final String sdv) {
    final BigDecimal tbd = new BigDecimal(sdv);
    // A null value takes the operand as is, so adding to an empty Decimal starts a sum.
    if (bd == null) {
      bd = tbd;
    }
    else {
      bd = bd.add(tbd);
    }
  }

  /**
   * Perform addition to the current BigDecimal value from dv.
   * 
   * @param dv decimal value containing the operand value
   */
  public void add(final BigDecimal dv) {
    if (dv != null) {
      if (bd == null) {
        bd = dv;
      }
      else {
        bd = bd.add(dv);
      }
    }
  }

  /**
   * Perform addition to the current BigDecimal value from dv with scale.
   * 
   * @param dv decimal value containing the operand value
   */
  public void add(final long dv, final int scale) {
    final BigDecimal tbd = BigDecimal.valueOf(dv, scale);
    add(tbd);
  }

  /**
   * Perform multiplication of the current BigDecimal value with sdv.
   * 
   * @param sdv string containing the operand value
   */
  public void multiply(final String sdv) {
    // Unlike add, a null value stays null, so multiplication never starts from an empty Decimal. A
    // null operand is ignored.
    if ((bd != null) && (sdv != null)) {
      final BigDecimal tbd = new BigDecimal(sdv);
      bd = bd.multiply(tbd);
    }
  }

  /**
   * Perform multiplication of the current BigDecimal value with dv.
   * 
   * @param dv bigdecimal value of the operand
   */
  public void multiply(final BigDecimal dv) {
    if ((bd != null) && (dv != null)) {
      bd = bd.multiply(dv);
    }
  }

  /**
   * Compare the current BigDecimal value with sdv.
   * 
   * @param sdv string containing the value to be compared with current value
   */
  public int compareTo(final String sdv) {
    // Null sorts below any value, and two nulls compare as 0. Non-null values compare ignoring
    // scale, so 1.0 and 1.00 give 0.
    if (sdv != null) {
      final BigDecimal tbd = new BigDecimal(sdv);
      if (bd != null) {
        return bd.compareTo(tbd);
      }
      else {
        return -1;
      }
    }
    else {
      if (bd == null) {
        return 0;
      }
      return 1;
    }
  }

  /**
   * Compare the current BigDecimal value with dv.
   * 
   * @param dv bigdecimal value to be compared with current value
   */
  public int compareTo(final BigDecimal dv) {
    if (dv != null) {
      if (bd != null) {
        return bd.compareTo(dv);
      }
      else {
        return -1;
      }
    }
    else {
      if (bd == null) {
        return 0;
      }
      return 1;
    }
  }

  /**
   * Checks if the passed string value is equal to the current bigdecimal value.
   * 
   * @param sdv string decimal value
   */
  public boolean equals(final String sdv) {
    if (sdv != null) {
      final BigDecimal tbd = new BigDecimal(sdv);
      if (bd != null) {
        // BigDecimal.equals is scale-sensitive, so "1.0" does not equal 1.00 even though compareTo
        // returns 0.
        return bd.equals(tbd);
      }
      else {
        return false;
      }
    }
    else {
      if (bd == null) {
        return true;
      }
      return false;
    }
  }

  /**
   * Checks if the passed bigdecimal value is equal to the current bigdecimal
   * value.
   * 
   * @param dv bigdecimal value to be compared
   */
  public boolean equals(final BigDecimal dv) {
    if (dv != null) {
      if (bd != null) {
        return bd.equals(dv);
      }
      else {
        return false;
      }
    }
    else {
      if (bd == null) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof Decimal) {
      final Decimal de = (Decimal) obj;
      final BigDecimal tbd = de.getValue();
      return equals(tbd);
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Matches the scale-sensitive equals, since BigDecimal.hashCode also depends on scale.
    return Objects.hash(bd);
  }

  /**
   * Validates whether the set BigDecimal value is consistent with the precision
   * and scale specified. It checks that the scale of the value does not exceed
   * the given scale and that the length before the decimal point does not
   * exceed precision minus scale.
   * 
   * @param precision precision value
   * @param scale scale value
   */
  public void validate(final int precision, final int scale) throws ParseException {
    int dataPrecision = 0; // length before dot, not including dot
    int dataScale = 0; // length after dot

    final String val = getStringValue();
    if (val == null) {
      return;
    }

    // A negative scale, e.g. -3 for 1.23E+5, never exceeds a non-negative scale limit.
    dataScale = bd.scale();

    // toPlainString never uses exponent form, so the dot index, less any minus sign, is the integer
    // digit count, e.g. 123.45 gives 3.
    final int dotpos = val.indexOf('.');
    if (dotpos != -1) {
      dataPrecision = (bd.signum() < 0) ? dotpos - 1 : dotpos;
    }
    else {
      // With no dot, integer digits are precision minus scale, e.g. 1.23E+5 gives 3 - (-3) = 6.
      dataPrecision = bd.precision() - bd.scale();
    }
    // Example: precision 5 and scale 2 accept 123.45 but reject 1234.5 (4 > 3) and 1.234 (scale 3
    // > 2).
    if ((dataPrecision > (precision - scale)) || (dataScale > scale)) {
      final StringBuilder sb = new StringBuilder("Invalid decimal data <");
      sb.append(val);
      sb.append("> specified for the precision <");
      sb.append(precision);
      sb.append("> and scale <");
      sb.append(scale).append(">");

      // The error offset is the dot position, or -1 when the value has no dot.
      throw new ParseException(sb.toString(), dotpos);
    }
  }

  /**
   * Indicates if the dataslot value is null.
   * <p>
   *
   * @return <code>true</code> is the dataslot value is null.
   */
  public boolean isNull() {
    return (null == bd);
  }

  @Override
  public String toString() {
    final String val = getStringValue();
    if (val == null) {
      // A null value prints as 0.0 here, while getStringValue returns null.
      return "0.0";
    }
    return val;
  }

  public static Decimal getInstance(final BigDecimal bdl) {
    return new Decimal(bdl);
  }
}
