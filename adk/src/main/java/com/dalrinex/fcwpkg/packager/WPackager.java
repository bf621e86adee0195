/*
 * Keeps the sender, readers, charset, packager type and FSE option values in fields, and runs two
 * jobs from them: PackagingFSE writes a secure container and keeps its file name, path and content
 * ID, and MakeHeaderFSE returns the native result string. Each job checks its arguments with
 * valid, builds a new native packager, opens it with open, copies the fields across with fields
 * and makes one native call whose code goes through done into lastErrorNum and lastErrorStr. The
 * finally blocks reset both native objects, so one instance can run jobs one after another while
 * its settings carry over between them.
 */
package com.dalrinex.fcwpkg.packager;

import com.dalrinex.adk.packager.DalrinexPackagerJNI;

/**
 * The FED5 side of com.dalrinex.adk.packager.WPackager: sender, readers, FSE options, results and
 * the last error, and the FSE jobs with the FED5 FSE job code. A server that is not FED5 refuses
 * that code with PACKAGE_NOT_FED_VERSION (1176), and the facade then takes its own FSE path.
 */
public class WPackager {

	/**
	 * The one job code this class passes to Initialize, in open.
	 */
	private static final int JOB_FED5_FSE = DalrinexPackagerJNI.PACKAGE_JOB_PACKAGER_FED5_FSE;
	/**
	 * The only SigType value PackagingFSE forwards to setSignatureType; any other value sends no
	 * signature type at all.
	 */
	private static final int FSESIG_NEW = 2;

	/**
	 * Holds 0 and "" after a success, -1 with a parameter message after valid rejects input, and
	 * otherwise the native code and text that done records.
	 */
	private int lastErrorNum = 0;
	private String lastErrorStr = "";

	/**
	 * Both jobs reject a null or blank sender or reader through valid, so set these before calling
	 * either job.
	 */
	private String sender = null;
	// readers separated by '|', as DalrinexPackagerJNI.setReaders splits them
	private String reader = null;

	private String charset = "UTF-8";
	private int packagerType = DalrinexPackagerJNI.PACKAGE_CMH;
	private boolean overWriteFlag = false;
	/**
	 * An int flag that only PackagingFSE sends, through setIsTargetToTempDir.
	 */
	private int isTemp = 0;
	/**
	 * Sent on every job as the last step of fields, through setIsSenderRight.
	 */
	private int senderRight = 0;
	/**
	 * Sent only by PackagingFSE, and only when it is not blank.
	 */
	private String ssoClsid4FSP = null;
	private boolean unitedFlag = false;

	/**
	 * The result fields: PackagingFSE fills all three after a success and clears only contentID at
	 * its start, so after a failure the name and path still hold the previous run's values.
	 */
	private String containerFileName = null;
	private String containerFilePathName = null;
	private String contentID = null;

	/**
	 * The String options are sent only when not blank, but every int option below is always sent,
	 * so an option left alone goes out as 0.
	 */
	private String optionLicenseType = null;
	private String optionStartDate = null;
	private String optionEndDate = null;
	private int optionView = 0;
	private int optionPrint = 0;
	private int optionSecureSave = 0;
	private int optionSave = 0;
	private int optionPrintScreen = 0;
	private int optionCount = 0;
	private int optionPcCount = 0;
	private int optionConfirmMail = 0;
	private int optionConfirmMail4In = 0;
	private int optionTransfer = 0;
	private int optionPeriod = 0;
	private int optionAuthentication = 0;
	private String optionStr = null;

	public WPackager()
	{
	}

	public int getLastErrorNum() { return lastErrorNum; }
	public void setLastErrorNum(int num) { lastErrorNum = num; }
	public String getLastErrorStr() { return lastErrorStr; }
	public void setLastErrorStr(String str) { lastErrorStr = str; }

	public String getSender() { return sender; }
	public void setSender(String sender) { this.sender = sender; }
	public String getReader() { return reader; }
	public void setReader(String reader) { this.reader = reader; }
	/**
	 * Joins readers with '|'. For example, from null, addReader("a") then addReader("b") gives
	 * "a|b"; a blank current value such as "  " is replaced rather than joined.
	 */
	public void addReader(String reader)
	{
		if(isempty(this.reader))	this.reader = reader;
		else						this.reader = this.reader + "|" + reader;
	}

	public void setCharset(String sCharset) { charset = sCharset; }
	public String getCharset() { return charset; }
	public void setPackagerType(int packagerType) { this.packagerType = packagerType; }
	public int getPackagerType() { return packagerType; }
	public void setOverWriteFlag(boolean overWriteFlag) { this.overWriteFlag = overWriteFlag; }
	public boolean getOverWriteFlag() { return overWriteFlag; }
	public void setIsTemp(int value) { isTemp = value; }
	public void setSenderRight(int value) { senderRight = value; }
	public int getSenderRight() { return senderRight; }
	public void setSSOClsid4FSP(String value) { ssoClsid4FSP = value; }
	public String getSSOClsid4FSP() { return ssoClsid4FSP; }
	public void SetUnitedFlag(boolean bvalue) { unitedFlag = bvalue; }

	public void setContainerFileName(String name) { containerFileName = name; }
	public String getContainerFileName() { return containerFileName; }
	public void setContainerFilePathName(String name) { containerFilePathName = name; }
	public String getContainerFilePathName() { return containerFilePathName; }
	public void setContentID(String cid) { contentID = cid; }
	public String getContentID() { return contentID; }

	public void setOptionLicenseType(String value) { optionLicenseType = value; }
	public String getOptionLicenseType() { return optionLicenseType; }
	public void setOptionStartDate(String value) { optionStartDate = value; }
	public String getOptionStartDate() { return optionStartDate; }
	public void setOptionEndDate(String value) { optionEndDate = value; }
	public String getOptionEndDate() { return optionEndDate; }
	public void setOptionView(int value) { optionView = value; }
	public int getOptionView() { return optionView; }
	public void setOptionPrint(int value) { optionPrint = value; }
	public int getOptionPrint() { return optionPrint; }
	public void setOptionSecureSave(int value) { optionSecureSave = value; }
	public int getOptionSecureSave() { return optionSecureSave; }
	public void setOptionSave(int value) { optionSave = value; }
	public int getOptionSave() { return optionSave; }
	public void setOptionPrintScreen(int value) { optionPrintScreen = value; }
	public int getOptionPrintScreen() { return optionPrintScreen; }
	public void setOptionCount(int value) { optionCount = value; }
	public int getOptionCount() { return optionCount; }
	public void setOptionPcCount(int value) { optionPcCount = value; }
	public int getOptionPcCount() { return optionPcCount; }
	public void setOptionConfirmMail(int value) { optionConfirmMail = value; }
	public int getOptionConfirmMail() { return optionConfirmMail; }
	public void setOptionConfirmMail4In(int value) { optionConfirmMail4In = value; }
	public int getOptionConfirmMail4In() { return optionConfirmMail4In; }
	public void setOptionTransfer(int value) { optionTransfer = value; }
	public int getOptionTransfer() { return optionTransfer; }
	public void setOptionPeriod(int value) { optionPeriod = value; }
	public int getOptionPeriod() { return optionPeriod; }
	public void setOptionAuthentication(int value) { optionAuthentication = value; }
	public int getOptionAuthentication() { return optionAuthentication; }
	public void setOptionStr(String value) { optionStr = value; }
	public String getOptionStr() { return optionStr; }

	private boolean isempty(String s)
	{
		// Blank means null or whitespace only, so "  " counts as empty.
		if(s == null || s.trim().equals(""))return true;
		else return false;
	}

	// name/value pairs; the first blank value sets -1 and its name as the last error
	private boolean valid(String... pairs)
	{
		// Pairs are read two at a time and a trailing name without a value is ignored. For
		// example, valid("A","x","B"," ") stops at B and records "[B]".
		for(int i = 0; i + 1 < pairs.length; i += 2)
		{
			if(isempty(pairs[i+1]))
			{
				lastErrorNum = -1;
				lastErrorStr = "invalid function parameter(s)...  [" + pairs[i] + "]";
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates both native objects, sends the charset, home, server and packager type and
	 * initializes for the FED5 FSE job; a refusal goes to the last error.
	 */
	private boolean open(DalrinexPackagerJNI nativeobj, String oHomeDir, String oServerID)
	{
		// Both jobs call open before any content setter, so the charset, home, server and packager
		// type reach the native side ahead of Initialize.
		nativeobj.createObject();
		nativeobj.createFSEObject();
		nativeobj.setCharset(charset);
		nativeobj.setHomeDir(oHomeDir);
		nativeobj.setServerID(oServerID);
		nativeobj.setPackagerType(packagerType);
		// A non-zero Initialize code goes through done, which leaves the native text in
		// lastErrorStr, and the caller then returns false or null.
		return done(nativeobj, nativeobj.Initialize(JOB_FED5_FSE));
	}

	// 0 clears the last error; anything else records it with the native error text
	private boolean done(DalrinexPackagerJNI nativeobj, int nret)
	{
		// Used for both Initialize and the job's final native call, so a run ends with error 0
		// only when that final call returns 0.
		if(nret != 0)
		{
			lastErrorNum = nret;
			lastErrorStr = nativeobj.getLastErrorStr();
			return false;
		}
		lastErrorNum = 0;
		lastErrorStr = "";
		return true;
	}

	// provider, sender, readers, extra info, title and the FSE options, as the facade sends them
	private void fields(DalrinexPackagerJNI nativeobj, String oUserID, String oUserName, String oContentName, String[] etc)
	{
		// The five etc values come as one array indexed 0 to 4, which both callers build with
		// exactly five entries; blank entries are not sent.
		nativeobj.setContentProviderID(oUserID);
		nativeobj.SetContentProviderName(oUserName);
		nativeobj.setSender(sender);
		nativeobj.setReaders(reader);
		if(!isempty(etc[0]))    nativeobj.setAdditionalInfo1(etc[0]);
		if(!isempty(etc[1]))    nativeobj.setAdditionalInfo2(etc[1]);
		if(!isempty(etc[2]))    nativeobj.setAdditionalInfo3(etc[2]);
		if(!isempty(etc[3]))    nativeobj.setAdditionalInfo4(etc[3]);
		if(!isempty(etc[4]))    nativeobj.setAdditionalInfo5(etc[4]);
		nativeobj.setContentTitle(oContentName);

		if(!isempty(optionLicenseType))    nativeobj.setOptionLicenseType(optionLicenseType);
		if(!isempty(optionStartDate))  	nativeobj.setOptionStartDate(optionStartDate);
		if(!isempty(optionEndDate))  	nativeobj.setOptionEndDate(optionEndDate);
		nativeobj.setOptionView(optionView);
		nativeobj.setOptionPrint(optionPrint);
		nativeobj.setOptionSecureSave(optionSecureSave);
		nativeobj.setOptionSave(optionSave);
		nativeobj.setOptionPrintScreen(optionPrintScreen);
		nativeobj.setOptionCount(optionCount);
		nativeobj.setOptionPcCount(optionPcCount);
		nativeobj.setOptionConfirmMail(optionConfirmMail);
		nativeobj.setOptionConfirmMail4In(optionConfirmMail4In);
		nativeobj.setOptionTransfer(optionTransfer);
		nativeobj.setOptionPeriod(optionPeriod);
		nativeobj.setOptionAuthentication(optionAuthentication);
		if(!isempty(optionStr))    nativeobj.setOptionStr(optionStr);
		nativeobj.setIsSenderRight(senderRight);
	}

	/**
	 * Returns true only when createSecureContainerFSE returns 0. Beyond the arguments it also
	 * requires the sender and reader fields; oUserID and oUserName are not checked.
	 */
	public boolean PackagingFSE(String	oHomeDir,		String oServerID,		String oSourceFile,		String oTargetFile,		String oContentName,	String oUserID,  	String oUserName, 	String	oEtc1, String	oEtc2, String	oEtc3, String	oEtc4, String	oEtc5, int SigType)
	{
		contentID = null;
		if(!valid("HomeDir", oHomeDir, "ServerID", oServerID, "SourceFile", oSourceFile, "TargetFile", oTargetFile, "ContentName", oContentName, "Sender", sender, "Reader", reader))	return false;
		DalrinexPackagerJNI nativeobj  = new DalrinexPackagerJNI();
		try
		{
			// The overwrite flag is the one setting sent before open creates the native objects.
			nativeobj.setOverwriteFlag(overWriteFlag);
			if(!open(nativeobj, oHomeDir, oServerID))	return false;
			// Any SigType other than FSESIG_NEW sends no signature type.
			if(SigType == FSESIG_NEW)  nativeobj.setSignatureType(FSESIG_NEW);
			nativeobj.setIsTargetToTempDir(isTemp);
			nativeobj.setSourceFileName(oSourceFile);
			nativeobj.setContainerFileName(oTargetFile);
			fields(nativeobj, oUserID, oUserName, oContentName, new String[] { oEtc1, oEtc2, oEtc3, oEtc4, oEtc5 });
			// Sent after fields, as the last setting before the container is created.
			if(!isempty(ssoClsid4FSP))    		nativeobj.setSSOClsid4FSP(ssoClsid4FSP);

			if(!done(nativeobj, nativeobj.createSecureContainerFSE()))	return false;
			// The three results are read back only after a zero return.
			containerFileName = nativeobj.getSecureContainerFileName();
			containerFilePathName = nativeobj.getSecureContainerFilePathName();
			contentID = nativeobj.getSecureContentID();
			return true;
		}
		catch(Exception e)
		{
			// An exception returns false without touching the last error, so it keeps whatever
			// open or done set last.
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on every path, including the early return after a failed open, so the native
			// objects never outlive the call.
			nativeobj.Reset();
			nativeobj.ResetFSE();
		}
	}

	/**
	 * Returns the native header string or null. It needs a content ID, KEK and issued date instead
	 * of files, and sends no overwrite flag, signature type or file names.
	 */
	public String MakeHeaderFSE(String oHomeDir, 	String	oServerID,   String  oContentID,  String   oContentKEK,
								String  oContentName,	String  oUserID,  	String  oUserName, 	String	oIssuedDateTime,
								String	oEtc1, 			String	oEtc2, 		String	oEtc3,		String	oEtc4, 		String	oEtc5)
	{
		if(!valid("HomeDir", oHomeDir, "ServerID", oServerID, "oContentID", oContentID, "oContentKEK", oContentKEK, "ContentName", oContentName
				, "oIssuedDateTime", oIssuedDateTime, "Sender", sender, "Reader", reader))	return null;
		DalrinexPackagerJNI nativeobj  = new DalrinexPackagerJNI();
		try
		{
			if(!open(nativeobj, oHomeDir, oServerID))	return null;
			// The content ID comes from the caller here, whereas PackagingFSE reads one back from
			// the native side.
			nativeobj.setSecureContentID(oContentID);
			fields(nativeobj, oUserID, oUserName, oContentName, new String[] { oEtc1, oEtc2, oEtc3, oEtc4, oEtc5 });
			// The KEK and issued date are passed only to this call and are not stored in any
			// field.
			if(!done(nativeobj, nativeobj.MakeHeaderFSE(oContentKEK, oIssuedDateTime)))	return null;
			return nativeobj.GetResultStr();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			nativeobj.Reset();
			nativeobj.ResetFSE();
		}
	}
}
