/*
 * Empty ActivityBase subclass that adds no fields, methods or behaviour.
 */
package com.misario.activities.newui;

import com.misario.activities.support.ActivityBase;

public class OLD_AtivityGuidedCalDAVVendorAdditonalDetails extends ActivityBase {
}
