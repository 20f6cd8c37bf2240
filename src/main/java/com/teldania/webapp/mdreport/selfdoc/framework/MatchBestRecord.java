package com.teldania.webapp.mdreport.selfdoc.framework;

/**
 * Plain holder for one best record of a match transform: its name and the posting destination,
 * post-only-once flag and filter of its options. Every value is a string stored unchanged; the
 * record's actions are kept apart, in the assembler's action list.
 */
public class MatchBestRecord
{
	private String name;
	private String postDestination;
	private String postOnlyOncePerDestination;
	private String filter;

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getPostDestination()
	{
		return postDestination;
	}
	public void setPostDestination(String postDestination)
	{
		this.postDestination = postDestination;
	}
	public String getPostOnlyOncePerDestination()
	{
		return postOnlyOncePerDestination;
	}
	public void setPostOnlyOncePerDestination(String postOnlyOncePerDestination)
	{
		this.postOnlyOncePerDestination = postOnlyOncePerDestination;
	}
	public String getFilter()
	{
		return filter;
	}
	public void setFilter(String filter)
	{
		this.filter = filter;
	}
}
