/*
 * An immutable value that holds an Android permission name, the string resource ID that justifies
 * it, and the API level from which it becomes relevant. The two-argument constructor sets that
 * level to 0.
 */
package com.misario.permissions;

public class PermissionRequest {

    private final int permissionJustification;
    private final String permission;
    /**
     * Holds 0 when the two-argument constructor was used.
     */
    private final int apiVersionItBecomesRelevant;

    public PermissionRequest(int PermissionJustificationID, String AndroidPermission) {
        this(PermissionJustificationID, AndroidPermission, 0);
    }

    /**
     * The justification is a resource ID, not text, so whoever displays it must resolve it through
     * a Context.
     */
    public PermissionRequest(int PermissionJustificationID, String AndroidPermission, int ApiVersionItBecomesRelevant){
        permissionJustification = PermissionJustificationID;
        permission = AndroidPermission;
        apiVersionItBecomesRelevant = ApiVersionItBecomesRelevant;
    }

    public int getApiVersionItBecomesRelevant() {
        return apiVersionItBecomesRelevant;
    }

    public String getPermission() {
        return permission;
    }

    public int getPermissionJustification() {
        return permissionJustification;
    }
}
