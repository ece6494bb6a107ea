/*
 * Lists the two backup variants, NormalBackup and TrialToProTransfairBackup, with no extra data.
 */
package com.valvolia.activities.support;

public enum EBackupComplexDataSourceConfigs {
    NormalBackup,
    TrialToProTransfairBackup
}
