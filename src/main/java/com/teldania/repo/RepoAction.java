/*
 * Pairs an object id with one of four action codes; equals and hashCode both use the id and the
 * code, so two actions match only when both agree.
 */
package com.teldania.repo;

public class RepoAction {
	
	private String _id ;
	private int _type;
	
	public final static int INSERT = 0;
	public final static int DELETE = 1;
	public final static int INSERT_FORCE = 2;
	public final static int DELETE_FORCE = 3;

	
	public String getID(){
		return _id ;
	}
	
	public int getAction(){
		return _type;
	}
	
	/**
	 * isInsert and isDelete are false for INSERT_FORCE and DELETE_FORCE; use getAction to tell
	 * those apart.
	 */
	public boolean isInsert(){
		return _type == INSERT;
	}
	
	public boolean isDelete(){
		return _type == DELETE;
	}

	public RepoAction(String id, int actionType){
		_id = id;
		_type = actionType ;
	}
	
	public boolean equals(Object o){
		if (o != null && o instanceof RepoAction){
			if (((RepoAction)o).getAction() != _type)
				return false;
			if (_id != null)
				return _id.equals(((RepoAction)o).getID());
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		result = prime * result + _type;
		return result;
	}
	
}
