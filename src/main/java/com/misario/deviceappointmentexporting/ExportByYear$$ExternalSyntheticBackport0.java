/*
 * Declares an empty final class with no fields or methods.
 */
package com.misario.deviceappointmentexporting;

public final class ExportByYear$$ExternalSyntheticBackport0 {
}
