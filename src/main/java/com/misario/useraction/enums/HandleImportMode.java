package com.misario.useraction.enums;

public enum HandleImportMode {

    /** Import was activated by user manually */
    ManualSync,
    /** Import was triggered by automatic sync */
    AutomaticSync
}
