package com.dalrinex.adk.info;

import com.dalrinex.adk.crypto.CryptoUtil;
import com.dalrinex.adk.crypto.DalrinexCryptoBase;
import com.dalrinex.adk.packager.DalrinexPackagerJNI;
import com.dalrinex.adk.util.PCInfoJNI;

/**
 * Reports the version strings of the ADK and its JNI components. Each method creates a new
 * component object to query it.
 */
public class Version {

	    /**
	* GetDalrinexPackagerVersion function returns version information of DalrinexPackager.
	*   
	* @return Returns DalrinexPackager version.
	
	*/  
	public String GetDalrinexPackagerVersion(){
		
		DalrinexPackagerJNI obj = new DalrinexPackagerJNI();
		
		return obj.GetVersion();
	}

	    /**
	* GetCryptoJNIVersion function returns DalrinexCrypto version.
	*   
	* @return Returns DalrinexCrypto version.
	
	*/  
	public String GetCryptoJNIVersion(){
		
		DalrinexCryptoBase obj = new DalrinexCryptoBase();
		
		return obj.GetVersion();
	}
	
	    /**
	 * GetCryptoUtilJNIVersion function returns CryptoUtil version.
	 *   
	 * @return Returns CryptoUtil version.
	
	 */  
	public String GetCryptoUtilJNIVersion(){
		
		CryptoUtil obj = new CryptoUtil();
		
		return obj.GetVersion();
	}

	    /**
	 * GetDalrinexUtilJNIVersion function returns DalrinexUtil version.
	 *   
	 * @return Returns DalrinexUtil version.
	
	 */  
	public String GetDalrinexUtilJNIVersion(){
			
		PCInfoJNI obj = new PCInfoJNI();
		
		return obj.GetVersion();
	}

	    /**
	 * GetVersion function returns DalrinexADK version.
	 *   
	 * @return Returns DalrinexADK version.
	 
	 */
	public String GetVersion(){
		
		// This ADK version is fixed in the code and does not come from the native libraries.
		return "3.0.4";
		
		
	}

}
