package com.valvolia.permissions;

public class PermissionRequest {

    private final int permissionJustification;
    private final String permission;
    private int apiVersionItBecomesRelevant = 0; //most of the permission are relevant from the start
    private int apiVersionTillItWasRelevant = Integer.MAX_VALUE;

    /**
     *
     * @param permissionJustificationStringResource String value explaning the permission.
     *                                              This is the reason why this Android programm needs access
     *                                              to the specified permission.
     * @param permission Permission {@link android.Manifest.permission}
     */
    public PermissionRequest(int permissionJustificationStringResource, String permission){
        this.permissionJustification = permissionJustificationStringResource;
        this.permission = permission;
    }

    public int getApiVersionItBecomesRelevant() {
        return apiVersionItBecomesRelevant;
    }

    public int getApiVersionTillItWasRelevant() {
        return apiVersionTillItWasRelevant;
    }

    public String getPermission() {
        return permission;
    }

    public int getPermissionJustification() {
        return permissionJustification;
    }

    public PermissionRequest setApiVersionItBecomesRelevant(int apiVersionItBecomesRelavant) {
        this.apiVersionItBecomesRelevant = apiVersionItBecomesRelavant;
        return this;
    }

    public PermissionRequest setApiVersionTillItWasRelevant(int apiVersionTillItWasRelevant) {
        this.apiVersionTillItWasRelevant = apiVersionTillItWasRelevant;
        return this;
    }

}
