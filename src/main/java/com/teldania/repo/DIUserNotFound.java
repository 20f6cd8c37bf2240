/*
 * Exception for an unknown user: its message comes from id 3015017 with the user name, which
 * getUsername also returns.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class DIUserNotFound extends ActaException {
	
	private String _userName = null ;

	public DIUserNotFound( String user) {
		super(DIRepoLibResource.getResourceBundle().getMessageWithId(DIRepoLibResource.IDS_CR_USER_NOT_FOUND_ERROR, user) );
		_userName = user ;
	}
	
	public String getUsername(){
		return _userName ;
	}

}
