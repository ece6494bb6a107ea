/*
 * Static helper whose default getData simply forwards to the receiver's own getData method.
 */
package com.norbevik.interfaces;

import com.norbevik.enumerations.EnumData;

public final class ISupportNoneStandardEnum$_CC {
    public static EnumData $default$getData(ISupportNoneStandardEnum $this) {
        return $this.getData();
    }
}
