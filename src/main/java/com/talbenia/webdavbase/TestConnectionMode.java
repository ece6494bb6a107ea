package com.talbenia.webdavbase;

/**
 * How to test for a connection
 */
public enum TestConnectionMode {
	/**
	 * Just the features of the resource are tested
	 */
	CheckResourcePropfindSearchFeatureOnly,
	/**
	 * The features of the resource are tested and also edit operations on the root folder of the collection
	 */
	CheckAllFeatures,
	/**
	 * the same as <code>CheckAllFeatures</code> but also additional test file etc. is checked.
	 */
	CheckDataEditOperationsAndAllFeatures
}
