/*
 * Provides the shared conversion between enum constants and their text forms. Text-to-constant
 * lookups trim the input and ignore case. They skip constants whose data carries a GlobalEnum
 * marker.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;
import com.norbevik.interfaces.ISupportNoneStandardEnum;

public class EnumHelper
{
    public static <T extends IEnumData<T>> T toType(T anyConstant, String value)
    {
        // Any constant of the enum serves only as a source of the full value list; a null constant
        // gives null.
        return anyConstant == null ? null : find(anyConstant.getValues(), value);
    }

    public static <T extends IEnumData<T>> T CallToType(Class<T> enumClass, String value)
    {
        return find(enumClass.getEnumConstants(), value);
    }

    private static <T extends IEnumData<T>> T find(T[] values, String value)
    {
        if (value != null)
        {
            for (T v : values)
            {
                // Placeholders that carry an X- or unknown marker are skipped, so they never match
                // a lookup. For example, " accepted " matches ACCEPTED.
                if (!(v instanceof ISupportNoneStandardEnum && GlobalEnum.isGlobalEnumXMinusOrUnknown((ISupportNoneStandardEnum<?>) v))
                        && value.trim().equalsIgnoreCase(v.getData().getValue()))
                {
                    return v;
                }
            }
        }
        // Also reached when the value is null or nothing matches.
        return null;
    }

    public static <T extends ISupportNoneStandardEnum<T>> ISupportNoneStandardEnum<T> CallToTypeWithExperimental(Class<T> enumClass, String value)
    {
        T known = CallToType(enumClass, value);
        // A null value returns null here rather than an unknown placeholder.
        if (known != null || value == null)
        {
            return known;
        }
        // The first constant is used only to reach the experimental and unknown types, so the enum
        // needs at least one constant.
        T any = enumClass.getEnumConstants()[0];
        boolean xMinus = value.trim().toUpperCase().startsWith("X-");
        // For example, x-foo becomes the experimental type with data (xMinusName, x-foo), and
        // bogus becomes the unknown type with data (UnknownType, bogus). The value is trimmed but
        // its case is kept.
        ISupportNoneStandardEnum<T> result = xMinus ? any.getExperimentalType() : any.getUnknownType();
        result.overrideData(new EnumDataNoneStandardSupport(xMinus ? GlobalEnum.xMinusName : GlobalEnum.UnknownType, value.trim()));
        return result;
    }

    public static String toString(IEnumData<?> e, IElementVersion version)
    {
        // The version argument is not used; the stored text is returned, or null when there is no
        // constant or no data.
        return e == null || e.getData() == null ? null : e.getData().getValue();
    }

    public static String CallToString(IEnumData<?> e, IElementVersion version)
    {
        // Dispatches to the constant's own versioned toString.
        return e == null ? null : e.toString(version);
    }
}
