package com.valvolia.backup;

import com.lantelin.ListHelper;
import com.ixroria.DoNotObfuscate;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * helper class required to transfer the data from the trial to the pro version.
 */
public class ExportObjectForTrialToPro<ComplexDataSource extends IBackupableDataConfig,
		DataEntryAppDBStorage>
		implements
		Serializable, DoNotObfuscate {

	/**
	 * just a serial constant.
	 */
	private static final long serialVersionUID = -3012707427784649020L;

	/**
	 * stores the app db entries belonging to the webical.
	 */
	private final List<DataEntryAppDBStorage> appDBEntries = new ArrayList<>();

	/**
	 * stores the webical to export.
	 */
	private ComplexDataSource webical = null;

	/**
	 * the license id when the backup was created.
	 */
	private final String deviceLicenseID;

	public ExportObjectForTrialToPro(final ComplexDataSource complexDataSourceToExport,
			final List<DataEntryAppDBStorage> dataEntrisForComplexConfig,
			final String deviceLicenseID) {
		this.webical = complexDataSourceToExport;
		if (ListHelper.HasValues(dataEntrisForComplexConfig)) {
			this.appDBEntries.addAll(dataEntrisForComplexConfig);
		}

		this.deviceLicenseID = deviceLicenseID;
	}

	public List<DataEntryAppDBStorage> getAppDBEntries() {
		return Collections.unmodifiableList(this.appDBEntries);
	}

	public String getDeviceLicenseID() {
		return this.deviceLicenseID;
	}

	public ComplexDataSource getWebical() {
		return this.webical;
	}

	public boolean isValid() {
		return !StringUtilsNew.IsNullOrEmpty(this.deviceLicenseID) && this.webical != null;
	}
}
