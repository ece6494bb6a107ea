/*
 * Entry point that runs key generation through PublicPrivateGen and prints the stack trace of any
 * exception.
 */
package com.Dalvarel;

public class main 
{
	public static void main(String[] args)
	{
		PublicPrivateGen publicGen = new PublicPrivateGen();
		
		try
		{
			publicGen.Generate();
				
			PubPrivKeyLicensing pubPrivLicense = new PubPrivKeyLicensing();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
