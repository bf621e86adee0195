package com.dalrinex.adk.packager;

import java.io.File;
import java.util.Hashtable;

/**
 * @brief DalrinexPackager Wrapper class
 *
 * @see DalrinexPackagerJNI.java
 */
public class DalrinexPackagerWork {
	/** @var	ServerID (String)
	 *	@brief  Dalrinex Adk Server ID
	 */	 
	private String ServerID = "";

	/** @var	HomeDir (String)
	 *	@brief  Dalrinex Adk ResourceFile & Code File directory path
	 */	 
	private String HomeDir = "";
	
	/** @var	packagerType (int)
         *	@brief  Packaging Type Value 
         */	
	private int packagerType = DalrinexPackagerJNI.PACKAGE_CMH;        
	
	// Extern charecter encoding
        private String encodeExtern = "KSC5601";
	
	// Error Information Variable
        private String lastErrorStr = null;
	
	// Created container file path
        private String containerFileName = null;
	
	// Error Informaion Variable
        private int lastErrorNum = 0;
	
	// Overwirte Flag
        private boolean overWriteFlag = true;
	
	// Content Title
        private String contentName = null;
	
	public DalrinexPackagerWork()
	{
	}
	
	/**
	 * @brief This is ContentType Setup method
	 * @param    packagerType
	 * @return    N/A
	 */        
	public void setPackagerType(int type)
	{	
		packagerType = type;
	}            
	                    
	/**
	 * @brief This is ServerID Setup method
	 * @param    ServerID
	 * @return  N/A
	 */           
	public void setServerID(String id)
	{
		this.ServerID = id;
	}
	
	/**
	 * @brief This is HomeDir Setup method
	 * @param    HomeDir
	 * @return  N/A
	 */  
	public void setHomeDir(String dir)
	{
		// Going through File normalizes the path separators before it is stored.
		this.HomeDir = new File(dir).getPath();
	}        
	
	   
	/**
	 * @brief This is Content Title Setup method
	 * @param    contentName
	 * @return  N/A
	 */  	
        public void setContentName(String name)
        {
        	this.contentName = name;
        }
        
	/**
	 * @brief This is Charset Setup method
	 * @param    sCharset
	 * @return N/A
	 */  	        
        public void setCharset(String sCharset)
        {
        	this.encodeExtern = sCharset;
        }
	/**
	 * @brief This is getPackagerType method
	 * @param   N/A
	 * @return  int Packager Type
	 */  
        public int getPackagerType()  { return packagerType; }
	    
	/**
	 * @brief is Dalrinex ADK ServerID Info get method
	 * @param  N/A
	 * @return ServerID
	 */  
        public String getServerID()   { return ServerID;     }

	/**
	 * @brief is Dalrinex ADK Home Directory Info get method
	 * @param  N/A
	 * @return Dalrinex ADK Home Directory Info
	 */ 
	public String getHomeDir()
	{
		return HomeDir;	
	}

	/**
	 * @brief is Target File Info get method 
	 * @param N/A
	 * @return Target File Info
	 */  	
        public String getContainerFileName()
        {
            return containerFileName;
        }
	     
	/**
	 * @brief is get contentName
	 * @param N/A
	 * @return content name
	 */  
        public String getContentName()
        {
        	return contentName;
        }			

	/**
	 * @brief This is Last Error Message get method 
	 * @param  N/A
	 * @return String lastErrorStr
	 */  
        public String getLastErrorStr() 
        { 
                return lastErrorStr; 
        }
	
	/**
	 * @brief This is Last Error Number get method 
	 * @param  N/A
	 * @return  int lastErrorNum
	 */  
        public int getLastErrorNum()
        { 
                return lastErrorNum; 
        }		

	/**
	 * @brief This is Overwrite Flag set method 
	 * @param  boolean overWriteFlag
	 * @return N/A
	 */  		
        public void setOverWriteFlag(boolean overWriteFlag) {
        	this.overWriteFlag = overWriteFlag;
        }
        
	/**
	 * @brief This is injected data, null Confirm 
	 * @param  String s
	 * @return  String s
	 */  	        

        private String nullCheck(String s) {
                return nullCheck(s, "");
        }   
        
	/**
	 * @brief This is injected data, null Confirm
	 * @param  String s
	 * @param  String defaultValue
	 * @return  String
	 */  	        
                   
        private String nullCheck(String s, String defaultValue) {
                if (s == null) return defaultValue;
                else           return s;
        }
        
	/**
	 * @brief This is Supported File Check
	 * @param  String ofile
	 * @return  boolean
	 */  	        
	public  boolean isSupportedFile(String oFile) {
		boolean ret = false;
		int    nerr = 0; 

		
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			nativeobj.CreateObject();
                	
                	
                	// HomeDir Set
                	nerr = nativeobj.SetHomeDir(this.HomeDir);
                	if (nerr !=0) { 
                		lastErrorStr = nativeobj.GetLastErrorStr();
                        	lastErrorNum = nerr;
                        	return ret; 
                	}

                	// ServerID Set
                	nerr = nativeobj.SetServerID(this.ServerID);
                	if (nerr !=0) { 
                        	lastErrorStr = nativeobj.GetLastErrorStr();
                        	lastErrorNum = nerr;
                        	return ret;
                	}
                	
                	// Initialize
	                nerr = nativeobj.Initialize();
	                if (nerr !=0) { 
	                        lastErrorStr = nativeobj.GetLastErrorStr();
	                        lastErrorNum = nerr;
	                        return ret;
	                }
	                
	                // Source File Set
	                nerr = nativeobj.SetSourceFileName(oFile);
	                if (nerr !=0) { 
	                        lastErrorStr = nativeobj.GetLastErrorStr();
	                        lastErrorNum = nerr;
	                        return ret;
	                }

	                // The native check returns 0 for a supported file; any exception leaves the
	                // result false.
	                ret = nativeobj.isSupportedFile()==0 ? true : false;
		}catch (Exception e) { e.printStackTrace(); 
		} finally { nativeobj.Reset(); }
	 
		return ret; 
	}


	/**
	 * @brief This is Package File Check  
	 * @param  String oFile
	 * @return  boolean
	 */  
	public  boolean isPackageFile(String oFile) {
		boolean bRet = false;
		int    nerr = 0; 
		
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try { 
			// No CreateObject, home directory or server ID is set here. The return value of
			// SetSourceFileName is overwritten, and only the isPackaging result decides the
			// answer.
			nerr = nativeobj.SetSourceFileName(oFile);
			nerr = nativeobj.isPackaging(oFile);
			if (nerr == 0) bRet = true;
		} catch ( Exception e) {return bRet; 
		} finally { nativeobj.Reset(); }
	 
		return bRet; 
	}
	
	/**
	 * @brief This is Package Code File & API Makepackage Logic 
	 * @param   String userID, String userName, String sourceFile, String targetFile, String ETC1, String ETC2
	 * @return  int error number
	 */  		
	public  int makePackage(String userID, String userName, String sourceFile, String targetFile, String ETC1, String ETC2) {
        	// Overloads pass "" for the unused extra fields, and makePackage only sends an extra
        	// field when it is non-empty, so "" means not set.
        	return makePackage(userID, userName, sourceFile, targetFile, ETC1, ETC2, "", "", "");
	}

	public  int makePackage(String userID, String userName, String sourceFile, String targetFile, String ETC1, String ETC2, String ETC3) {
        	return makePackage(userID, userName, sourceFile, targetFile, ETC1, ETC2, ETC3, "", "");
        } 
        
	public  int makePackage(String userID, String userName, String sourceFile, String targetFile, String ETC1, String ETC2, String ETC3, String ETC4) {
      	  return makePackage(userID, userName, sourceFile, targetFile, ETC1, ETC2, ETC3, ETC4, "");
        }
        
        /**
         * Synchronized because this method writes containerFileName and the error fields on the
         * shared instance. The other public methods are not synchronized and still
         * write the error fields.
         */
        public synchronized int makePackage(String userID, String userName, String sourceFile, String targetFile, String ETC1, String ETC2, String ETC3, String ETC4, String ETC5) 
        {
	       	int nerr = 0; 
		
                // Each required argument that is null or empty stops the call before any native
                // object is created, setting lastErrorNum to -1 and returning -1.
                if (userID == null    || userID.equals(""))     { System.out.println("makepackage Error : userID NULL");     lastErrorStr = "makepackage Error : userID NULL";     lastErrorNum = -1; return -1; }
                if (userName == null  || userName.equals(""))   { System.out.println("makepackage Error : userName NULL");   lastErrorStr = "makepackage Error : userName NULL";   lastErrorNum = -1; return -1; }
                if (sourceFile == null|| sourceFile.equals("")) { System.out.println("makepackage Error : sourceFile NULL"); lastErrorStr = "makepackage Error : sourceFile NULL"; lastErrorNum = -1; return -1; }

                if (targetFile == null|| targetFile.equals("")) { System.out.println("makepackage Error : targetFile NULL"); lastErrorStr = "makepackage Error : targetFile NULL"; lastErrorNum = -1; return -1; }
		
 		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			nativeobj.CreateObject();

			//SetCharset
			nativeobj.SetCharset(encodeExtern);
			
			// Home Directory Check
                	nerr = nativeobj.SetHomeDir(this.HomeDir);
                	if (nerr !=0) { 
                		lastErrorStr = nativeobj.GetLastErrorStr();
                        	lastErrorNum = nerr;
                        	return nerr; 
                	}

                	nerr = nativeobj.SetServerID(this.ServerID);
        		if (nerr !=0) { 
                		lastErrorStr = nativeobj.GetLastErrorStr();
                		lastErrorNum = nerr;
                		return nerr;
        		}
    		
    		
        		// Overwrite flag set
                	nativeobj.SetOverwriteFlag(overWriteFlag);
                	
        		// Packager Type Set
        		nativeobj.SetPackagerType(packagerType);
			// SetHomeDir, SetServerID, SetOverwriteFlag and SetPackagerType are all applied before
			// Initialize, so changing them afterwards would have no effect on this run.
			nerr = nativeobj.Initialize();
		
			if (nerr !=0) { 
                		lastErrorStr = nativeobj.GetLastErrorStr();
                		lastErrorNum = nerr;
                		return nerr;
        		}

                	// Content Provider ID Value
                        nerr = nativeobj.SetContentProviderID(userID);
                        
                        // Content Provider Name Value
                        nerr = nativeobj.SetContentProviderName(userName);
                        
                        nerr = nativeobj.SetContentProviderDescription("sait..."); 
                        
                        // nullCheck turns null into "", so a null or empty extra field is skipped
                        // instead of being sent to the native call.
                        if (!nullCheck(ETC1).equals("")) {
                        	nerr = nativeobj.SetAdditionalInfo1(ETC1);
			 		
                        	if (nerr !=0) { 
                                	lastErrorStr = nativeobj.GetLastErrorStr();
                                	lastErrorNum = nerr;
                                	return nerr; 
                        	}
                	}

	        	if (!nullCheck(ETC2).equals("")) {
	                	nerr = nativeobj.SetAdditionalInfo2(ETC2);
	                	if (nerr !=0) { 
	                        	lastErrorStr = nativeobj.GetLastErrorStr();
	                        	lastErrorNum = nerr;
	                        	return nerr; 
			 	}
	        	}	

	        	if (!nullCheck(ETC3).equals("")) {
	        		nerr = nativeobj.SetAdditionalInfo3(ETC3);
	        		if (nerr !=0) { 
	        			lastErrorStr = nativeobj.GetLastErrorStr();
         				lastErrorNum = nerr;
         				return nerr; 
	        		}
	        	}	

	        	if (!nullCheck(ETC4).equals("")) {
	                	nerr = nativeobj.SetAdditionalInfo4(ETC4);
	                	if (nerr !=0) { 
	                        	lastErrorStr = nativeobj.GetLastErrorStr();
	                        	lastErrorNum = nerr;
	                        	return nerr; 
	                	}
	        	}	

            		if (!nullCheck(ETC5).equals("")) {
        	    		nerr = nativeobj.SetAdditionalInfo5(ETC5);
                		if (nerr !=0) { 
                			lastErrorStr = nativeobj.GetLastErrorStr();
                			lastErrorNum = nerr;
                			return nerr; 
                		}
                	 }               	

 		 	// SOURCE_FILE Check
			nerr = nativeobj.SetSourceFileName(sourceFile);
   			if (nerr !=0) { 
    				lastErrorStr = nativeobj.GetLastErrorStr();
      			lastErrorNum = nerr;
      			return nerr;
   			}

	        	// TARGET_FILE && PATH Check
	                //   Create the target directory if missing
     			String nDir = "";
     			String targetFilename = "";
	        	File tFile = new File(targetFile);
			nDir = tFile.getParent();
			// A bare file name with no directory part is in the working directory.
			if (nDir == null) nDir = tFile.getAbsoluteFile().getParent();
     			targetFilename = tFile.getName();

		        File tFile2 = new File(nDir);
      			if (!tFile2.exists())
           		{
        			tFile2.mkdirs();
          		}
         			
          		nerr = nativeobj.SetContainerFileName(targetFile);
    
           		if (nerr !=0) 
        		{ 
           			lastErrorStr = nativeobj.GetLastErrorStr();
           			lastErrorNum = nerr;
           			return nerr;
           		}
           	
        		// ContentName
           		String title = (contentName == null || contentName.equals("")) ? targetFilename : contentName;
   			
           		nerr = nativeobj.SetContentTitle(title);
           		if (nerr !=0) 
           		{ 
        			lastErrorStr = nativeobj.GetLastErrorStr();
        			lastErrorNum = nerr;
        			return nerr;
         		}
       			
			// CreateSecureContainer
			nerr = nativeobj.CreateSecureContainer();
			if (nerr !=0) { 
				lastErrorStr = nativeobj.GetLastErrorStr();
				lastErrorNum = nerr;
				return nerr; 
			}
			// Target_FileName
            		containerFileName = nDir + File.separator + nativeobj.GetSecureContainerFileName();
                        
		} catch (Exception e) { System.out.println("ErrorNo : " + nerr); e.printStackTrace();
		} finally { nativeobj.ClearAll(); }

	 	// On an exception the last nerr value is returned, which can be 0, so a caller cannot
	 	// treat 0 alone as proof that a container was made.
	 	return nerr;
	}    
 	
 	public boolean Extract(String oDir) {
		// A single-argument call extracts with the same path given as both source and destination.
		return Extract(oDir, oDir);
	}
 	
	/**
	 * @brief This is Extract Package Code File Logic 
	 * @param   String oDir
	 * @param   String nDir
	 * @return  boolean 
	 */	
	public boolean Extract(String oDir, String nDir) {
		boolean bRet = false;
		int ret      = 0;
		
                DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			

		try {
			nativeobj.CreateObject();
		
			// HomeDir Set (result is not checked)
 			nativeobj.SetHomeDir(this.HomeDir);
          	
            		ret = nativeobj.SetServerID(this.ServerID);
            		if (ret !=0) {
            			lastErrorStr = nativeobj.GetLastErrorStr();
            			lastErrorNum = ret;
            			return bRet;
            		}
            		
            		nativeobj.SetPackagerType(packagerType);
        		// Extraction always overwrites, whatever value was given through setOverWriteFlag.
        		nativeobj.SetOverwriteFlag(true);
            	
            		try {
		                ret = nativeobj.Initialize();
            		} catch (Exception ie) { ie.printStackTrace(); ret = -1; }
            	
            		// An Initialize that throws stops the run as a failed one does.
            		if (ret !=0) 
            		{ 
				lastErrorStr = nativeobj.GetLastErrorStr();
                		lastErrorNum = ret;
                		return bRet;
            		}
            
    			// SOURCE_FILE SET
			nativeobj.SetSourceFileName(oDir);
    		
			// EXTRACT_FILE SET 
	    		nativeobj.SetContainerFileName(nDir);
	    	
	    		// isPackageFile uses its own native object, so this check does not depend on the
	    		// object set up above.
	    		if (isPackageFile(oDir)) {
	        		ret = nativeobj.ExtractSecureContainer();
	        		if (ret !=0) { lastErrorStr = nativeobj.GetLastErrorStr();
			 		lastErrorNum = ret;
			 		return bRet;
	        		}
	
	                bRet = true;
		   	}
	   		else
	   		{
				lastErrorStr = "source file is not packaged.";
				lastErrorNum = DalrinexPackagerJNI.E_NOT_PACKAGED_FILE;
				bRet = false;
	   		}
		        
		} catch (Exception e) { 
			// an exception is reported as failure
			return false;
            } finally            { nativeobj.ClearAll();
            } 
		
                return bRet;
 	}

	/**
	 * @brief This is getHeader method
	 * @param    String sfile
	 * @return   Hashtable 
	 */ 	        
	public Hashtable GetHeader(String sfile) { 
		Hashtable retArr = new Hashtable();
    
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
		        // An empty table, not null, is returned for a missing name or when the native call
		        // throws.
		        if (sfile == null || sfile.equals("")) return retArr;

		        retArr = nativeobj.GetHeader(sfile);
		} catch (Exception e) {
		} finally { nativeobj.ClearAll(); }
	return retArr;
	}
        
	/**
	 * @brief This is main method
	 * @param    String[] args
	 * @return   N/A
	 */ 	   
	public static void main(String[] args) {
	} 


}
