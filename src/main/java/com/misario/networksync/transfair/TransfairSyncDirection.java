/*
 * Whether a transfer pair copies only from source to target or syncs both ways.
 */
package com.misario.networksync.transfair;

public enum TransfairSyncDirection {
    FromSourceToTarget,
    BothWaysBetweenSourceAndTarget,
}
