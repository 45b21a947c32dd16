package io.lanrara.common.util;

import org.apache.commons.lang3.EnumUtils;

public class EnumTypeUtil
{
    /**
     * Every type code is the constant's name in lower case, so matching the name ignoring case
     * matches the code as well.
     */
    public static <E extends Enum<E>> E getEnumType(Class<E> enumClass, String value)
    {
        return EnumUtils.getEnumIgnoreCase(enumClass, value);
    }
}
