/*
 * Builds secure FSE containers and FSE header strings by trying the delegate packager first and,
 * on one specific failure, redoing the same job through a freshly made native DalrinexPackagerJNI
 * object. Every overload of doPackagingFSE and DoPackagingFSE2 ends in PackagingFSE; only the
 * signature type differs. On the native route, the inputs are checked, the delegate's stored
 * settings are copied into the native object, and the job runs. Results and error codes are then
 * written back into the delegate. Callers must therefore set sender, readers and options before
 * packaging, and read container names or errors afterwards.
 */
package com.dalrinex.adk.packager;

import java.io.File;

/**
 * Facade over com.dalrinex.fcwpkg.packager.WPackager. Every setting and all error state live in that
 * delegate. The native JNI path below is used only when the delegate fails with
 * PACKAGE_NOT_FED_VERSION.
 */
public class WPackager 
{
	public static int PACKAGE_JOB_PACKAGER_FED5 			= 1150;
	public static int PACKAGE_JOB_PACKAGER_FED5_FSN 		= 1151;
	public static int PACKAGE_JOB_PACKAGER_FED5_FSE 		= 1152;
	public static int PACKAGE_JOB_PACKAGER_FED5_NX 			= 1153;

	/**
	 * The delegate's error number that switches PackagingFSE and MakeHeaderFSE over to the native
	 * DalrinexPackagerJNI path. Any other failure is returned to the caller unchanged.
	 */
	public static int PACKAGE_NOT_FED_VERSION				= 1176;

	private int lastErrorNum = 0;
	private String lastErrorStr = null;


	private String Header = null;

	/**
	 * Passed unchanged to the native setIsTargetToTempDir in PackagingFSE; no method here changes
	 * it, so the native call always receives 0.
	 */
	private int isTargetToTempDir = 0;

	private String sender = null;
	private String reader = null;

	/**
	 * Signature type selectors: the doPackagingFSE and DoPackagingFSE overloads pass FSESIG_OLD,
	 * and the DoPackagingFSE2 overloads pass FSESIG_NEW.
	 */
	private int FSESIG_OLD 	 = 1;
	private int FSESIG_NEW 	 = 2;

	/**
	 * One delegate per facade instance. Every call reads and writes its state, so settings made
	 * before a packaging call persist into later calls on the same object.
	 */
	private com.dalrinex.fcwpkg.packager.WPackager fcwpkg  = new com.dalrinex.fcwpkg.packager.WPackager();

	/**
	 * Treats null and whitespace-only text alike, so "   " counts as empty and is rejected or
	 * skipped exactly like null.
	 */
	private boolean isempty(String s)
	{
		if(s == null || s.trim().equals(""))return true;
		else return false;
	}

	public String getSender()
	{
		return fcwpkg.getSender();
	}
	public void setSender(String sender)
	{
		fcwpkg.setSender(sender);
	}


	public String getReader()
	{
		return fcwpkg.getReader();
	}
	public void setReader(String reader)
	{
		fcwpkg.setReader(reader);
	}
	/**
	 * Unlike setReader, this forwards to the delegate's addReader. The native path later sends
	 * whatever getReader returns as a single string to setReaders.
	 */
	public void addReader(String reader)
	{
		fcwpkg.addReader(reader);
	}


	public void setCharset(String sCharset)
	{
		fcwpkg.setCharset(sCharset);
	}



	public void setPackagerType(int packagerType)
	{
		fcwpkg.setPackagerType(packagerType);
	}

	public int getPackagerType()
	{
		return fcwpkg.getPackagerType();
	}



	public void setOverWriteFlag(boolean overWriteFlag)
	{
		fcwpkg.setOverWriteFlag(overWriteFlag);
	}


	/**
	 * After a successful native packaging run, these three getters return the values copied from
	 * the native object; after a delegate success, they return whatever the delegate stored.
	 */
	public String getContainerFileName()
	{
		return fcwpkg.getContainerFileName();
	}
	public String getContainerFilePathName()
	{
		return fcwpkg.getContainerFilePathName();
	}
	public String getContentID()
	{
		return fcwpkg.getContentID();
	}

	// Compares the first sz bytes of both arrays
	public boolean CompByte(byte[] x, byte[] y, int sz)
	{
		// The loop does not stop at the first mismatch, so all sz positions are read. If sz is 0
		// or less, the method returns true. If either array is shorter than sz, an
		// ArrayIndexOutOfBoundsException is thrown. For example, x={1,2,3} and y={1,9,3} give
		// false for sz=3 but true for sz=1.
		int i		= 0;
		int flag	= 1;

		for(i = 0; i < sz; i++)
		{
			if(x[i] != y[i])	flag = 0;
		}
		if(flag != 1)	return false;
		else			return true;
	}

	/**
	 * The option setters only store values in the delegate. On the native route they are read back
	 * and copied into the native object just before the container or header is created.
	 */
	public void setOptionLicenseType(String value)
	{
		fcwpkg.setOptionLicenseType(value);
	}

	public void setOptionStartDate(String value)
	{
		fcwpkg.setOptionStartDate(value);
	}

	public void setOptionEndDate(String value)
	{
		fcwpkg.setOptionEndDate(value);
	}

	public void setOptionView(int value)
	{
		fcwpkg.setOptionView(value);
	}

	public void setOptionPrint(int value)
	{
		fcwpkg.setOptionPrint(value);
	}

	public void setOptionSecureSave(int value)
	{
		fcwpkg.setOptionSecureSave(value);
	}

	public void setOptionSave(int value)
	{
		fcwpkg.setOptionSave(value);
	}

	public void setOptionPrintScreen(int value)
	{
		fcwpkg.setOptionPrintScreen(value);
	}

	public void setOptionCount(int value)
	{
		fcwpkg.setOptionCount(value);
	}

	public void setOptionPcCount(int value)
	{
		fcwpkg.setOptionPcCount(value);
	}

	public void setOptionConfirmMail(int value)
	{
		fcwpkg.setOptionConfirmMail(value);
	}

	public void setOptionConfirmMail4In(int value)
	{
		fcwpkg.setOptionConfirmMail4In(value);
	}

	public void setOptionTransfer(int value)
	{
		fcwpkg.setOptionTransfer(value);
	}

	public void setOptionPeriod(int value)
	{
		fcwpkg.setOptionPeriod(value);
	}

	public void setOptionAuthentication(int value)
	{
		fcwpkg.setOptionAuthentication(value);
	}

	public void setOptionStr(String value)
	{
		fcwpkg.setOptionStr(value);
	}

	public void setIsTemp(int value)
	{
		fcwpkg.setIsTemp(value);
	}

	public void setSenderRight(int value)
	{
		fcwpkg.setSenderRight(value);
	}

	public void setSSOClsid4FSP(String value)
	{
		fcwpkg.setSSOClsid4FSP(value);
	}

	/**
	 * Omitted trailing extra-info arguments are filled with "", which isempty treats as absent, so
	 * the native route skips the matching setAdditionalInfo calls.
	 */
	public boolean doPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,"","","","");
	}
	/**
	 * The capitalised DoPackagingFSE overloads behave exactly like the lowercase ones and also end
	 * in FSESIG_OLD packaging.
	 */
	public boolean DoPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,"","","","");
	}
	public boolean doPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,"","","");
	}
	public boolean DoPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,"","","");
	}
	public boolean doPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,"","");
	}
	public boolean DoPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,"","");
	}
	public boolean doPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,oEtc4,"");
	}
	public boolean DoPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,oEtc4,"");
	}
	public boolean DoPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4, String	oEtc5)
	{
		return this.doPackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,oEtc4,oEtc5);
	}
	public boolean doPackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4, String	oEtc5)
	{
		// Every doPackagingFSE and DoPackagingFSE overload reaches PackagingFSE through this
		// method, with the old signature type.
		return PackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,oEtc4,oEtc5,this.FSESIG_OLD);
	}


	public boolean DoPackagingFSE2(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1)
	{
		return this.DoPackagingFSE2(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,"","","","");
	}
	public boolean DoPackagingFSE2(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2)
	{
		return this.DoPackagingFSE2(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,"","","");
	}
	public boolean DoPackagingFSE2(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3)
	{
		return this.DoPackagingFSE2(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,"","");
	}
	public boolean DoPackagingFSE2(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4)
	{
		return this.DoPackagingFSE2(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,oEtc4,"");
	}
	public boolean DoPackagingFSE2(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4, String	oEtc5)
	{
		// Every DoPackagingFSE2 overload ends here, with the new signature type.
		return PackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,oEtc4,oEtc5,this.FSESIG_NEW);
	}

	public boolean PackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4, String	oEtc5, int SigType)
	{
		// A delegate success returns at once; the native object is never created in that case.
		if (fcwpkg.PackagingFSE(oHomeDir,oServerID,oSourceFile,oTargetFile,oContentName,oUserID,oUserName,oEtc1,oEtc2,oEtc3,oEtc4,oEtc5,SigType)) return true;
		else
		{
			// Any delegate error other than PACKAGE_NOT_FED_VERSION is returned as is, leaving the
			// delegate's error number and text for the caller.
			if(fcwpkg.getLastErrorNum() != this.PACKAGE_NOT_FED_VERSION)    return false;
			else
			{
				int nret		= 0;

				DalrinexPackagerJNI nativeobj  = new DalrinexPackagerJNI();

				// The checks run in a fixed order and the first failure wins. Each failure sets
				// error number -1 and names the offending field in the text, before any native
				// object work begins.
				if(this.isempty(oHomeDir))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [HomeDir]");
					return false;
				}
				if(this.isempty(oServerID))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ServerID]");
					return false;
				}
				if(this.isempty(oSourceFile))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]");
					return false;
				}
				if(this.isempty(oTargetFile))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]");
					return false;
				}
				if(this.isempty(oContentName))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]");
					return false;
				}
				// Sender and readers are not parameters; they come from the delegate, so setSender
				// and setReader or addReader must have been called first.
				if(this.isempty(fcwpkg.getSender()))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Sender]");
					return false;
				}
				if(this.isempty(fcwpkg.getReader()))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Reader]");
					return false;
				}

				try
				{
					// Both native objects are created, and charset, home directory, server ID,
					// overwrite flag and packager type are set, before Initialize. All other
					// per-job settings follow only after Initialize returns 0.
					nativeobj.createObject();
					nativeobj.createFSEObject();
					nativeobj.setCharset(fcwpkg.getCharset());
					nativeobj.setHomeDir(oHomeDir);
					nativeobj.setServerID(oServerID);
					nativeobj.setOverwriteFlag(fcwpkg.getOverWriteFlag());
					nativeobj.setPackagerType(fcwpkg.getPackagerType());
					nret = nativeobj.Initialize(WorkPackager.PACKAGE_JOB_PACKAGER_FSE);
					// On an Initialize failure, the native code and text replace the delegate's
					// error state. The finally block still resets the native objects.
					if(nret != 0)
					{
						fcwpkg.setLastErrorNum(nret);
						fcwpkg.setLastErrorStr(nativeobj.getLastErrorStr());
						return false;
					}

					// Only the new signature type is sent to the native side; for FSESIG_OLD,
					// setSignatureType is not called.
					if(SigType == this.FSESIG_NEW)  nativeobj.setSignatureType(this.FSESIG_NEW);
					nativeobj.setContentProviderID(oUserID);
					nativeobj.SetContentProviderName(oUserName);
					nativeobj.setSender(fcwpkg.getSender());
					nativeobj.setReaders(fcwpkg.getReader());

					// A content ID is sent only if the delegate holds a non-blank one.
					if(!this.isempty(fcwpkg.getContentID()))    	nativeobj.setSecureContentID(fcwpkg.getContentID());
					if(!this.isempty(oEtc1))    nativeobj.setAdditionalInfo1(oEtc1);
					if(!this.isempty(oEtc2))    nativeobj.setAdditionalInfo2(oEtc2);
					if(!this.isempty(oEtc3))    nativeobj.setAdditionalInfo3(oEtc3);
					if(!this.isempty(oEtc4))    nativeobj.setAdditionalInfo4(oEtc4);
					if(!this.isempty(oEtc5))    nativeobj.setAdditionalInfo5(oEtc5);

					nativeobj.setIsTargetToTempDir(this.isTargetToTempDir);
					nativeobj.setSourceFileName(oSourceFile);
					nativeobj.setContainerFileName(oTargetFile);
					if(this.isempty(oContentName))
					{
						oContentName = new File (oTargetFile).getName();
					}
					nativeobj.setContentTitle(oContentName);

					// String options are sent only when non-blank, while the integer options below
					// are always sent, including their current delegate values.
					if(!this.isempty(fcwpkg.getOptionLicenseType()))    nativeobj.setOptionLicenseType(fcwpkg.getOptionLicenseType());
					if(!this.isempty(fcwpkg.getOptionStartDate()))  	nativeobj.setOptionStartDate(fcwpkg.getOptionStartDate());
					if(!this.isempty(fcwpkg.getOptionEndDate()))  	nativeobj.setOptionEndDate(fcwpkg.getOptionEndDate());

					nativeobj.setOptionView(fcwpkg.getOptionView());
					nativeobj.setOptionPrint(fcwpkg.getOptionPrint());
					nativeobj.setOptionSecureSave(fcwpkg.getOptionSecureSave());
					nativeobj.setOptionSave(fcwpkg.getOptionSave());
					nativeobj.setOptionPrintScreen(fcwpkg.getOptionPrintScreen());
					nativeobj.setOptionCount(fcwpkg.getOptionCount());
					nativeobj.setOptionPcCount(fcwpkg.getOptionPcCount());
					nativeobj.setOptionConfirmMail(fcwpkg.getOptionConfirmMail());
					nativeobj.setOptionConfirmMail4In(fcwpkg.getOptionConfirmMail4In());
					nativeobj.setOptionTransfer(fcwpkg.getOptionTransfer());
					nativeobj.setOptionPeriod(fcwpkg.getOptionPeriod());
					nativeobj.setOptionAuthentication(fcwpkg.getOptionAuthentication());

					if(!this.isempty(fcwpkg.getOptionStr()))    nativeobj.setOptionStr(fcwpkg.getOptionStr());

					nativeobj.setIsSenderRight(fcwpkg.getSenderRight());

					// The SSO class ID is sent only on this packaging route; MakeHeaderFSE never
					// passes it.
					if(!this.isempty(fcwpkg.getSSOClsid4FSP()))    		nativeobj.setSSOClsid4FSP(fcwpkg.getSSOClsid4FSP());

					nret = nativeobj.createSecureContainerFSE();
					// On a create failure, the native error text and code are copied back and
					// false is returned without touching the container fields.
					if(nret != 0)
					{
						fcwpkg.setLastErrorStr(nativeobj.getLastErrorStr());
						fcwpkg.setLastErrorNum(nret);
						return false;
					}
					// Copying the native results into the delegate makes getContainerFileName,
					// getContainerFilePathName and getContentID report this run. The error number
					// is then cleared to 0 and the text to "".
					fcwpkg.setContainerFileName(nativeobj.getSecureContainerFileName());
					fcwpkg.setContainerFilePathName(nativeobj.getSecureContainerFilePathName());
					fcwpkg.setContentID(nativeobj.getSecureContentID());
					fcwpkg.setLastErrorNum(0);
					fcwpkg.setLastErrorStr("");
				}
				catch(Exception e)
				{
					// Nothing here sets the delegate's error fields, so after an exception
					// getLastErrorNum keeps whatever was stored before, normally
					// PACKAGE_NOT_FED_VERSION from the delegate attempt.
					e.printStackTrace();
					return false;
				}
				finally
				{
					// Runs on every exit from the try block, including the early return after a
					// failed Initialize, so each native object is reset before the method returns.
					nativeobj.Reset();
					nativeobj.ResetFSE();
				}

				return true;
			}
		}
	}


	/**
	 * Error state is read from the delegate, which both the delegate itself and the native
	 * fallback update.
	 */
	public String getLastErrorStr()
	{
		return	fcwpkg.getLastErrorStr();
	}


	public int getLastErrorNum()
	{
		return	fcwpkg.getLastErrorNum();
	}


	public String MakeHeaderFSE(String oHomeDir, 	String	oServerID,   String  oContentID,  String   oContentKEK,
								String  oContentName,	String  oUserID,  	String  oUserName, 	String	oIssuedDateTime,
								String	oEtc1, 			String	oEtc2, 		String	oEtc3,		String	oEtc4, 		String	oEtc5)
	{
		String strRet  = null;
		// The delegate is tried first; null signals failure, and a non-null result is returned
		// without any native work.
		strRet = fcwpkg.MakeHeaderFSE(oHomeDir, oServerID,oContentID,oContentKEK,oContentName,oUserID,oUserName,oIssuedDateTime,oEtc1,oEtc2,oEtc3,oEtc4,oEtc5);
		if(strRet == null)
		{
			// Only the PACKAGE_NOT_FED_VERSION failure leads to the native route; other failures
			// return null with the delegate's error state intact.
			if(fcwpkg.getLastErrorNum() != this.PACKAGE_NOT_FED_VERSION)    return null;
			else
			{
				int nret		= 0;

				// A new native object is made for each call, and none is kept between calls.
				DalrinexPackagerJNI nativeobj  = new DalrinexPackagerJNI();

				if(this.isempty(oHomeDir))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [HomeDir]");
					return null;
				}
				if(this.isempty(oServerID))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ServerID]");
					return null;
				}
				// Unlike PackagingFSE, the content ID, KEK and issue time must be supplied here.
				// The user name is not validated.
				if(this.isempty(oContentID))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oContentID]");
					return null;
				}
				if(this.isempty(oContentKEK))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oContentKEK]");
					return null;
				}
				if(this.isempty(oContentName))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]");
					return null;
				}
				if(this.isempty(oIssuedDateTime))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oIssuedDateTime]");
					return null;
				}
				if(this.isempty(fcwpkg.getSender()))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Sender]");
					return null;
				}
				if(this.isempty(fcwpkg.getReader()))
				{
					fcwpkg.setLastErrorNum(-1);
					fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Reader]");
					return null;
				}
				try
				{
					nativeobj.createObject();
					nativeobj.createFSEObject();
					nativeobj.setCharset(fcwpkg.getCharset());
					nativeobj.setHomeDir(oHomeDir);
					nativeobj.setServerID(oServerID);
					// No overwrite flag, source file, container name or temp-directory flag is
					// sent here, because this route produces a header string rather than a
					// container file.
					nativeobj.setPackagerType(fcwpkg.getPackagerType());
					nret = nativeobj.Initialize(WorkPackager.PACKAGE_JOB_PACKAGER_FSE);
					if(nret != 0)
					{
						fcwpkg.setLastErrorNum(nret);
						fcwpkg.setLastErrorStr(nativeobj.getLastErrorStr());
						return null;
					}
					nativeobj.setContentProviderID(oUserID);
					nativeobj.SetContentProviderName(oUserName);
					nativeobj.setSender(fcwpkg.getSender());
					nativeobj.setReaders(fcwpkg.getReader());
					// The caller's content ID is sent directly and unconditionally, unlike
					// PackagingFSE, which takes an optional ID from the delegate.
					nativeobj.setSecureContentID(oContentID);

					if(!this.isempty(oEtc1))    nativeobj.setAdditionalInfo1(oEtc1);
					if(!this.isempty(oEtc2))    nativeobj.setAdditionalInfo2(oEtc2);
					if(!this.isempty(oEtc3))    nativeobj.setAdditionalInfo3(oEtc3);
					if(!this.isempty(oEtc4))    nativeobj.setAdditionalInfo4(oEtc4);
					if(!this.isempty(oEtc5))    nativeobj.setAdditionalInfo5(oEtc5);

					nativeobj.setContentTitle(oContentName);

					if(!this.isempty(fcwpkg.getOptionLicenseType()))    nativeobj.setOptionLicenseType(fcwpkg.getOptionLicenseType());
					if(!this.isempty(fcwpkg.getOptionStartDate()))  	nativeobj.setOptionStartDate(fcwpkg.getOptionStartDate());
					if(!this.isempty(fcwpkg.getOptionEndDate()))  	nativeobj.setOptionEndDate(fcwpkg.getOptionEndDate());

					nativeobj.setOptionView(fcwpkg.getOptionView());
					nativeobj.setOptionPrint(fcwpkg.getOptionPrint());
					nativeobj.setOptionSecureSave(fcwpkg.getOptionSecureSave());
					nativeobj.setOptionSave(fcwpkg.getOptionSave());
					nativeobj.setOptionPrintScreen(fcwpkg.getOptionPrintScreen());
					nativeobj.setOptionCount(fcwpkg.getOptionCount());
					nativeobj.setOptionPcCount(fcwpkg.getOptionPcCount());
					nativeobj.setOptionConfirmMail(fcwpkg.getOptionConfirmMail());
					nativeobj.setOptionConfirmMail4In(fcwpkg.getOptionConfirmMail4In());
					nativeobj.setOptionTransfer(fcwpkg.getOptionTransfer());
					nativeobj.setOptionPeriod(fcwpkg.getOptionPeriod());
					nativeobj.setOptionAuthentication(fcwpkg.getOptionAuthentication());

					if(!this.isempty(fcwpkg.getOptionStr()))    nativeobj.setOptionStr(fcwpkg.getOptionStr());

					nativeobj.setIsSenderRight(fcwpkg.getSenderRight());

					// The key and issue time go straight into the native call instead of through
					// setters. A non-zero result is copied into the delegate's error state and
					// null is returned.
					nret = nativeobj.MakeHeaderFSE(oContentKEK, oIssuedDateTime);

					if(nret != 0)
					{
						fcwpkg.setLastErrorStr(nativeobj.getLastErrorStr());
						fcwpkg.setLastErrorNum(nret);
						return null;
					}
					else      this.Header  = nativeobj.GetResultStr();

					// The native result string is kept in Header and returned, and the error state
					// is cleared to 0 and "".
					fcwpkg.setLastErrorNum(0);
					fcwpkg.setLastErrorStr("");
					return this.Header;
				}
				catch(Exception e)
				{
					// As in PackagingFSE, the error fields are not updated on an exception, so
					// callers see the error state from before the exception along with the null
					// result.
					e.printStackTrace();
					return null;
				}
				finally
				{
					// The native objects are reset after success, after a failed Initialize or
					// MakeHeaderFSE, and after an exception.
					nativeobj.Reset();
					nativeobj.ResetFSE();
				}
			}
		}
		else return strRet;
	}


	/**
	 * Forwarded only to the delegate; neither native route reads this flag.
	 */
	public void SetUnitedFlag(boolean bvalue)
	{
		fcwpkg.SetUnitedFlag(bvalue);
	}



    /**
     * Empty, so running the class as a program does nothing.
     */
    public static void main (String[] args)
    {
    }
}
