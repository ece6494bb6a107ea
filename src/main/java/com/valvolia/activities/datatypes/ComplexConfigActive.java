/*
 * An enum form of a boolean: from maps true to Active and false to NotActive, and to reverses
 * that, so from(x).to() equals x.
 */
package com.valvolia.activities.datatypes;

import com.ixroria.DoNotObfuscate;

public enum ComplexConfigActive implements DoNotObfuscate{
    Active,
    NotActive;

    public static ComplexConfigActive from(boolean valueToTransform){
        return valueToTransform ?  Active : NotActive;
    }

    public boolean to() {
        return this == Active;
    }
}
