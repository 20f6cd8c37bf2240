/*
 * Stores and loads a long text for a parent object as numbered rows in AL_LANGTEXT. saveText
 * deletes the parent's existing rows and then inserts the text in fixed-size chunks through
 * saveSequence, numbering them from 1. loadText reads the rows back in SEQNUM order, cuts a
 * trailing end mark off each chunk, and joins the chunks. The repository's database type decides
 * the chunk size, how each chunk is written, and whether NUL characters are removed on load.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALLangTexts extends ALRepoObject{
	public static final String GET_TEXTS = "SELECT TEXT_VALUE, SEQNUM FROM AL_LANGTEXT WHERE PARENT_OBJID = ? ORDER BY SEQNUM";
	private static final String DELETE_SQL = "DELETE FROM AL_LANGTEXT WHERE PARENT_OBJID = ?"; 
	private static final String INSERT_SQL = "INSERT INTO AL_LANGTEXT (PARENT_OBJID, SEQNUM, TEXT_VALUE) Values (?,?,?)";  

	// U+0003 (end of text) marks the end of a stored text chunk.
    public static final String specialString = new String(new char []{3});


	public ALLangTexts(ActaRepository om){
		super(om);
	}


	@Override
	protected ALRepoObject createNewObject(ActaRepository om, ActaDataSet ds) {
		return new ALLangTexts(om);
	}

	/**
	 * Rebuilds the text for objKey, which must parse as an int or a NumberFormatException is
	 * thrown; when no rows exist the result is an empty string.
	 */
	public String loadText(String objKey) throws ActaException{

		SQLQueryParams execSql = new SQLQueryParams(GET_TEXTS);
		execSql.insert(Integer.valueOf(Integer.parseInt(objKey)));
		LinkedList list = executeQuery(execSql, new ALLangText(getActaRepository()));		
		ALLangText[] lts = (ALLangText[]) list.toArray(new ALLangText[0]);
		int dbtype = getActaRepository().getRepositoryDbType();
		int specialChar = 3;

		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lts.length; i++){
			String messageText;
			// For database type 9 every char 0 is dropped before the end mark is checked, so
			// "a\0b" becomes "ab".
			if (dbtype == 9)
			{
				//Remove embedded NULLS from the string when loaded as Unicode from the database.
				String origString = lts[i].getTextValue();
				StringBuffer utf8String = new StringBuffer();
				for (int j=0; j < origString.length(); j++)
				{
					char nchar = origString.charAt(j);
					if (nchar > 0)
						utf8String.append(nchar);
				}
				messageText = utf8String.toString();
			}
			else
			{
				messageText = lts[i].getTextValue();
			}
			
			// Only a mark at the very end is cut off, so "abc" plus U+0003 yields "abc"; a chunk
			// with the mark elsewhere, or with none, is appended whole.
			int indexOfSpecialChar = messageText.lastIndexOf(specialChar, messageText.length());
			if(indexOfSpecialChar >= 0 && messageText.endsWith(specialString))
				text.append(messageText.substring(0, indexOfSpecialChar));
			else
				text.append(messageText);
		}

		return text.toString();

	}

	/**
	 * The delete runs first so that rows left from an earlier, longer text are not read back; an
	 * empty textValue leaves the parent with no rows at all.
	 */
	public void saveText(String parentObjID, String textValue) throws ActaException{

		int parent_objID = Integer.parseInt(parentObjID);

		SQLQueryParams execSQL = new SQLQueryParams(DELETE_SQL);
		execSQL.insert(Integer.valueOf(parent_objID));
		executeUpdate(execSQL);

		int dbtype = getActaRepository().getRepositoryDbType();
	 	int maxColSize = 666;

		if(dbtype == 4)
			maxColSize = 85;
		
		int seqNum = 0;

		int langLen = textValue.length();
		int sLen, pText = 0;

		// Example: 1500 chars with size 666 gives rows 1 to 3 of 666, 666 and 168 chars; with type
		// 4 and size 85, 200 chars give 85, 85 and 30.
		while(langLen > 0)
		{
			sLen = maxColSize;

			if(sLen >= langLen)
				sLen = langLen;

			// Create row in repo with substring
			seqNum++;
			String text = textValue.substring(pText, pText + sLen);
			saveSequence(dbtype, parent_objID, seqNum, text);

			pText += sLen;
			langLen -= sLen;
		}

	}
	
	private void saveSequence(int dbtype, int parent_objID, int seqNum, String text) throws ActaException{
		
		SQLQueryParams execSQL = new SQLQueryParams(INSERT_SQL);
		execSQL.insert(Integer.valueOf(parent_objID));
		execSQL.insert(Integer.valueOf(seqNum));
		
		// For type 4 the end mark is appended here; other types pass the chunk to
		// insertEscapedString with 3.
		if (dbtype != 4)
			insertEscapedString(execSQL, text, 3);
		else
			execSQL.insert(text + specialString);
		
		executeUpdate(execSQL);
	}

}
