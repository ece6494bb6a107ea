/*
 * Holds the outcome of a principal and home-set lookup as four separate lists of URL strings. The
 * constructor fills them once, and after that they are only read through array getters and Found
 * checks.
 */
package com.talbenia.webdavbase;

import com.lantelin.ListHelper;

import java.util.ArrayList;

public class CollectionHomeSearchResult {
	/**
	 * All four lists are created here and never reassigned, so getters and Found checks never see
	 * null, even when the constructor skips an argument.
	 */
	private ArrayList<String> principalUrls=new ArrayList<String>();
	private ArrayList<String> collectionHomeSets=new ArrayList<String>();
	private ArrayList<String> currentUserPrincipals=new ArrayList<String>();
	private ArrayList<String> currentUserPrincipalsHomeSet=new ArrayList<String>();
		
	/**
	 * Copies the elements of each argument that passes ListHelper.HasValues, so later changes to
	 * the caller's lists do not reach this object.
	 */
	public CollectionHomeSearchResult(ArrayList<String> principalUrls,
			ArrayList<String> collectionhomeSets,
			ArrayList<String> currentUserPrincipals, 
			ArrayList<String> currentUserPrincipalsHomeSet) {
		super();
		
		if (ListHelper.HasValues(principalUrls))
		{
			this.principalUrls.addAll(principalUrls);
		}
		
		if (ListHelper.HasValues(collectionhomeSets))
		{
			this.collectionHomeSets.addAll(collectionhomeSets);
		}
		
		if (ListHelper.HasValues(currentUserPrincipals))
		{
			this.currentUserPrincipals.addAll(currentUserPrincipals);
		}

		if (ListHelper.HasValues(currentUserPrincipalsHomeSet))
		{
			this.currentUserPrincipalsHomeSet.addAll(currentUserPrincipalsHomeSet);
		}
		
	}
	
	/**
	 * Each getter returns a new array, so callers can change it without touching the stored list.
	 */
	public String[] GetPrincipalUrls()
	{
		return this.principalUrls.toArray(new String[0]);
	}
	
	public String[] GetCollectionHomeSets()
	{
		return this.collectionHomeSets.toArray(new String[0]);
	}
	
	
	public String[] GetCurrentUserPrincipals()
	{
		return this.currentUserPrincipals.toArray(new String[0]);
	}

	
	public boolean FoundCollectionHomeSet()
	{
		return !(this.collectionHomeSets.isEmpty());
	}
	
	public boolean FoundPrincipalUrls()
	{
		return !(this.principalUrls.isEmpty());
	}
	
	public boolean FoundCurrentUserPrincipals()
	{
		return !(this.currentUserPrincipals.isEmpty());
	}
	
	public boolean FoundCurrentUserPrincipalsHomeSet()
	{
		return !(this.currentUserPrincipalsHomeSet.isEmpty());
	}

	public String[] getCurrentUserPrincipalsHomeSet() {
		return currentUserPrincipalsHomeSet.toArray(new String[0]);
	}
	

}
