/*
 * Binds the base service helper to ServiceAutoSync; HELPER is the shared instance the package
 * queues through.
 */
package com.misario.autosync;

import com.valvolia.autosync.BaseServiceHelper;

public class ServiceHelper extends BaseServiceHelper{

    public static final ServiceHelper HELPER = new ServiceHelper();

    public ServiceHelper(){
        super(ServiceAutoSync.class);
    }

}
